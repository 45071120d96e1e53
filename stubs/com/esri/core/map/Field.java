// Stand-in for the ArcGIS field: name and type code of one field of a query result, read from its JSON.
package com.esri.core.map;

import com.esri.core.internal.util.d_2;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

public class Field {
    // esriFieldType<name> has the code 10 * (position + 1): Double 30, Date 50; unknown types 0
    private static final List<String> TYPES = Arrays.asList("SmallInteger", "Integer", "Double", "String",
            "Date", "Single", "OID", "Geometry", "GlobalID", "GUID", "Blob", "Raster", "XML");

    private final String name;
    private final int fieldType;

    private Field(String name, int fieldType) {
        this.name = name;
        this.fieldType = fieldType;
    }

    /** Reads the field object the parser stands at; leaves the parser at its end. */
    public static Field fromJson(JsonParser parser) throws IOException {
        JsonNode node = d_2.a().readTree(parser);
        String type = node.path("type").asText().replaceFirst("^esriFieldType", "");
        return new Field(node.path("name").getTextValue(), (TYPES.indexOf(type) + 1) * 10);
    }

    public String getName() {
        return name;
    }

    public int getFieldType() {
        return fieldType;
    }
}
