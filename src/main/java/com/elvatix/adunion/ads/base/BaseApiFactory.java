/*
 * Makes one API instance per union key by reflection, using the class's no-argument constructor,
 * and returns the kept instance on later calls with that key.
 */
package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes a platform's API class, one instance for each union key.
 */
public abstract class BaseApiFactory<T> {
    private final Map<String, T> instances = new ConcurrentHashMap<>();

    public abstract T createApi(AdPosition adPosition);

    protected T createInstance(String unionKey, String className, Class<T> type) throws Exception {
        T instance = instances.get(unionKey);
        if (instance == null) {
            // Throws if the class is missing, can't be instantiated, or isn't of type T.
            instance = type.cast(Class.forName(className).newInstance());
            instances.put(unionKey, instance);
        }
        return instance;
    }
}
