/*
 * Base for ads shown in their own activity. show puts the listener and the caller's orientation
 * into the shared AdRuntime singleton, and the material and archetype into intent extras under
 * these keys. Subclasses choose the activity class. archetype and material must be set, by a
 * prototype's incubate, before show.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.Intent;

import cn.m4399.ad.layout.AdRuntime;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.Logger;

public abstract class ActivityAd implements Advert {
    public static final String KEY_AD_MATERIAL = "ad_material";
    public static final String KEY_AD_DATA_BUNDLE = "ad_data_bundle";
    public static final String KEY_AD_ARCHETYPE = "ad_archetype";

    AdArchetype archetype;
    AdMaterial material;

    @Override
    public void dismiss() {
        Logger.wtf("Ads presented in Activity do not support such method");
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        // A later show overwrites it, so the runtime holds only the latest listener.
        AdRuntime.getInstance().setAdListener(listener);

        Class<? extends Activity> clazz = getActivityClass(activity);
        // Read from the calling activity before the new activity starts.
        AdRuntime.getInstance().setOrientation(activity.getRequestedOrientation());
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(KEY_AD_MATERIAL, material);
        intent.putExtra(KEY_AD_ARCHETYPE, archetype);
        activity.startActivity(intent);
    }

    abstract Class<? extends Activity> getActivityClass(Activity activity);
}
