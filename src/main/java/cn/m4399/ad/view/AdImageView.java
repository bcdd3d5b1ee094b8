/*
 * Provides the base image view for ad creatives. It keeps the three standard view constructors, so
 * it can be built in code or inflated from layout XML. Its performClick passes straight to the
 * platform, and a subclass overrides it again.
 */
package cn.m4399.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class AdImageView extends ImageView {


    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {

        return super.performClick();
    }
}
