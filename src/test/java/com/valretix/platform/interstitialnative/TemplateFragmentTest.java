/*
 * Checks a native-ad template fragment and a test banner view under Robolectric. Each fragment
 * test adds the fragment to the content frame of a plain activity with commitNow, so its view
 * exists before the checks, and records every NativeView that the fragment hands to its listener.
 * A portrait screen is expected to give a vertical layout and a landscape screen a horizontal one.
 * The banner test covers default and exact measuring, scaling with screen density, and the log
 * line for an empty app key.
 */
package com.valretix.platform.interstitialnative;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.platform.banner.TestBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest {
    /**
     * The first two strings are checked as the title and description, and the last one as the URL
     * that the button opens.
     */
    private final NativeCustomBean bean = new NativeCustomBean("Dragon Quest", "Fight the dragon", "http://127.0.0.1:1/i.png",
            "Play", "http://127.0.0.1:1/game");

    private LinearLayout show(Activity activity, List<NativeView> created) {
        // created::add serves as the listener, so the list counts each NativeView the fragment
        // reports.
        TemplateFragment fragment = TemplateFragment.newInstance(bean, created::add);
        // commitNow runs the transaction at once, so getView is not null right after.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (LinearLayout) fragment.getView();
    }

    @Test
    public void showsThePortraitTemplateAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NativeView> created = new ArrayList<>();
        LinearLayout view = show(activity, created);
        assertEquals(1, created.size());
        assertEquals(LinearLayout.VERTICAL, view.getOrientation());
        // The second child is expected to hold the title, the description, then the button, in
        // that order.
        LinearLayout texts = (LinearLayout) view.getChildAt(1);
        assertEquals("Dragon Quest", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Fight the dragon", ((TextView) texts.getChildAt(1)).getText().toString());
        // Clicking the button starts an activity whose data is the bean's last URL.
        texts.getChildAt(2).performClick();
        assertEquals("http://127.0.0.1:1/game",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "land")
    public void showsTheLandscapeTemplateOnALandscapeScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Checks that the "land" qualifier took effect before the layout is tested.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
        assertEquals(LinearLayout.HORIZONTAL, show(activity, new ArrayList<>()).getOrientation());
    }

    @Test
    public void bannerViewMeasuresItsSizeAndLogsMissingKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestBannerView banner = new TestBannerView(activity, "app", "block");
        // With no constraint, the view takes its default size of 320 by 48 at the default density.
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(320, banner.getMeasuredWidth());
        assertEquals(48, banner.getMeasuredHeight());
        // Exact specs override the default size.
        banner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        assertEquals(400, banner.getMeasuredWidth());
        assertEquals(60, banner.getMeasuredHeight());
        // The new qualifier applies only to activities built after it, hence the fresh activity.
        // At xhdpi's density of 2, the default becomes 640 by 96.
        RuntimeEnvironment.setQualifiers("xhdpi");
        TestBannerView dense = new TestBannerView(Robolectric.buildActivity(Activity.class).setup().get(), "app", "block");
        dense.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(640, dense.getMeasuredWidth());
        assertEquals(96, dense.getMeasuredHeight());
        // An empty app key is logged, not thrown, and the message names both keys.
        new TestBannerView(activity, "", "block");
        assertTrue(ShadowLog.getLogsForTag("ValretixAds").get(0).msg.startsWith("Banner ADView Constructor params error, appKey=,blockId=block"));

    }
}
