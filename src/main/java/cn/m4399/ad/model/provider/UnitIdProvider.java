package cn.m4399.ad.model.provider;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;

public class UnitIdProvider {

    /** The archetype of a unit whose materials are only preloaded: its ad is a placeholder. */
    public static class PreloadPrototype extends AdArchetype {
        @Override
        public Advert incubate(AdMaterial material) {
            return new PlaceholderAdvert(this);
        }
    }
}
