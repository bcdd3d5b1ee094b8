package com.elvatix.adunion.listener;

public interface OnAuVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String msg);

    void onVideoAdClicked();

    void onVideoAdClosed();

    /** Comes before {@link #onVideoAdClosed()} when the video was watched to the end. */
    void onVideoAdComplete();
}
