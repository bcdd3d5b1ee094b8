package cn.m4399.ad.control.ui;

import android.view.View;

/** A full-size screenshot closes the gallery; its pager belongs to the details screen. */
class GalleryImageClickListener implements View.OnClickListener {
    final AndroidGameDetails.ScreenshotAdapter adapter;

    GalleryImageClickListener(AndroidGameDetails.ScreenshotAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((AndroidGameDetails) ((View) v.getParent()).getContext()).hideGallery();
    }
}
