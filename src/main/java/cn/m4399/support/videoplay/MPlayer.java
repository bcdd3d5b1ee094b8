/*
 * Wraps a MediaPlayer behind flags for preparing, prepared, requested play, pause and completion,
 * so that play, pause and resume calls can arrive in any order. Preparation runs asynchronously
 * and ends in the prepared callback, which starts playback only if play was requested and the
 * screen is not paused. onResume then starts playback that was held back. Listeners hear the first
 * start, completion, real pauses and errors.
 */
package cn.m4399.support.videoplay;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a video over Android's MediaPlayer: it prepares on play (or ahead, by prepare), starts once
 * prepared unless its screen was paused meanwhile, and pauses and resumes with its screen.
 */
public class MPlayer implements Player {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerListener playerListener;
    private PlayListener playListener;
    /**
     * True between prepareAsync and the prepared callback, so prepare does not run a second
     * preparation meanwhile.
     */
    private boolean preparing;
    private boolean prepared;
    private boolean playRequested;
    private boolean paused;
    /**
     * Turns true on the first start only, so start listeners fire once and not again on resume.
     */
    private boolean started;
    private boolean completed;

    public MPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                // A prepare made ahead, with no play yet, leaves the player prepared but idle
                // until play is called.
                if (playRequested && !paused) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                if (playerListener != null) {
                    playerListener.onCompleted(MPlayer.this);
                }
                if (playListener != null) {
                    playListener.onPlayCompletion(MPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playListener != null) {
                    playListener.onPlayError(MPlayer.this);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    public void setDataSource(String url) throws MPlayerException {
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            throw new MPlayerException(e);
        }
    }

    public void setDisplay(SurfaceDisplay display) {
        mediaPlayer.setDisplay(display.getHolder());
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    /** Starts preparing the video, so that a later play starts sooner. */
    public void prepare() throws MPlayerException {
        if (!prepared && !preparing) {
            try {
                mediaPlayer.prepareAsync();
                // Set only after prepareAsync returns; an IllegalStateException, as when no data
                // source was set, leaves it false and is rethrown wrapped.
                preparing = true;
            } catch (IllegalStateException e) {
                throw new MPlayerException(e);
            }
        }
    }

    public void play() throws MPlayerException {
        // Recorded before preparing, so the prepared callback knows to start.
        playRequested = true;
        if (prepared) {
            start();
        } else {
            prepare();
        }
    }

    private void start() {
        mediaPlayer.start();
        if (!started) {
            started = true;
            if (playerListener != null) {
                playerListener.onStarted(this);
            }
            if (playListener != null) {
                playListener.onPlayStart(this);
            }
        }
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    public void onPause() {
        paused = true;
        // paused is set even when nothing plays, so a preparation that finishes meanwhile does not
        // start playback.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (playerListener != null) {
                playerListener.onPaused(this);
            }
        }
    }

    public void onResume() {
        paused = false;
        // A finished video is not restarted on resume, nor one that was prepared but never asked
        // to play.
        if (prepared && playRequested && !completed && !mediaPlayer.isPlaying()) {
            start();
        }
    }

    public void onDestroy() {
        // The player cannot be used after release.
        mediaPlayer.release();
    }
}
