/*
 * Passes MPlayer start and completion callbacks to the owning native ad's video hooks; playback
 * errors are ignored here.
 */
package cn.m4399.ad.advert.abs;

import cn.m4399.support.videoplay.PlayListener;
import cn.m4399.support.videoplay.Player;

class VideoPlayListener implements PlayListener {
    final AbsNativeAd owner;

    VideoPlayListener(AbsNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayStart(Player player) {
        owner.onVideoPlayStart();
    }

    @Override
    public void onPlayCompletion(Player player) {
        owner.onVideoPlayCompleted();
    }

    @Override
    public void onPlayError(Player player) {
    }
}
