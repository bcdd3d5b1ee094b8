package cn.m4399.support.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens and closes a screen with a fade of its content instead of the window animation.
 */
public class ActivityTransitions {

    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        options.activity.startActivity(intent);
        options.activity.overridePendingTransition(0, 0);
    }

    /** Fades the screen's content in; the listener hears when it is done. */
    public static void enter(Activity activity, long duration, Animator.AnimatorListener listener) {
        View content = activity.findViewById(android.R.id.content);
        content.setAlpha(0);
        content.animate().alpha(1).setDuration(duration).setListener(listener);
    }

    /** Fades the screen's content out, then finishes the screen. */
    public static void exit(final Activity activity, long duration) {
        activity.findViewById(android.R.id.content).animate().alpha(0).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                });
    }
}
