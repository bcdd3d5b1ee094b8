package cn.m4399.support.transition;

import android.app.Activity;
import android.view.View;

/**
 * Where a screen is opened from: the activity, and the views it seems to grow out of.
 */
public class EasyTransitionOptions {
    final Activity activity;

    private EasyTransitionOptions(Activity activity) {
        this.activity = activity;
    }

    public static EasyTransitionOptions makeTransitionOptions(Activity activity, View... sharedViews) {
        return new EasyTransitionOptions(activity);
    }
}
