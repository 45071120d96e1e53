// Stand-in for the ArcGIS polygon geometry: one ring of points, begun with startPath and drawn on with lineTo.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends Geometry {
    private final List<Point> points = new ArrayList<>();

    public void startPath(double x, double y) {
        points.clear();
        lineTo(x, y);
    }

    public void lineTo(double x, double y) {
        points.add(new Point(x, y));
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }
}
