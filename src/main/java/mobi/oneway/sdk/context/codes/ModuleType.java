/*
 * Ten plain constants with no codes or behavior attached.
 */
package mobi.oneway.sdk.context.codes;

public enum ModuleType {
    UNIT,
    PLAYER,
    HTTP,
    RESOLVE,
    BUFFER,
    NETWORK,
    STORE,
    BROADCAST,
    DOWNLOAD,
    INTENT, // External Intent

}
