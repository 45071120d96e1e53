// Stand-in for the ArcGIS picture marker symbol: the image a point graphic is drawn with.
package com.esri.core.symbol;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol {
    private final Drawable drawable;

    public PictureMarkerSymbol(Context context, Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
