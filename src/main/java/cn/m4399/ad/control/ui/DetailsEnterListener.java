package cn.m4399.ad.control.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Once the page has come in, it is filled and its controls bound. */
class DetailsEnterListener extends AnimatorListenerAdapter {
    final AndroidGameDetails details;

    DetailsEnterListener(AndroidGameDetails details) {
        this.details = details;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        details.bindDetails();
        details.bindActions();
    }
}
