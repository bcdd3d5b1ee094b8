/*
 * A RelativeLayout for one banner slot; its constructor only sets a minimum size.
 */
package com.valretix.adx.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RealBannerLayout extends RelativeLayout {

    private ImageView mBannerBgIv; // 广告背景图
    private ImageView mBannerCloseBtn;
    private TextView mBannerADTv;
    private ImageView mBannerADLogoIv;

    // 更新数据
    public void updateData(){

    }

    public RealBannerLayout(Context context) {
        super(context);
        initUI(context);
    }

    private void initUI(Context context) {
        // These values are raw pixels, so the 320 by 50 bounds do not scale with screen density.
        setMinimumWidth(320); // 小尺寸
        setMinimumHeight(50);
    }


}
