/*
 * Error kinds that PlacementRegistry.notifyError passes to the monitor.
 */
package mobi.oneway.sdk;

public enum OnewaySdkError {
    NOT_INITIALIZED,
    INIT_SANITY_CHECK_FAIL,
    INVALID_ARGUMENT,
    SHOW_ERROR,
    INTERNAL_ERROR,
}
