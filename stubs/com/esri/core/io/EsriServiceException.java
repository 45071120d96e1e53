// Stand-in for the ArcGIS service exception: a message, or the message of a service's error object.
package com.esri.core.io;

import com.esri.core.internal.util.d_2;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class EsriServiceException extends RuntimeException {

    public EsriServiceException(String message) {
        super(message);
    }

    /** Reads the answer object the parser stands at, e.g. {"error":{"code":400,"message":"..."}}. */
    public static EsriServiceException fromJson(JsonParser parser) throws IOException {
        return new EsriServiceException(d_2.a().readTree(parser).path("error").path("message").asText());
    }
}
