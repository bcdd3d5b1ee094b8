package cn.m4399.ad.api;

/**
 * An AdListener that hears the video too; each method does nothing unless overridden.
 */
public class VideoAdListener implements AdListener {
    @Override
    public void onAdImpressed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdError(String reason) {
    }

    public void onVideoPlayStart() {
    }

    public void onVideoPlayCompleted() {
    }
}
