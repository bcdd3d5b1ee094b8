package com.elvatix.adunion.ads.nativead.api;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

/**
 * Native Ad API
 */

public interface NativeApi {
    /**
     * 加载广告
     *
     * @param activity 当前activity
     * @param adPositionItem 广告位
     * @param adSize 广告尺寸
     * @param listener 回调
     */
    void preload(Activity activity, AdPosition adPositionItem, NativeAdSize adSize, AuNativeAdListener listener);

    /**
     * 销毁时释放资源
     */
    void onAdDestroy();
}
