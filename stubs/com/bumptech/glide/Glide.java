// Stand-in for Glide's entry point (com.bumptech.glide.Glide): one shared Registry; request managers per caller.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private static Glide glide;
    private final Registry registry = new Registry();

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
        }
        return glide;
    }

    /**
     * Makes a new manager on each call; real Glide reuses one per activity, fragment or
     * application.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(get(context), context.getApplicationContext());
    }

    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        return with(fragment.getContext());
    }

    public Registry getRegistry() {
        return registry;
    }
}
