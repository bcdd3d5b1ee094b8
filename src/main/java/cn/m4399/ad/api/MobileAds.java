package cn.m4399.ad.api;

import android.view.View;

import cn.m4399.ad.advert.abs.AbsNativeAd;

public class MobileAds {

    /** A native ad: the caller's inflator makes its view. */
    public static class Native extends AbsNativeAd {

        @Override
        protected View inflate() {
            return prototype.getInflator().inflate(this);
        }

        /** Makes the view of a native ad, from its title, material and action. */
        public interface Inflator {
            View inflate(Native nativeAd);
        }

        public enum ActionType {
            BROWSE,
            DOWNLOAD
        }

        public enum MaterialType {
            IMAGE,
            VIDEO
        }
    }
}
