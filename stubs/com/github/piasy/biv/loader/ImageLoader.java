// Stand-in for BigImageViewer's image loader interface.
package com.github.piasy.biv.loader;

import android.net.Uri;
import android.view.View;

import com.github.piasy.biv.view.BigImageView;

import java.io.File;

public interface ImageLoader {

    /** Loads uri for the request id, reporting to callback; an earlier request for the id is dropped. */
    void loadImage(int requestId, Uri uri, Callback callback);

    /** A view showing thumbnail with the scale type code. */
    View showThumbnail(BigImageView parent, Uri thumbnail, int scaleType);

    void cancel(int requestId);

    interface Callback {
        void onCacheHit(File image);

        void onStart();

        /** 0-100 */
        void onProgress(int progress);

        void onFinish();

        void onSuccess(File image);

        void onFail(Exception error);
    }
}
