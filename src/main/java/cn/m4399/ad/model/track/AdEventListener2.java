/*
 * Receives an ad event as an integer type plus a Bundle of extra keys.
 */
package cn.m4399.ad.model.track;

import android.os.Bundle;

public interface AdEventListener2 {
    void onAdEvent(int evType, Bundle evKeys);
}
