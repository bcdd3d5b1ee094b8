/*
 * Dialog ads pass show and dismiss to an AdController that is created when the ad is incubated.
 * Interstitial and Canvas differ only in their controller type; both set DelayedAuto as the
 * default close mode and prepare the controller with the material before the ad is returned.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;

import cn.m4399.ad.layout.AdController;
import cn.m4399.ad.layout.dialog.CanvasController;
import cn.m4399.ad.layout.dialog.InterstitialController;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;

abstract public class DialogAd implements Advert {
    /**
     * Set only by the nested prototypes' incubate; show and dismiss need it to be non-null.
     */
    private AdController mController;

    @Override
    public void dismiss() {
        mController.dismiss();
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        mController.show(activity, listener);
    }

    public static class Interstitial extends DialogAd {

        public static final class Prototype extends AdArchetype {

            public Prototype() {
                mAdCloseMode = new AdCloseMode.DelayedAuto();
            }

            @Override
            public Advert incubate(AdMaterial material) {
                DialogAd interstitialAd = new Interstitial();
                interstitialAd.mController = new InterstitialController(this, material);
                // The controller is prepared with the material at incubation, before any show.
                interstitialAd.mController.prepare(material);
                return interstitialAd;
            }
        }
    }

    public static class Canvas extends DialogAd {

        public static final class Prototype extends AdArchetype {

            public Prototype() {
                mAdCloseMode = new AdCloseMode.DelayedAuto();
            }

            @Override
            public Advert incubate(AdMaterial material) {
                DialogAd pictureAd = new Canvas();
                pictureAd.mController = new CanvasController(this, material);
                pictureAd.mController.prepare(material);
                return pictureAd;
            }
        }
    }
}
