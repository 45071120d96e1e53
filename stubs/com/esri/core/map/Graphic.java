// Stand-in for the ArcGIS graphic: a geometry drawn with a symbol, carrying attributes.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.PictureMarkerSymbol;

import java.util.Map;

public class Graphic {
    private final Geometry geometry;
    private final PictureMarkerSymbol symbol;
    private final Map<String, Object> attributes;

    /**
     * Takes only a PictureMarkerSymbol, where ArcGIS's Graphic accepts any Symbol.
     */
    public Graphic(Geometry geometry, PictureMarkerSymbol symbol, Map<String, Object> attributes) {
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public PictureMarkerSymbol getSymbol() {
        return symbol;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }
}
