/*
 * Hears a player's first start, its completion and its playback errors.
 */
package cn.m4399.support.videoplay;

public interface PlayListener {
    void onPlayStart(Player player);

    void onPlayCompletion(Player player);

    void onPlayError(Player player);
}
