package com.elvatix.adunion.interstitial.api;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

public interface InterstitialPlatform {

    /**
     * 加载插屏广告
     *
     * @param activity 广告展示的页面
     * @param currentAdPosition 对应位置信息
     * @param adLoadCallback 广告加载回调
     */
    void loadInterstitial(Activity activity,AdPosition currentAdPosition, OnAuInterstitialAdListener adLoadCallback);

    /**
     * 展示插屏广告页面
     */
    void show();

    void onDestroy();
}
