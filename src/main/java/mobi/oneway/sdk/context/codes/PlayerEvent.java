/*
 * Thirteen plain constants; each error case sits next to its matching event.
 */
package mobi.oneway.sdk.context.codes;

public enum PlayerEvent {
    GENERIC_ERROR,
    PROGRESS,
    INFO,
    COMPLETED,
    PREPARED,
    PREPARE_ERROR,
    PLAY,
    PAUSE_ERROR,
    PAUSE,
    SEEKTO_ERROR,
    SEEKTO,
    STOP,
    ILLEGAL_STATE,

}
