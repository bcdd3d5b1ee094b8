/*
 * Builds a native ad view in code from a NativeCustomBean: a network image, then a vertical column
 * holding the title, description and an action button, with the root laid out as a column or a
 * row. The views are built with the context passed to each get call, while the button's click
 * starts an ACTION_VIEW intent through the activity given to the constructor. All instances load
 * images through one static Volley ImageLoader.
 */
package com.valretix.platform.interstitialnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valretix.adutil.parser.NativeCustomBean;

/**
 * A native ad's template: its image, title, description and action button, in a column for
 * portrait screens or a row for landscape ones.
 */
public class NativeView {
    /**
     * Shared by every instance and null until the first view is built, when imageLoader() creates
     * it.
     */
    private static ImageLoader imageLoader;
    private final Activity activity;
    private final NativeCustomBean bean;

    public NativeView(Activity activity, NativeCustomBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public View getPortraitView(Context context) {
        return build(context, LinearLayout.VERTICAL);
    }

    public View getLandscapeView(Context context) {
        return build(context, LinearLayout.HORIZONTAL);
    }

    private View build(Context context, int orientation) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(orientation);
        NetworkImageView image = new NetworkImageView(context);
        // Volley fetches the bitmap into the view asynchronously; the bean's image URL is read
        // once, when the view is built.
        image.setImageUrl(bean.getImageUrl(), imageLoader(context));
        root.addView(image);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(bean.getTitle());
        texts.addView(title);
        TextView description = new TextView(context);
        description.setText(bean.getDescription());
        texts.addView(description);
        Button action = new Button(context);
        action.setText(bean.getActionText());
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target URL is read and parsed on each click, not when the view is built.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getTargetUrl())));
            }
        });
        texts.addView(action);
        root.addView(texts);
        return root;
    }

    private static synchronized ImageLoader imageLoader(Context context) {
        if (imageLoader == null) {
            // Uses the application context, so the static request queue holds no reference to the
            // caller's activity; the cache never returns a bitmap and keeps none.
            imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
                @Override
                public android.graphics.Bitmap getBitmap(String url) {
                    return null;
                }

                @Override
                public void putBitmap(String url, android.graphics.Bitmap bitmap) {
                }
            });
        }
        return imageLoader;
    }
}
