// Stand-in for the ArcGIS export-tile-cache parameters: the levels and area of one export, checked and sent as request parameters.
package com.esri.core.tasks.tilecache;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Polygon;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class ExportTileCacheParameters {
    private final int[] levels;
    private final Geometry areaOfInterest;

    public ExportTileCacheParameters(int[] levels, Geometry areaOfInterest) {
        this.levels = levels;
        this.areaOfInterest = areaOfInterest;
    }

    /** Levels given, and the area of interest an envelope or a polygon. */
    public boolean validate() {
        return levels != null && levels.length > 0
                && (areaOfInterest instanceof Envelope || areaOfInterest instanceof Polygon);
    }

    /** f, exportBy, levels, and the area as exportExtent (envelope) or areaOfInterest (polygon rings). */
    public Map<String, String> generateRequestParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("f", "json");
        params.put("exportBy", "LevelID");
        params.put("levels", Arrays.stream(levels).mapToObj(String::valueOf).collect(Collectors.joining(",")));
        if (areaOfInterest instanceof Envelope) {
            Envelope e = (Envelope) areaOfInterest;
            params.put("exportExtent", "{\"xmin\":" + e.getXMin() + ",\"ymin\":" + e.getYMin()
                    + ",\"xmax\":" + e.getXMax() + ",\"ymax\":" + e.getYMax() + "}");
        } else if (areaOfInterest instanceof Polygon) {
            Polygon p = (Polygon) areaOfInterest;
            StringBuilder ring = new StringBuilder();
            for (int i = 0, n = p.getPointCount(); n > 0 && i <= n; i++) {
                // the ring is closed by repeating its first point
                ring.append(i > 0 ? "," : "").append('[').append(p.getPoint(i % n).getX())
                        .append(',').append(p.getPoint(i % n).getY()).append(']');
            }
            params.put("areaOfInterest", "{\"rings\":[[" + ring + "]]}");
        }
        return params;
    }
}
