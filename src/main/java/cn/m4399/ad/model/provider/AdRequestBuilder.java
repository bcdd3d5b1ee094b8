/*
 * Collects request parameters in insertion order, over a copy of the given map, and turns them
 * into an AdRequest.
 */
package cn.m4399.ad.model.provider;

import cn.m4399.ad.api.AdRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequestBuilder {
    private final Map<String, String> params;

    public AdRequestBuilder(Map<String, String> params) {
        this.params = new LinkedHashMap<>(params);
    }

    public AdRequestBuilder put(String key, String value) {
        // An existing key is overwritten.
        params.put(key, value);
        return this;
    }

    public AdRequest build() {
        return new AdRequest(params);
    }
}
