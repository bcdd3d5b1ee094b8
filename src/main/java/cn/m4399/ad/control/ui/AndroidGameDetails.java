/*
 * An Activity that shows the details of the app targeted by a video ad: icon, name, size, download
 * count, labels, description, a row of up to five screenshot thumbnails and a full-screen
 * screenshot pager. onCreate reads the material from the intent and starts an enter transition.
 * bindDetails and bindActions then fill the views and wire the close and action controls.
 * bindDetails also sets screenShots, which the pager adapter, the indicator and the thumbnail
 * layout all read, so it must run before any of them. The pager is created on first use by
 * openGallery. Back closes the pager first and the page second.
 */
package cn.m4399.ad.control.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.m4399.ad.advert.abs.ActivityAd;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.PackageUtils;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SupportSdk;
import cn.m4399.support.serialize.SerializableJSONArray;
import cn.m4399.support.transition.ActivityTransitions;

import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONArray;

public class AndroidGameDetails extends FragmentActivity {
    /**
     * Read from the intent extra in onCreate and left null if that extra is missing; both bind
     * methods dereference it.
     */
    VideoMaterial material;
    /**
     * Only assigned by bindDetails. getCount, updateIndicator and screenshotLayoutParams read it,
     * so it must be set before the gallery opens or thumbnails are laid out.
     */
    private SerializableJSONArray screenShots;
    /**
     * Stays null until openGallery first runs, and hideGallery relies on it being set by then.
     */
    private ViewPager gallery;

