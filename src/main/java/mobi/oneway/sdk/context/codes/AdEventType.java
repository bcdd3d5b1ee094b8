/*
 * Six lowercase event constants with no fields or methods.
 */
package mobi.oneway.sdk.context.codes;

public enum AdEventType {
    
    ready,
    start,
    click,
    finish,
    close,
    error,

}
