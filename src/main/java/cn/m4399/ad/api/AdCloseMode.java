package cn.m4399.ad.api;

import java.io.Serializable;

/**
 * How an ad closes: by the user's close control, by itself after a delay, or, for a video, when the
 * user may close it before it ends.
 */
public abstract class AdCloseMode implements Serializable {
    /** The user closes it with the close control. */
    public static final AdCloseMode Manual = new AdCloseMode() {
    };

    /** Whether the ad may be closed at once, without asking. */
    public boolean immediateClosable() {
        return true;
    }

    /** After how long the ad closes by itself; 0 for never. */
    public long autoCloseMillis() {
        return 0;
    }

    /** Closes by itself after a delay, or earlier by the close control. */
    public static class DelayedAuto extends AdCloseMode {
        private final long delayMillis;

        public DelayedAuto() {
            this(5000);
        }

        public DelayedAuto(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public long autoCloseMillis() {
            return delayMillis;
        }
    }

    /** A video: closable at once, or only after the user confirms while time remains. */
    public static class VideoCloseMode extends AdCloseMode {
        private final boolean closable;

        public VideoCloseMode(boolean closable) {
            this.closable = closable;
        }

        @Override
        public boolean immediateClosable() {
            return closable;
        }
    }
}
