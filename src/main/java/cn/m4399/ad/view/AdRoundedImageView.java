/*
 * Ad image view that draws a bitmap with rounded, anti-aliased corners and logs each click before
 * the normal click handling.
 */
package cn.m4399.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.m4399.support.Logger;

public class AdRoundedImageView extends AdImageView {


    public AdRoundedImageView(Context context) {
        super(context);
    }

    public AdRoundedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundedBitmap(Bitmap bitmap, int dimens) {
        RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // The dimension resource is in screen pixels but applies to the bitmap, so it is scaled by
        // bitmap width over view width: an 8px dimension with a 400px bitmap in a 200px view gives
        // 16 bitmap pixels, shown as 8. Layout params with a positive pixel width must be set.
        drawable.setCornerRadius(getResources().getDimension(dimens)
                * bitmap.getWidth()
                / getLayoutParams().width);
        drawable.setAntiAlias(true);
        drawable.setDither(true);
        setImageDrawable(drawable);
    }

    @Override
    public boolean performClick() {
        Logger.printDebug("performClick");
        return super.performClick();
    }
}
