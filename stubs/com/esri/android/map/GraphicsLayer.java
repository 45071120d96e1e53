// Stand-in for the ArcGIS graphics layer: keeps graphics by id, their selection, and finds those under a screen point.
package com.esri.android.map;

import android.graphics.drawable.Drawable;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class GraphicsLayer {
    final TreeMap<Integer, Graphic> graphics = new TreeMap<>();
    final Set<Integer> selected = new HashSet<>();
    MapView mapView;
    private int nextId = 1;

    public int addGraphic(Graphic graphic) {
        graphics.put(nextId, graphic);
        changed();
        return nextId++;
    }

    public Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    public void updateGraphic(int id, Graphic graphic) {
        graphics.put(id, graphic);
        changed();
    }

    public void removeAll() {
        graphics.clear();
        selected.clear();
        changed();
    }

    public void clearSelection() {
        selected.clear();
        changed();
    }

    public void setSelectedGraphics(int[] ids, boolean select) {
        for (int id : ids) {
            if (select) selected.add(id);
            else selected.remove(id);
        }
        changed();
    }

    /** The graphics whose symbol, grown by tolerance pixels, covers the screen point; topmost first. */
    public int[] getGraphicIDs(float x, float y, int tolerance) {
        List<Integer> hits = new ArrayList<>();
        if (mapView != null) {
            // Only point graphics are tested here, by their picture symbol's box widened by
            // tolerance, and the cast fails for other geometries; ArcGIS hit-tests graphics of any
            // geometry type.
            for (Integer id : graphics.descendingKeySet()) {
                Graphic graphic = graphics.get(id);
                Point p = mapView.toScreenPoint((Point) graphic.getGeometry());
                Drawable d = graphic.getSymbol().getDrawable();
                if (Math.abs(p.getX() - x) <= d.getIntrinsicWidth() / 2 + tolerance
                        && Math.abs(p.getY() - y) <= d.getIntrinsicHeight() / 2 + tolerance) {
                    hits.add(id);
                }
            }
        }
        int[] ids = new int[hits.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = hits.get(i);
        return ids;
    }

    private void changed() {
        if (mapView != null) mapView.invalidate();
    }
}
