// Stand-in for Glide's RequestManager: starts loads and cancels the one running for a target.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestManager {
    /** The request running for each target (an ImageView or a SimpleTarget). */
    static final Map<Object, RequestBuilder.Request> running =
            Collections.synchronizedMap(new WeakHashMap<>());
    final Glide glide;
    final Context context;

    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(this).load(model);
    }

    public RequestBuilder downloadOnly() {
        return new RequestBuilder(this);
    }

    public void clear(SimpleTarget<?> target) {
        RequestBuilder.Request request = running.remove(target);
        if (request != null) {
            request.cancel();
            target.onLoadCleared(null);
        }
    }
}
