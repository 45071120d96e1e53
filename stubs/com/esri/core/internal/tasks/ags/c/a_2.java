// Stand-in for the ArcGIS query feature: a Feature over an attribute map.
package com.esri.core.internal.tasks.ags.c;

import com.esri.core.map.Feature;

import java.util.Map;

public class a_2 implements Feature {
    private final Map<String, Object> attributes;

    public a_2(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    @Override
    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
