/*
 * Runs the ad material's action for the details screen's action button, with the details screen
 * itself passed to onAdAction.
 */
package cn.m4399.ad.control.ui;

import android.view.View;

/** The action button runs the ad's action. */
class DetailsActionClickListener implements View.OnClickListener {
    final AndroidGameDetails details;

    DetailsActionClickListener(AndroidGameDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.material.onAdAction(details);
    }
}
