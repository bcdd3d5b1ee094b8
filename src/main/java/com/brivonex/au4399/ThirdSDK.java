/*
 * Adapts the AdUnion ad SDK to the BaseSDK contract as a lazily created singleton. appOnCreate
 * starts SDK initialization, and on success one rewarded video and one interstitial are preloaded.
 * onCreate reloads them once an Activity exists, since every ad object is built with whatever the
 * static mActivity holds at that moment. Each showInter and showVideo call shows the current
 * object and then replaces it with a freshly loaded one. Rewarded results reach the caller's
 * LLWCallback as 1 when onVideoAdComplete fired before the close and 0 otherwise. Banners go into
 * the container passed to showBanner and are hidden by hiding that container.
 */
package com.brivonex.au4399;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivonex.base.BaseSDK;
import com.brivonex.commonlib.LLWApi;
import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

import org.json.JSONObject;

public class ThirdSDK implements BaseSDK{
    private static final String TAG = "ricardo";
    private static ThirdSDK _instance;

    public static ThirdSDK getInstance() {
        if (_instance == null) {
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    @Override
    public void init(Context context) {
        // Does nothing; the AdUnion SDK is initialized from appOnCreate instead.
        ;
    }


    /**
     * Read when each ad object is constructed; ads built before the first onCreate receive null.
     */
    public static Activity mActivity;

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        // the ads preloaded at init had no activity yet: load them again for this one
        if (mInterAD != null) {
            loadInter();
            loadRewardVideo();
        }
    }

    @Override
    public void appOnCreate(Application context) {
        AdUnionSDK.init(context, IDDefine.ADAPPID, onAuInitListener);
    }

    @Override
    public void onStart() {
        ;
    }

    @Override
    public void onResume() {
        ;
    }

    @Override
    public void onPause() {
        ;
    }

    @Override
    public void onDestroy() {
        ;
    }

    /**
     * On failure nothing is preloaded: showInter then shows nothing, and showVideo reports 0 at
     * once.
     */
    private OnAuInitListener onAuInitListener = new OnAuInitListener() {

        @Override
        public void onSucceed() {
            Log.i(TAG, "SDK initialize succeed");
            loadRewardVideo();
            loadInter();
        }

        @Override
        public void onFailed(String msg) {
            Log.i(TAG, "SDK initialize onFailed,error msg = " + msg);
        }
    };

    private static ViewGroup mBannerContainer;

    @Override
    public void showBanner(ViewGroup container) {
        Log.e(TAG, "showBanner: 4399");
        // Kept statically so that hideBanner and the load callback act on the latest container.
        mBannerContainer = container;
        // An earlier hideBanner may have left the container GONE, so it is made visible again
        // before another load.
        if (mBannerView != null) {
            mBannerContainer.setVisibility(View.VISIBLE);
        }
        mBannerContainer.bringToFront();
        String id = IDDefine.BANNERID;
        // Every call builds and loads a new banner; the old view is swapped out only when the new
        // one arrives.
        AdUnionBanner adUnionBanner = new AdUnionBanner(mActivity, id, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                // Removes the previous banner so that repeated showBanner calls leave a single
                // banner in the container.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                mBannerView = view;
                // ViewGroup.addView throws if the view already has a parent, so the view is
                // detached first.
                if(view.getParent() != null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                // These rules place the banner at bottom center only when the container is a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);

                mBannerContainer.addView(view);
            }

            @Override
            public void onBannerFailed(String msg) {
                Log.i(TAG, "加载失败" + msg);
            }

            @Override
            public void onBannerClicked() {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onBannerClosed() {
                Log.i(TAG, "广告被关闭");
                hideBanner();
            }
        });
        adUnionBanner.loadAd();
    }

    private static View mBannerView;
    @Override
    public void hideBanner() {
        Log.e(TAG, "hideBanner: 4399");
        // Before the first banner loads, the container is left as is; afterwards the view stays
        // attached and only the container is hidden.
        if (mBannerView != null) {
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    private void loadInter(){
        String id = IDDefine.INTERACTIONID;
        // Replaces mInterAD on every call; the listener only logs, so showInter never learns
        // whether the ad loaded.
        mInterAD = new AdUnionInterstitial(mActivity, id, new OnAuInterstitialAdListener() {

            @Override
            public void onInterstitialLoaded() { //广告加载成功
                Log.e(TAG, "Intertitial loaded and show");
            }

            @Override
            public void onInterstitialLoadFailed(String msg) {
                Log.e(TAG, msg);
            }


            @Override
            public void onInterstitialClicked() {
                Log.e(TAG, "Intertitial clicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.e(TAG, "Intertitial closed");
            }
        });
    }

    private static AdUnionInterstitial mInterAD;

    @Override
    public void showInter() {
        // If no interstitial object exists yet, nothing is shown.
        if (mInterAD != null){
            mInterAD.show();
        }
        // Reloads whether or not anything was shown, so the next call has a fresh object.
        loadInter();
    }

    @Override
    public void showNative() {

    }

    /**
     * Set by showVideo and read by every video listener, so results go to the most recent caller.
     */
    private LLWApi.LLWCallback mRewardCallback;

    private void loadRewardVideo(){
        String id = IDDefine.REWARDID;
        // Replaces mVideoAD; all listeners report through the shared mRewardCallback and
        // mVideoComplete.
        mVideoAD = new AdUnionVideo(mActivity, id, new OnAuVideoAdListener() {

            @Override
            public void onVideoAdLoaded() {
                Log.e(TAG, "VideoAd loaded");
            }

            @Override
            public void onVideoAdShow() {
                Log.e(TAG, "VideoAd show");
            }

            @Override
            public void onVideoAdFailed(String msg) {
                Log.e(TAG, msg);
                // the ad asked for could not be shown: no reward
                if (mShowingVideo) {
                    mRewardCallback.onFinished(0, new JSONObject());
                }
            }

            @Override
            public void onVideoAdClicked() {
                Log.e(TAG, "VideoAd clicked");
            }

            @Override
            public void onVideoAdClosed() {
                // Example: onVideoAdComplete followed by onVideoAdClosed gives onFinished(1);
                // closing before completion gives onFinished(0).
                if(mVideoComplete){
                    mRewardCallback.onFinished(1, new JSONObject());
                }else{
                    mRewardCallback.onFinished(0, new JSONObject());
                }
                // 重置完成状态，供下一次视频使用
                mVideoComplete = false;

                Log.e(TAG, "VideoAd closed");
            }

            @Override
            public void onVideoAdComplete() {
                mVideoComplete = true;
                Log.e(TAG, "VideoAd complete");
            }

        });

    }

    private static AdUnionVideo mVideoAD;
    // true while show() runs, which reports a video that is not ready through onVideoAdFailed
    private boolean mShowingVideo;
    @Override
    public void showVideo(LLWApi.LLWCallback callback) {
        mRewardCallback = callback;

        mShowingVideo = true;
        if (mVideoAD != null){
            mVideoAD.show();
        } else {
            // No video object exists yet, for example because SDK init has not succeeded, so 0 is
            // reported immediately.
            callback.onFinished(0, new JSONObject());
        }
        // Cleared as soon as show() returns, so failures arriving later are not turned into
        // results.
        mShowingVideo = false;
        // The next video loads at once, while the one just shown keeps reporting through the
        // shared fields.
        loadRewardVideo();
    }

    @Override
    public void showSplash() {

    }

    /**
     * Set by onVideoAdComplete and reset after each close; being static, it is shared by every
     * video object.
     */
    public static boolean mVideoComplete = false;
    @Override
    public void doPay(LLWApi.LLWCallback callback) {
    }

    @Override
    public void doLogin(LLWApi.LLWCallback callback) {
    }

    @Override
    public void showFullScreen(LLWApi.LLWCallback callback) {}

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {}
}
