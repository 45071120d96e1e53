// Stand-in for the ArcGIS request handler: sends a request with OkHttp and gives a parser over the JSON answer.
package com.esri.core.internal.io.handler;

import com.esri.core.internal.util.d_2;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.codehaus.jackson.JsonParser;

public final class h {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private h() {
    }

    /** Sends the parameters as a form (post) or in the query (get); credentials carry nothing to send here. */
    public static JsonParser a(String url, Map<String, String> params, boolean post, UserCredentials credentials)
            throws IOException {
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            params.forEach(form::add);
            request.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            params.forEach(query::addQueryParameter);
            request.url(query.build());
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return d_2.c(response.body().string());
        }
    }
}
