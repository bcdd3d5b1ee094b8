/*
 * A banner container. When both the app key and the block id are non-empty, it builds a
 * ViewSwitcher that slides views in from the right and out to the left, then starts a background
 * load thread. Otherwise it only logs the arguments and leaves mAdViewSwitcher null. Its measured
 * size is held to 320 by 48 dp unless the parent's spec forces another size.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.StringUtil;

public class TestBannerView extends FrameLayout {

    private ViewSwitcher mAdViewSwitcher; // 用于轮播展示广告

    public TestBannerView(Activity context, String appKey, String mgBlockId) {
        super(context);
        if(!StringUtil.isEmpty(appKey) && !StringUtil.isEmpty(mgBlockId)) {
            createViewSwitcher(context);
            postLoadRequest();
        } else {
            LogUtil.e(String.format("Banner ADView Constructor params error, appKey=%s,blockId=%s,context=%s",
                    appKey, mgBlockId, context));
        }
    }

    private void createViewSwitcher(Context context) {
        mAdViewSwitcher = new ViewSwitcher(context);
        // The x offset runs from 1.0 to 0.0 of the view's own width, so the new view enters from
        // one full width to the right, while y stays at 0; the out animation moves the old view
        // from 0.0 to -1.0 widths.
        TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        mAdViewSwitcher.setInAnimation(inAnim);
        mAdViewSwitcher.setOutAnimation(outAnim);
        setMinimumWidth(dp2px(context, 320.0f));
        setMinimumHeight(dp2px(context, 48.0f));
    }

    static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 48 dp at density 1.33 gives
        // 63.84 + 0.5 = 64.34, which truncates to 64.
        return (int) (dp * scale + 0.5f);
    }

    private void postLoadRequest() {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize gives the dp target under UNSPECIFIED, at most the spec size under AT_MOST,
        // and exactly the spec size under EXACTLY, and this replaces the size super.onMeasure set.
        setMeasuredDimension(resolveSize(dp2px(getContext(), 320.0f), widthMeasureSpec),
                resolveSize(dp2px(getContext(), 48.0f), heightMeasureSpec));
    }
}
