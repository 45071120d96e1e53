// Stand-in for BigImageViewer's image loader interface (com.github.piasy.biv.loader.ImageLoader, shrunk to b.a_2).
package com.github.piasy.biv.b;

import android.net.Uri;
import android.view.View;

import com.github.piasy.biv.view.BigImageView;

import java.io.File;

public interface a_2 {

    /** Loads uri for the request id, reporting to callback; an earlier request for the id is dropped. */
    void a(int id, Uri uri, a_3 callback);

    /** A view showing thumbnail with the scale type code. */
    View a(BigImageView parent, Uri thumbnail, int scaleType);

    /** Cancels the request for id. */
    void a(int id);

    interface a_3 {
        /** started */
        void a();

        /** progress, 0-100 */
        void a(int progress);

        /** finished */
        void b();

        /** cache hit */
        void a(File image);

        /** success */
        void b(File image);

        /** failure */
        void a(Exception error);
    }
}
