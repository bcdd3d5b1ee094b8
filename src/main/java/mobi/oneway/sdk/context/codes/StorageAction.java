/*
 * Six plain action constants with no fields.
 */
package mobi.oneway.sdk.context.codes;

public enum StorageAction {
    SET, DELETE, CLEAR, WRITE, READ,INIT;
}
