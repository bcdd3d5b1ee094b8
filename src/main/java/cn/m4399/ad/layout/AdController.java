/*
 * Base for image ads. show stores the listener, has the subclass attach, reports event 1 and the
 * impression, and schedules dismiss when the close mode gives a delay. dismiss, whether from the
 * close control, that timer or a caller, cancels the timer, has the subclass detach and tells the
 * listener. buildAdView makes the view that subclasses attach.
 */
package cn.m4399.ad.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SupportSdk;

/**
 * Shows an image ad: puts its view on screen, reports the impression and clicks, and closes it by the
 * close control or, as the close mode says, by itself after a delay.
 */
public abstract class AdController {
    protected final AdArchetype archetype;
    /**
     * Not final: prepare swaps it, and the next buildAdView and the events after it use the new
     * material.
     */
    protected AdMaterial material;
    protected AdListener listener;
    /**
     * Main looper, so the auto-close dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so dismiss can remove exactly what show posted.
     */
    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    protected AdController(AdArchetype archetype, AdMaterial material) {
        this.archetype = archetype;
        this.material = material;
    }

    public void prepare(AdMaterial material) {
        this.material = material;
    }

    public void show(Activity activity, AdListener listener) {
        this.listener = listener;
        attach(activity);
        material.onAdEvent(1);
        if (listener != null) {
            listener.onAdImpressed();
        }
        // Manual gives 0 and schedules nothing; a default DelayedAuto posts dismiss 5000 ms after
        // show.
        long delay = archetype.getAdCloseMode().autoCloseMillis();
        if (delay > 0) {
            handler.postDelayed(autoClose, delay);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(autoClose);
        detach();
        if (listener != null) {
            listener.onAdDismissed();
            // Cleared so a later dismiss, such as a second close click, does not report again.
            listener = null;
        }
    }

    /** Puts the ad's view on screen. */
    protected abstract void attach(Activity activity);

    /** Takes the ad's view off the screen. */
    protected abstract void detach();

    /** The material's image at the size measured for it, clickable, with a close control. */
    protected View buildAdView(final Context context, AdSize size) {
        FrameLayout frame = new FrameLayout(context);
        // Both casts require the material to be an ImageMaterial.
        AdSize.Measurement measurement = size.measure((ImageMaterial) material);
        NetworkImageView image = new NetworkImageView(context);
        image.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        image.setImageUrl(((ImageMaterial) material).getImage().getUrl(), SupportSdk.getImageLoader());
        image.setContentDescription(material.getTitle());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action gets the view's context; event 2 and the listener's click follow it.
                material.onAdAction(context);
                material.onAdEvent(2);
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        frame.addView(image, new FrameLayout.LayoutParams(measurement.getWidth(), measurement.getHeight()));
        TextView close = new TextView(context);
        close.setText(ResourceUtils.getStringId("m4399ad_action_close"));
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Added after the image, so it sits over the image's top end corner.
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }
}
