/*
 * A Fragment that plays a video ad and reports its progress. onCreateView checks SDK
 * initialisation and arguments, inflates the layout, and prepares the countdown timer, loading
 * indicator and preview thumbnail. It then starts playback, reusing a preloaded player when one
 * exists. Player callbacks drive the countdown and the once-only impression and completion events,
 * which go both to the material and to the global VideoAdListener. Close and back either finish
 * the ad or, while the countdown runs and the close mode does not allow it, show a quit dialog
 * that pauses playback. Fragment pause and resume are forwarded to the player and timer, but
 * resume is skipped after completion or while a dialog is up.
 */
package cn.m4399.ad.control.ui;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.ActivityAd;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.layout.AdRuntime;
import cn.m4399.ad.layout.size.OrientationSize;
import cn.m4399.ad.layout.style.VideoLayoutStyle;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.ad.model.material.VideoPreloader;
import cn.m4399.support.EnvironmentChecks;
import cn.m4399.support.Logger;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SupportSdk;
import cn.m4399.support.transition.ActivityTransitions;
import cn.m4399.support.transition.EasyTransitionOptions;
import cn.m4399.support.videoplay.MPlayer;
import cn.m4399.support.videoplay.MPlayerException;
import cn.m4399.support.videoplay.Player;
import cn.m4399.support.videoplay.PlayerListener;
import cn.m4399.support.videoplay.SurfaceDisplay;
import cn.m4399.support.videoplay.VideoThumbnails;

