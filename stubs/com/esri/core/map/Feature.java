// Stand-in for the ArcGIS feature: a feature's attributes by field name.
package com.esri.core.map;

import java.util.Map;

public interface Feature {

    Object getAttributeValue(String name);

    Map<String, Object> getAttributes();
}
