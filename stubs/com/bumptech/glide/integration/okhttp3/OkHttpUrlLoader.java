// Stand-in for Glide's okhttp3 integration: its Factory hands Glide the OkHttp client to fetch URLs with.
package com.bumptech.glide.integration.okhttp3;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader {

    public static class Factory {
        public final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }
    }
}