public class NormalVideoPlayer extends Fragment
        implements PlayerListener, View.OnClickListener, BackPressHandler {

    private MPlayer player;
    private SurfaceView contentView;
    private VideoMaterial material;
    private VideoTimer videoTimer;
    private VolumeController volumeController;
    /**
     * Guards the impression and start callbacks so they fire once even if playback restarts.
     */
    private boolean impressed;
    /**
     * Guards the completion callback, and also stops onResume from restarting a finished video.
     */
    private boolean completed;

    private ProgressBar loadIndicator;
    private AdArchetype adArchetype;
    View rootView;
    Dialog mDialog;

    private boolean isSdkInited() {
        return AdRuntime.getInstance().isInited();
    }

    /**
     * Succeeds only if both material and archetype are present. A failed cast is caught and
     * reported as false.
     */
    private boolean loadArguments() {
        if (getArguments() == null) return false;

        try {
            material = (VideoMaterial) getArguments().getSerializable(ActivityAd.KEY_AD_MATERIAL);
            adArchetype = (AdArchetype) getArguments().getSerializable(ActivityAd.KEY_AD_ARCHETYPE);
            return material != null && adArchetype != null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("Retrieve data from intent failed: %s", e.getMessage());

            return false;
        }
    }

    private boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Safe to call when no dialog exists; the reference is always cleared afterwards.
     */
    private void dismissDialog() {
        if (isDialogShowing()) mDialog.dismiss();
        mDialog = null;
    }

    /**
     * Shows the first frame only when a thumbnail is available; it runs at start-up and again
     * after completion.
     */
    private void showPreview() {
        Bitmap thumb = VideoThumbnails.getThumbnail(material.getVideoUrl());
        if (thumb != null) {
            ImageView thumbView = rootView.findViewById(ResourceUtils.getViewId("m4399ad_id_video_preview"));
            thumbView.setImageBitmap(thumb);
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    private void initLoadIndicator() {
        loadIndicator = rootView.findViewById(ResourceUtils.getViewId("m4399ad_psb_video_load_indicator"));
        // Before Lollipop the indeterminate spinner is tinted white explicitly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            loadIndicator.getIndeterminateDrawable().setColorFilter(
                    ResourceUtils.getColor(android.R.color.white),
                    PorterDuff.Mode.SRC_IN);
        }
        showPreview();
    }

    private void scheduleHidePreview() {
        // Hides the preview half a second after playback starts.
        rootView.postDelayed(new HidePreviewRunnable(this), 500);
    }

    /**
     * Falls back to a fresh listener when none is registered, so callers never check for null. A
     * registered listener of another type fails the cast.
     */
    private VideoAdListener getVideoAdListener() {
        AdListener globalAdListener = AdRuntime.getInstance().getAdListener();
        return globalAdListener == null ? new VideoAdListener() : (VideoAdListener) globalAdListener;
    }

    private void clearAdListener() {
        AdRuntime.getInstance().setAdListener(null);
    }

    /**
     * A preloaded player already has its data source, so only the surface is attached. A new
     * player gets both the source and the surface. Either way this fragment becomes its listener
     * and looping is turned off.
     */
    private void startPlayback() throws MPlayerException {
        // Created before the player is assigned, and it reads the player field lazily when the
        // volume changes.
        volumeController = new VolumeController();
        final String videoUrl = material.getVideoUrl();
        MPlayer warmedPlayer = VideoPreloader.takePlayer(videoUrl);
        Logger.logDebug("Use preload video? : %s, %s", videoUrl, warmedPlayer != null);
        if (warmedPlayer != null) {
            player = warmedPlayer;
            player.setDisplay(new SurfaceDisplay(contentView));
        } else {
            player = new MPlayer();
            player.setDataSource(videoUrl);
            player.setDisplay(new SurfaceDisplay(contentView));
        }
        player.setPlayerListener(this);
        player.setLooping(false);
        player.play();
    }

    private void initTimer() {
        TextView timerView = rootView.findViewById(ResourceUtils.getViewId("m4399ad_id_tv_video_timer"));
        // Duration arrives in milliseconds and is truncated to whole seconds, so 15,500 becomes
        // 15.
        videoTimer = new VideoTimer(timerView, material.getDuration());
    }

    private void toggleSound() {
        CheckBox soundChecker = rootView.findViewById(ResourceUtils.getViewId("m4399ad_id_check_sound_control"));
        soundChecker.setChecked(!soundChecker.isChecked());
        // Checked means sound on, at a level that follows the music stream; unchecked mutes the
        // player.
        volumeController.applyVolume(soundChecker.isChecked());
    }

    /**
     * Reports dismissal and clears the global listener before finishing the host activity, if
     * there still is one.
     */
    void finishAd() {
        getVideoAdListener().onAdDismissed();
        clearAdListener();
        if (getActivity() != null) getActivity().finish();
    }

    /**
     * @return true: should show close confirm dialog; false: finish ad.
     */
    private boolean shouldConfirmClose() {
        // Asks for confirmation only when the close mode forbids an immediate close and countdown
        // seconds remain.
        return (!adArchetype.getAdCloseMode().immediateClosable() && videoTimer.hasRemaining());
    }

    private void showQuitDialog() {
        if (EnvironmentChecks.isActivityAlive(getActivity())) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(ResourceUtils.getLayoutId("m4399ad_dialog_quit_video_alert"), null);
            int width = getActivity().getResources()
                    .getDimensionPixelOffset(ResourceUtils.getDimenId("m4399ad_video_dialog_width"));
            ViewGroup.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            mDialog = new Dialog(getActivity(), ResourceUtils.getStyleId("m4399ad.Dialog.Alert"));
            mDialog.setContentView(view, layoutParams);
            // The cancel listener is attached after the dialog is shown.
            mDialog.show();
            // 监听用户手动关闭窗口
            mDialog.setOnCancelListener(new QuitDialogCancelListener(this));
            // Calls onPause directly to stop the player and the timer while the dialog is up;
            // onResume will not restart them while the dialog is showing.
            onPause();

            view.findViewById(ResourceUtils.getViewId("m4399ad_id_alert_sure")).setOnClickListener(new QuitDialogConfirmListener(this));
            view.findViewById(ResourceUtils.getViewId("m4399ad_id_alert_cancel")).setOnClickListener(new QuitDialogContinueListener(this));
        }
    }

    private void onVideoPlayStart() {
        scheduleHidePreview();
        TextView label = rootView.findViewById(ResourceUtils.getViewId("m4399ad_id_tv_ad_label"));
        if (label != null) label.setVisibility(View.VISIBLE);

        // The two material events and the listener callbacks are sent only on the first start.
        if (!impressed) {
            impressed = true;
            material.onAdEvent(1);
            material.onAdEvent(20);
            getVideoAdListener().onAdImpressed();
            getVideoAdListener().onVideoPlayStart();
        }
    }

    private void onVideoPlayCompleted() {
        // Any quit dialog is closed because there is nothing left to confirm.
        dismissDialog();
        if (!completed) {
            completed = true;
            material.onAdEvent(21);
            getVideoAdListener().onVideoPlayCompleted();
        }
    }

    /**
     * Returns false only when the ad is closable and needs no confirmation, after reporting
     * dismissal. Otherwise it returns true, either after showing the quit dialog or when the ad
     * cannot be closed.
     */
    @Override
    public boolean onBackPressed() {
        if (material.isClosable()) {
            if (shouldConfirmClose()) {
                showQuitDialog();
            } else {
                getVideoAdListener().onAdDismissed();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("m4399ad_id_view_close_ad")) {
            if (shouldConfirmClose()) {
                showQuitDialog();
            } else {
                finishAd();
            }
        } else if (id == ResourceUtils.getViewId("m4399ad_id_btn_ad_action")) {
            // The action button runs the ad action directly and counts as a click.
            material.onAdAction(getActivity());
            material.onAdEvent(2);
            getVideoAdListener().onAdClicked();
        } else if (id == ResourceUtils.getViewId("m4399ad_id_ad_action_container_shared")) {
            material.onAdEvent(2);
            getVideoAdListener().onAdClicked();
            // Jump to details if it's a apk.
            if (getArguments() != null
                    && material.getAdAction().isApkType() && material.isImpressDetail()) {
                Intent intent = new Intent(getActivity(), AndroidGameDetails.class);
                intent.putExtra(ActivityAd.KEY_AD_MATERIAL, getArguments().getSerializable(ActivityAd.KEY_AD_MATERIAL));
                ActivityTransitions.startActivity(intent, EasyTransitionOptions.makeTransitionOptions(getActivity(),
                        rootView.findViewById(ResourceUtils.getViewId("m4399ad_id_ad_action_container_shared"))));
            } else {
                material.onAdAction(getActivity());
            }
        } else if (id == ResourceUtils.getViewId("m4399ad_id_fl_sound_control_container")) {
            toggleSound();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The message tells the two failures apart: if the SDK is initialised, the arguments were
        // bad; otherwise the context was not set up.
        if (!isSdkInited() || !loadArguments()) {
            String errMsg = ResourceUtils.getString(isSdkInited() ?
                    "m4399ad_error_video_data" :
                    "m4399ad_error_context_not_inited");
            getVideoAdListener().onAdError(errMsg);
            finishAd();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        rootView = material.inflate(this, new VideoLayoutStyle(),
                new OrientationSize(AdRuntime.getInstance().isLandscape()),
                adArchetype);

        contentView = rootView.findViewById(ResourceUtils.getViewId("m4399ad_id_view_ad_content"));

        initTimer();
        initLoadIndicator();
        // A playback failure only shows a toast; the fragment and its view stay in place.
        try {
            startPlayback();
        } catch (MPlayerException e) {
            e.printStackTrace();
            Logger.logError("Play video error: %s", e.getMessage());
            Toast.makeText(SupportSdk.getAppContext(),
                    ResourceUtils.getStringId("m4399ad_error_play_video"), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is torn down together with the player.
        if (player != null) {
            player.onDestroy();
            videoTimer.onDestroy();
        }
        dismissDialog();
        clearAdListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
            videoTimer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does not resume after completion or while the quit dialog is open, and restarts the
        // countdown only once the player is prepared.
        if (player != null && !completed && !isDialogShowing()) {
            player.onResume();
            if (player.isPrepared()) videoTimer.onResume();
        }
    }

    @Override
    public void onStarted(Player player) {
        onVideoPlayStart();
        // The surface background is cleared only once frames are flowing.
        contentView.setBackgroundColor(Color.TRANSPARENT);
        videoTimer.onStart();
        loadIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onCompleted(Player player) {
        // Completion is handled only for a prepared player; it zeroes the timer, fires completion
        // once and shows the preview again.
        if (this.player.isPrepared())  {
            videoTimer.onVideoPlayCompleted();
            onVideoPlayCompleted();
            showPreview();
        }
    }

    @Override
    public void onPaused(Player player) {
        videoTimer.onPause();
    }

    /**
     * A countdown of whole seconds that runs on the main looper. remainingSeconds is what
     * shouldConfirmClose checks.
     */
    class VideoTimer {
        Handler mHandler = new Handler(Looper.getMainLooper());
        final Runnable mRunnable = new TimerTickRunnable(this);

        TextView timerView;
        int remainingSeconds;

        VideoTimer(TextView attach, int duration) {
            timerView = attach;
            remainingSeconds = duration / 1000;
        }

        private String format(int sec) {
            final int id = ResourceUtils.getStringId("m4399ad_fmt_video_duration");
            return ResourceUtils.getString(id, sec);
        }

        void onStart() {
            // Clears pending ticks first so that repeated starts never stack two tick loops.
            removeCallbacks();
            showTimer();
            // Interval for 1s
            mHandler.postDelayed(mRunnable, 1000);
        }

        void onPause() {
            removeCallbacks();
        }

        void onResume() {
            removeCallbacks();
            mHandler.postDelayed(mRunnable, 1000);
        }

        void onDestroy() {
            removeCallbacks();
            // After this the handler and view are null, so no other timer method may be called.
            mHandler = null;
            timerView = null;
        }

        void removeCallbacks() {
            mHandler.removeCallbacks(mRunnable);
            // Clearing every message also drops a pending finish runnable posted by
            // onVideoPlayCompleted.
            mHandler.removeCallbacksAndMessages(null);
        }

        void showTimer() {
            timerView.setVisibility(View.VISIBLE);
            timerView.setText(format(remainingSeconds));
        }

        void onVideoPlayCompleted() {
            // Zero makes hasRemaining false, so closing no longer asks for confirmation.
            remainingSeconds = 0;
            timerView.setText(format(remainingSeconds));
            // Give 1s to show zero duration.
            mHandler.postDelayed(new TimerFinishRunnable(this), 1000);
        }

        boolean hasRemaining() {
            return remainingSeconds > 0;
        }

        /**
         * Completes both the timer and the fragment; the completed flag keeps the fragment's
         * events from repeating.
         */
        void finishTimer() {
            onVideoPlayCompleted();
            NormalVideoPlayer.this.onVideoPlayCompleted();
        }
    }

    /**
     * Syncs the music stream with the system stream on creation and scales the player volume from
     * the music stream.
     */
    class VolumeController {
        final AudioManager audioManager;
        float mMaxVolume;

        VolumeController() {
            audioManager = (AudioManager)
                    SupportSdk.getAppContext().getSystemService(Service.AUDIO_SERVICE);
            initVolume();
            bindKeyListener();
        }

        // Mutes the music stream when the system stream is muted.
        private void initVolume() {
            if (audioManager != null) {
                mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                boolean systemVolumeMuted =
                        audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0;
                Logger.logDebug("*****************: %s, %s, %s",
                        systemVolumeMuted, mMaxVolume, currentVolume);
                // Sets the music stream to 0 when the system stream is muted; otherwise it
                // rewrites the current level. Flag 0 shows no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        systemVolumeMuted ? 0 : currentVolume, 0);
            }
        }

        void applyVolume(boolean isLouder) {
            if (isLouder) {
                float currentVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                // Uses the music stream's share of its maximum for both channels, so level 6 of 15
                // gives 0.4.
                float progress = currentVolume / mMaxVolume;
                player.setVolume(progress, progress);
            } else {
                player.setVolume(0, 0);
            }
        }

        void bindKeyListener() {
            // Volume keys pressed on the video surface go to this controller's key listener.
            contentView.setOnKeyListener(new VolumeKeyListener(this));
        }
    }
}
