/*
 * Hides the video timer's view, freeing its layout space.
 */
package cn.m4399.ad.control.ui;

import android.view.View;

/** Hides the timer once its zero was shown. */
class TimerFinishRunnable implements Runnable {
    final NormalVideoPlayer.VideoTimer timer;

    TimerFinishRunnable(NormalVideoPlayer.VideoTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // A timer with no view set is left untouched instead of failing.
        if (timer.timerView != null) {
            timer.timerView.setVisibility(View.GONE);
        }
    }
}
