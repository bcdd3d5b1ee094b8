/*
 * Stands in as an Advert that only keeps the preload prototype it was built from. Showing or
 * dismissing it just logs a message and displays nothing.
 */
package cn.m4399.ad.model.provider;

import android.app.Activity;

import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.Advert;
import cn.m4399.support.Logger;

class PlaceholderAdvert implements Advert {
    final UnitIdProvider.PreloadPrototype prototype;

    PlaceholderAdvert(UnitIdProvider.PreloadPrototype prototype) {
        this.prototype = prototype;
    }

    @Override
    public void dismiss() {
        Logger.printInfo("Abstract ad");
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        Logger.printInfo("Abstract ad");
    }
}
