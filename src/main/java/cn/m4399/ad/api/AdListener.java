/*
 * What a shown ad reports: impression, click, dismissal, error.
 */
package cn.m4399.ad.api;

public interface AdListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdDismissed();

    void onAdError(String reason);
}