    /**
     * Casts the ad action to an APK target, which throws ClassCastException for any other action
     * type. The size label divides bytes by 1024 twice to get megabytes, so 5,242,880 bytes shows
     * as 5.0.
     */
    final void bindDetails() {
        AdAction.TargetApk action = (AdAction.TargetApk) material.getAdAction();
        screenShots = action.getScreenShots();
        // Details
        ((NetworkImageView) findViewById(ResourceUtils.getViewId("m4399ad_id_iv_target_icon")))
                .setImageUrl(action.getIconUrl(), SupportSdk.getImageLoader());

        ((TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_name")))
                .setText(action.getAppName());
        ((TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_desc")))
                .setText(action.getLongDesc());
        ((TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_apk_size")))
                .setText(getString(ResourceUtils.getStringId("m4399ad_fmt_target_apk_size"),
                        action.getSizeInByte() / 1024.0f / 1024));

        // Download times and operations
        ((TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_download_amount")))
                .setText(formatDownloadAmount(action.getAmountDownload()));

        // Labels
        JSONArray labels = action.getLabels();
        // Each label view is inflated without a parent, so its layout params, including the right
        // margin, are built here before adding it.
        LinearLayout labelsLayout = findViewById(ResourceUtils.getViewId("m4399ad_id_ll_target_labels_container"));
        for (int i = 0; i < labels.length(); ++i) {
            String label = labels.optString(i);
            TextView labelView = (TextView) inflateView(ResourceUtils.getLayoutId("m4399ad_tv_target_label"));
            labelView.setText(label);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin =
                    getDimenPixels(ResourceUtils.getDimenId("m4399ad_iv_target_label_margin"));
            labelsLayout.addView(labelView, layoutParams);
        }

        // Bind the screen shots with actions.
        LinearLayout screenshots = findViewById(ResourceUtils.getViewId("m4399ad_id_ll_target_screenshot_container"));
        // With no screenshots the whole thumbnail row is hidden rather than left empty.
        if (screenShots.length() != 0) {
            // At most five thumbnails are shown, but the pager still pages through every
            // screenshot.
            for (int i = 0; i < screenShots.length() && i < 5; ++i) {
                String url = screenShots.optString(i);
                NetworkImageView thumb =
                        (NetworkImageView) inflateView(ResourceUtils.getLayoutId("m4399ad_iv_target_screenshot_thumbnail"));
                thumb.setImageUrl(url, SupportSdk.getImageLoader());
                // The thumbnail index is handed to the click listener so it can tell which page to
                // open.
                thumb.setOnClickListener(new ScreenshotClickListener(this, i));
                // The index decides whether the thumbnail gets a trailing margin (see
                // screenshotLayoutParams).
                screenshots.addView(thumb, screenshotLayoutParams(i));
            }
        } else {
            screenshots.setVisibility(View.GONE);
        }

        // description.
        ((TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_desc_title")))
                .setText(ResourceUtils.getStringId("m4399ad_target_desc_title"));
        ((TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_tv_target_desc")))
                .setText(Html.fromHtml(action.getLongDesc()));

        // The action button becomes visible only once the details have been bound.
        findViewById(ResourceUtils.getViewId("m4399ad_id_btn_ad_action")).setVisibility(View.VISIBLE);
    }

    // Gallery
    final void hideGallery() {
        // Container visibility is the only record of whether the gallery is open, and
        // isGalleryShowing reads it back.
        findViewById(ResourceUtils.getViewId("m4399ad_id_fl_target_screenshot_container"))
                .setVisibility(View.GONE);
        gallery.startAnimation(AnimationUtils
                .loadAnimation(SupportSdk.getAppContext(),
                        ResourceUtils.getAnimId("m4399ad_anim_fade_out")));
    }

    private boolean isGalleryShowing() {
        return findViewById(ResourceUtils.getViewId("m4399ad_id_fl_target_screenshot_container"))
                .getVisibility() == View.VISIBLE;
    }

    /**
     * Converts the zero-based page to one-based for display, so page 0 of 7 screenshots passes 1
     * and 7 to the format.
     */
    private void updateIndicator(int index) {
        ((TextView) findViewById(ResourceUtils.getViewId("m4399ad_id_target_screenshot_indicator")))
                .setText(getString(ResourceUtils.getStringId("m4399ad_fmt_target_gallery_indicator"),
                        index + 1,
                        screenShots.length()));
    }

    private void showGallery(int index) {
        findViewById(ResourceUtils.getViewId("m4399ad_id_fl_target_screenshot_container"))
                .setVisibility(View.VISIBLE);

        // Jumps straight to the page without a smooth scroll. If the page is already current,
        // onPageSelected does not fire, which is why the indicator is updated explicitly below.
        gallery.setCurrentItem(index, false);
        gallery.startAnimation(AnimationUtils
                .loadAnimation(SupportSdk.getAppContext(),
                        ResourceUtils.getAnimId("m4399ad_anim_fade_in")));
        updateIndicator(index);
    }

    /**
     * Builds the pager, its adapter and its page listener once; later calls only reuse them and
     * show the gallery at the given index.
     */
    final void openGallery(int index) {
        // Set up the gallery on first use.
        if (gallery == null) {
            gallery = findViewById(ResourceUtils.getViewId("m4399ad_id_target_screenshot_gallery"));
            gallery.setAdapter(new ScreenshotAdapter());
            gallery.addOnPageChangeListener(new PageChangeListener());
        }
        showGallery(index);
    }

    /**
     * Only page selection matters here: it keeps the "n of total" indicator in step as the user
     * swipes.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Each page object is the image view itself, so isViewFromObject compares by identity and
     * destroyItem simply removes that view.
     */
    class ScreenshotAdapter extends PagerAdapter {
        private ScreenshotAdapter() {
        }

        @Override
        public int getCount() {
            return screenShots.length();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflates a fresh full-size image for each page; the pager discards it again through
            // destroyItem.
            NetworkImageView thumb = (NetworkImageView) inflateView(ResourceUtils.getLayoutId("m4399ad_iv_target_screenshot_overall"));
            thumb.setImageUrl(screenShots.optString(position), SupportSdk.getImageLoader());
            thumb.setOnClickListener(new GalleryImageClickListener(this));
            container.addView(thumb);
            return thumb;
        }
    }

    // Window actions
    final void bindActions() {
        // The same close control is hidden in onBackPressed before the exit transition.
        findViewById(ResourceUtils.getViewId("m4399ad_id_close_page_or_dialog"))
                .setOnClickListener(new DetailsCloseClickListener(this));

        ((Button) findViewById(ResourceUtils.getViewId("m4399ad_id_btn_ad_action")))
                .setText(material.getAdAction().getActionText());
        findViewById(ResourceUtils.getViewId("m4399ad_id_btn_ad_action")).setOnClickListener(new DetailsActionClickListener(this));
    }

    /**
     * The first back press closes an open gallery; only a press with the gallery hidden leaves the
     * page.
     */
    @Override
    public void onBackPressed() {
        // First close gallery, then close the page dialog.
        if (isGalleryShowing()) {
            hideGallery();
        } else {
            // The content and close control are hidden before the 150 ms exit transition runs.
            findViewById(ResourceUtils.getViewId("m4399ad_id_ll_detail_content"))
                    .setVisibility(View.INVISIBLE);
            findViewById(ResourceUtils.getViewId("m4399ad_id_close_page_or_dialog"))
                    .setVisibility(View.INVISIBLE);
            ActivityTransitions.exit(this, 150L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A translucent window format lets the window be drawn with transparency during the enter
        // and exit transitions.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(ResourceUtils.getLayoutId("m4399ad_fragment_target_details"));
        material = (VideoMaterial) getIntent().getSerializableExtra(ActivityAd.KEY_AD_MATERIAL);

        // Runs a 200 ms enter transition with a listener attached to it.
        ActivityTransitions.enter(this, 200L, new DetailsEnterListener(this));
    }

    private int getDimenPixels(int res) {
        return ResourceUtils.getResources().getDimensionPixelSize(res);
    }

    private View inflateView(int res) {
        // Inflates with no parent and without attaching, so callers must supply the LayoutParams
        // when adding the view.
        return PackageUtils.getInflator().inflate(res, null, false);
    }

    /**
     * Counts below 10,000 use the plain format. Larger counts are passed in units of ten thousand,
     * so 25,000 becomes 2.5.
     */
    private String formatDownloadAmount(long amount) {
        if (amount < 10000) {
            return getString(ResourceUtils.getStringId("m4399ad_fmt_target_download_amount_1"), amount);
        } else {
            return getString(ResourceUtils.getStringId("m4399ad_fmt_target_download_amount_10k"), amount / 10000.0);
        }
    }

    // Gets the screen-shot layout with margin with its index.
    private LinearLayout.LayoutParams screenshotLayoutParams(int index) {
        // Every thumbnail gets the same fixed size from dimension resources.
        int width = getDimenPixels(ResourceUtils.getDimenId("m4399ad_iv_target_screenshot_width"));
        int height = getDimenPixels(ResourceUtils.getDimenId("m4399ad_iv_target_screenshot_height"));
        LinearLayout.LayoutParams imgLayout = new LinearLayout.LayoutParams(width, height);
        // No right margin after the last one.
        if (index != Math.min(screenShots.length(), 5) - 1) {
            imgLayout.rightMargin =
                    getDimenPixels(ResourceUtils.getDimenId("m4399ad_iv_target_screenshot_margin"));
        }
        return imgLayout;
    }
}
