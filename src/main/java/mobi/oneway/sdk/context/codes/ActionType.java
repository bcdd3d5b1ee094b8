/*
 * Single-constant enum with ACTION as its only value.
 */
package mobi.oneway.sdk.context.codes;

public enum ActionType {
    ACTION,

}
