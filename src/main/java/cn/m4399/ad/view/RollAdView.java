/*
 * Roll ad as a FrameLayout that starts invisible and is shown inside a caller-supplied parent at a
 * given factor. The four-argument show adds the view to the parent if needed and does nothing more
 * when the view is already visible. Otherwise it passes factor and parent to the roll controller
 * and then shows; the two-argument show only logs. Prototype.incubate builds the view on the
 * application context and wires the controller, which does the show, hide and dismiss work.
 */
package cn.m4399.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.controller.impl.RollController;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.SupportSdk;
import cn.m4399.support.Logger;

public class RollAdView extends FrameLayout implements Advert {
    private RollController mController;

    public RollAdView(@NonNull Context context) {
        super(context);
        // Starts invisible so that the first show call passes the VISIBLE check.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        mController.dismiss();
    }

    public void hide() {
        mController.hide();
    }

    public void show(Activity activity, AdListener listener, ViewGroup parent, double factor) {
        Logger.logDebug("******** show RollAdView, factor: %s, visible: %s, parent: %s",
                factor, getVisibility() == View.VISIBLE, parent);
        if (parent == null) {
            return;
        }
        // indexOfChild returns -1 when the view is absent, so it is attached once and repeat calls
        // reuse it.
        if (parent.indexOfChild(this) == -1) {
            parent.addView(this);
        } else {
            Logger.printInfo("*************: this RollView already added!");
        }
        // A visible view is treated as already showing, so the controller is not asked again; the
        // view stays attached either way.
        if (getVisibility() == View.VISIBLE) {
            Logger.printInfo("*************: this RollView is Showing now!");
            return;
        }
        // Set before show so the controller has the factor and parent when it starts.
        mController.setFactorAndParent(factor, parent);
        mController.show(activity, listener);
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        Logger.wtf("Use 'show(Activity, AdListener, ViewGroup, double)' instead");
    }

    /**
     * Builds a roll ad view, closed manually by default, from ad material.
     * */
    public static final class Prototype extends AdArchetype {

        public Prototype() {
            mAdCloseMode = AdCloseMode.Manual;
        }

        @Override
        public Advert incubate(AdMaterial material) {
            RollAdView rollAdView = new RollAdView(SupportSdk.getAppContext());
            rollAdView.mController = new RollController(rollAdView, this, material);
            return rollAdView;
        }

        @Override
        public Prototype withCloseMode(AdCloseMode mode) {
            super.withCloseMode(mode);
            return this;
        }

        @Override
        public Prototype withRequest(AdRequest request) {
            super.withRequest(request);
            return this;
        }

        @Override
        public Prototype withUnitId(String unitId) {
            super.withUnitId(unitId);
            return this;
        }
    }
}
