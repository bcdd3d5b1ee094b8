/*
 * Shows an image ad in a title-less dialog built over the activity, sized by size(). Cancelling
 * the dialog, for example with back, goes through dismiss, so the timer is cleared and the
 * listener told; detach closes the dialog and forgets it.
 */
package cn.m4399.ad.layout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.layout.AdController;
import cn.m4399.ad.layout.AdSize;
import cn.m4399.ad.layout.size.MaterialSize;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.ResourceUtils;

/**
 * An interstitial: the image, fitted within the interstitial's largest size, in a dialog.
 */
public class InterstitialController extends AdController {
    private Dialog dialog;

    public InterstitialController(AdArchetype archetype, AdMaterial material) {
        super(archetype, material);
    }

    /**
     * Subclasses override this; CanvasController returns a screen size instead.
     */
    protected AdSize size() {
        return new MaterialSize(ResourceUtils.getDimenId("m4399ad_interstitial_max_width"),
                ResourceUtils.getDimenId("m4399ad_interstitial_max_height"), 0, 0);
    }

    @Override
    protected void attach(Activity activity) {
        dialog = new Dialog(activity);
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildAdView(activity, size()));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void detach() {
        // Makes detach do nothing before attach or after an earlier detach.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
