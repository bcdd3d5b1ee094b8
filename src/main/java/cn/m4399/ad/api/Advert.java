package cn.m4399.ad.api;

import android.app.Activity;

/**
 * An ad, ready to show.
 */
public interface Advert {
    void show(Activity activity, AdListener listener);

    void dismiss();
}
