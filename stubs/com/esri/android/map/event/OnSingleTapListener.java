// Stand-in for the ArcGIS map's single-tap callback: gets the tap's screen coordinates.
package com.esri.android.map.event;

public interface OnSingleTapListener {
    void onSingleTap(float x, float y);
}
