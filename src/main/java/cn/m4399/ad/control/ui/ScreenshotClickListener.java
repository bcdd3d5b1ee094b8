/*
 * Each thumbnail gets its own listener holding its position, so the gallery opens at the
 * screenshot that was tapped.
 */
package cn.m4399.ad.control.ui;

import android.view.View;

/** A screenshot opens the gallery at it. */
class ScreenshotClickListener implements View.OnClickListener {
    final AndroidGameDetails details;
    final int index;

    ScreenshotClickListener(AndroidGameDetails details, int index) {
        this.details = details;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        details.openGallery(index);
    }
}
