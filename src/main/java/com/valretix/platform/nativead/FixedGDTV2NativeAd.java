/*
 * Adapts the unified native ad SDK (NativeUnifiedAD) to the library's fixed native platform.
 * loadAd checks the slot and third-party ids and records status and report codes. It builds one
 * NativeUnifiedAD whose callback wraps each returned item in FixedGDTNativeAdData and notifies the
 * AdEventListener, then requests adSlot.getAdCount() ads. Ads the developer shows arrive through
 * onEvent and are kept in mShowingAdData, so onResume can resume them and onDestroy can release
 * them. isEnable and isSupport gate use on the SDK classes, a bundled plugin asset and the host
 * app's version code.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FixedNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.Utils;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.ConfigContainer;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.core.IUILifecycle;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Create gdt fixed native ad.
 */

public class FixedGDTV2NativeAd extends AbstractFixedNativePlatform implements IUILifecycle {
    private static final String TAG = "ValretixAds_FixedGDTV2NativeAd";
    private NativeUnifiedAD mNativeUnifiedAD;
    //Cache current showing ad data
    private final List<FixedNativeAdData> mShowingAdData = new ArrayList<>();

    public FixedGDTV2NativeAd(ConfigContainer.SupplierBlock supplierBlock) {
        super(supplierBlock);
    }

    /**
     * A literal version string reported for the SDK, not read from the SDK itself.
     */
    @Override
    String getPlatformSDKVersion() {
        return "4.40.910";
    }

    @Override
    public boolean isEnable() {

        boolean enable;

        // Enabled only when both SDK classes load and the plugin jar is found in assets; a missing
        // class makes Class.forName throw, which is caught and yields false.
        try {
            Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
            Class.forName("com.qq.e.comm.DownloadService");

            enable = Utils.exitsAssets(ClientProperties.sApplicationContext, "gdt_plugin/gdtadv2.jar");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

            enable = false;
        }
        return enable;
    }

    @Override
    public boolean isSupport(AdSlot adSlot) {
        // Depends only on the host app's versionCode, never on the slot: 15 fails, 16 or more
        // passes.
        return PackageUtil.getVersionCode(ClientProperties.sApplicationContext) >= 16;
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        // The superclass runs first, before any of the checks here.
        super.loadAd(activity, adSlot);
        LogUtil.d(TAG, "Start to load gdt fixed native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());


        // 1.参数校验
        if (adSlot == null || TextUtils.isEmpty(getThirdPartyAppKey()) ||
                TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            // A null slot, or an empty third-party key or block id, ends the load here: status 4
            // is set, a listener if present gets an event of type -1 with error 4001, and the SDK
            // is never called.
            setStatusCode(4);
            if (getAdEventListener() != null) {
                getAdEventListener().onEvent(new AdEvent(
                        -1, new AdError(4001, "Invalid arguments.")));
            }
            return;
        }

        // 2.设置属性以及上报数据
        setOurBlockId(adSlot.getBlockId());
        // Status 1 and report "03" are recorded on every accepted call, including those that reuse
        // an existing NativeUnifiedAD.
        setStatusCode(1);
        reportEvent("03");

        // 获取广告监听
        final AdEventListener listener = getAdEventListener();
        // 3.加载GDT原生广告
        if (mNativeUnifiedAD == null) {
            // 初始化SDK
            mNativeUnifiedAD = new NativeUnifiedAD(activity, getThirdPartyAppKey(),
                    getThirdPartyBlockId(), new NativeADUnifiedListener() {
                // The SDK object and this anonymous listener are built only on the first load, so
                // every later callback reports to the AdEventListener captured then, even if a
                // later call sees a different one.
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // A non-null, non-empty list counts as success; a null or empty list takes the
                    // failure branch with error -1.
                    if (list != null && list.size() > 0) {
                        LogUtil.d(TAG, "Load ads success, total number of ads is " + list.size());

                        // 广告数据存在，则设置广告状态为读取成功
                        setStatusCode(2);
                        // Status goes to 2, then report "04" is sent, then status 3 is set, all
                        // before the data is stored and the listener is called, so a listener
                        // reading the status sees 3.
                        reportEvent("04");
                        setStatusCode(3);

                        // 包装成AdEvent给回开发者
                        List<FixedNativeAdData> nDatas = new ArrayList<>(list.size());
                        for(NativeUnifiedADData data : list) {
                            // Each SDK item is wrapped one-to-one, so nDatas keeps the SDK's order
                            // and size.
                            nDatas.add(new FixedGDTNativeAdData(FixedGDTV2NativeAd.this, data));
                        }
                        // Stored on the superclass before the type-1 event fires; that event
                        // carries this platform, not the list.
                        setNativeADData(nDatas);
                        AdEvent event = new AdEvent(1, FixedGDTV2NativeAd.this);
                        if (listener != null) {
                            listener.onEvent(event);
                        }
                    } else {
                        LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");

                        // 数据为空，则加载失败
                        setStatusCode(4);
                        if (listener != null) {
                            listener.onEvent(new AdEvent(2, new AdError(-1, "The method '#onADLoaded' is invoked, but no data return.")));
                        }
                    }
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    LogUtil.w(TAG, "Load ads failed, ErrorCode= " + adError.getErrorCode() + ", ErrorMsg= " + adError.getErrorMsg());

                    // 错误回调，则加载失败
                    setStatusCode(4);
                    if (listener != null) {
                        // The SDK's error code and message are copied into the library's own
                        // AdError inside a type-2 event.
                        listener.onEvent(new AdEvent(2, new AdError(adError.getErrorCode(), adError.getErrorMsg())));
                    }
                }
            });
        }

        // 4.更新广告数据
        mNativeUnifiedAD.loadData(adSlot.getAdCount());
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The current activity is on destroy, please destroy ad data.");

        // 销毁正在展示的广告，释放资源
        synchronized (mShowingAdData) {
            // Only FixedGDTNativeAdData entries with a non-null real ad are destroyed; the list is
            // then cleared, so a later onResume finds nothing to resume.
            if (mShowingAdData.size() > 0) {
                for (FixedNativeAdData fData : mShowingAdData) {
                    if (fData instanceof FixedGDTNativeAdData) {
                        NativeUnifiedADData realAdData = ((FixedGDTNativeAdData) fData).getRealAdData();
                        if (realAdData != null) {
                            realAdData.destroy();
                        }
                    }
                }
                mShowingAdData.clear();
            }
        }
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "The current activity is on resumed, please resume ad data.");
        // Resumes the same entries onDestroy would release; when nothing has been shown, it does
        // nothing.
        if (mShowingAdData.size() > 0) {
            for (FixedNativeAdData fData : mShowingAdData) {
                if (fData instanceof FixedGDTNativeAdData) {
                    NativeUnifiedADData realAdData = ((FixedGDTNativeAdData) fData).getRealAdData();
                    if (realAdData != null) {
                        realAdData.resume();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEvent(AdEvent adEvent) {
        super.onEvent(adEvent);
        // The superclass handles every event first; only a type-4 event whose first extra is a
        // FixedNativeAdData is cached here. The add has no duplicate check, so the same data shown
        // twice is listed twice.
        if (adEvent != null && adEvent.getType() == 4 && adEvent.getExtras() != null && adEvent.getExtras().length > 0 && adEvent.getExtras()[0] instanceof FixedNativeAdData) {
            // 开发者展示了广告，缓存数据
            synchronized (mShowingAdData) {
                mShowingAdData.add((FixedNativeAdData) adEvent.getExtras()[0]);
            }
        }
    }

}
