// Stand-in for the ArcGIS JSON helper over Jackson 1.x: the shared ObjectMapper, parsers over text, objects read into maps.
package com.esri.core.internal.util;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

public final class d_2 {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private d_2() {
    }

    public static ObjectMapper a() {
        return MAPPER;
    }

    /** A parser over the text, standing at its first token. */
    public static JsonParser c(String json) throws IOException {
        JsonParser parser = MAPPER.getJsonFactory().createJsonParser(json);
        parser.nextToken();
        return parser;
    }

    /** Whether the parser stands at the start of an object. */
    public static boolean c(JsonParser parser) {
        return parser.getCurrentToken() == JsonToken.START_OBJECT;
    }

    /** Reads the members of the object the parser stands at into the map, in order; leaves the parser at its end. */
    public static void a(JsonParser parser, Map<String, Object> map) throws IOException {
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            parser.nextToken();
            map.put(name, MAPPER.readValue(parser, Object.class));
        }
    }
}
