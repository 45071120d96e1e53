// Stand-in for Glide's Registry: keeps the OkHttp loader factory registered for a model class.
package com.bumptech.glide;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Registry {
    final Map<Class<?>, OkHttpUrlLoader.Factory> factories = new ConcurrentHashMap<>();

    public <Model, Data> Registry replace(Class<Model> modelClass, Class<Data> dataClass,
            OkHttpUrlLoader.Factory factory) {
        factories.put(modelClass, factory);
        return this;
    }
}
