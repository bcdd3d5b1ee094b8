package cn.m4399.ad.control.ui;

import android.view.View;

/** The close control acts as the back key. */
class DetailsCloseClickListener implements View.OnClickListener {
    final AndroidGameDetails details;

    DetailsCloseClickListener(AndroidGameDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.onBackPressed();
    }
}
