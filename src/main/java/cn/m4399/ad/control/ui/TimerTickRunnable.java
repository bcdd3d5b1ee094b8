package cn.m4399.ad.control.ui;

/** Counts the video's time down by a second; at zero the time has run out. */
class TimerTickRunnable implements Runnable {
    final NormalVideoPlayer.VideoTimer timer;

    TimerTickRunnable(NormalVideoPlayer.VideoTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.remainingSeconds > 1) {
            timer.remainingSeconds--;
            timer.showTimer();
            timer.mHandler.postDelayed(this, 1000);
        } else if (timer.hasRemaining()) {
            timer.finishTimer();
        }
    }
}
