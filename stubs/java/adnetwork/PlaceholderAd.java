/*
 * Stand-in: what the outside ad networks' SDKs (stubs/java/com/qq, com/bytedance, com/mintegral,
 * com/valretix) render and fetch. They are ad services, not rebuilt here: each load answers through
 * its listener on the main thread (an error for an empty position id or no activity, else an ad), and
 * an ad is this plain placeholder: a solid panel that names the network and position, with a close control.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {
    /** What an ad reports while it is shown. */
    public interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    private PlaceholderAd() {
    }

    /** The network's answer to a load, on the main thread: an error message, or null for an ad. */
    public static void answer(Object context, String positionId, final Answer answer) {
        final String error = context == null ? "no activity" : TextUtils.isEmpty(positionId) ? "empty position id" : null;
        new Handler(Looper.getMainLooper()).post(() -> answer.onAnswer(error));
    }

    public interface Answer {
        void onAnswer(String error);
    }

    /** A solid panel naming the ad, clickable, with a close control that removes it. */
    public static FrameLayout create(Context context, String network, String positionId, int color, final Events events) {
        final FrameLayout ad = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(network + " ad " + positionId);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(color);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> events.onClick());
        ad.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            events.onClose();
        });
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** Puts the ad over the whole screen of the activity and reports the show. */
    public static View showOver(android.app.Activity activity, String network, String positionId, int color, Events events) {
        View ad = create(activity, network, positionId, color, events);
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        events.onShow();
        return ad;
    }

    /** The close control of an ad made by {@link #create}. */
    public static View closeControl(View ad) {
        return ((ViewGroup) ad).getChildAt(1);
    }
}
