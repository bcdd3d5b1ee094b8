package cn.m4399.ad.layout.dialog;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.layout.AdSize;
import cn.m4399.ad.layout.size.ScreenSize;
import cn.m4399.ad.model.material.AdMaterial;

/**
 * A canvas: the image over the whole screen (below the status bar when it is shown), in a dialog.
 */
public class CanvasController extends InterstitialController {

    public CanvasController(AdArchetype archetype, AdMaterial material) {
        super(archetype, material);
    }

    @Override
    protected AdSize size() {
        return new ScreenSize();
    }
}
