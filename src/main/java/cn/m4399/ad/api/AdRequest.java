package cn.m4399.ad.api;

import cn.m4399.ad.model.provider.AdRequestBuilder;

import java.util.Collections;
import java.util.Map;

/**
 * The parameters ads are requested with.
 */
public class AdRequest {
    private final Map<String, String> params;

    public AdRequest(Map<String, String> params) {
        this.params = Collections.unmodifiableMap(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** A builder that starts from this request's parameters. */
    public AdRequestBuilder transform() {
        return new AdRequestBuilder(params);
    }
}
