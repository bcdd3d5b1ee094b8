/*
 * Hears a player's first start, its completion and each real pause.
 */
package cn.m4399.support.videoplay;

public interface PlayerListener {
    void onStarted(Player player);

    void onCompleted(Player player);

    void onPaused(Player player);
}
