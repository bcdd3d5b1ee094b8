/*
 * Nine plain status constants; the enum defines no transitions between them.
 */
package mobi.oneway.sdk.context.codes;

public enum TaskStatus {
    INIT, STARTED, PROGRESS, COMPLETED, WAITING, ERROR, PAUSED, CANCELED, WARNED
    
}
