/*
 * Turns a JSON query response into a FeatureResult, and separately fixes attribute value types by
 * field type. The string overload gets a parser from d_2.c and passes it to the parser overload.
 * That overload walks the top-level object once, collecting field definitions, each feature's
 * attribute map and the exceededTransferLimit flag, and skips all other keys. The third method
 * works on features that are already built, rewriting values whose field type is 30 or 50.
 */
package com.esri.core.internal.tasks.f;

import com.esri.core.internal.util.d_2;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Parses a feature result from a JSON response.
 */

public class c_2 {

  public static FeatureResult a(String queryResultString)
      throws Exception {
    JsonParser jp = d_2.c(queryResultString);
    return a(jp);
  }

  public static FeatureResult a(JsonParser jsonParser)
      throws Exception {
    // When d_2.c returns false for the parser, null is returned before any token is read.
    if (!d_2.c(jsonParser))
      return null;

    ArrayList<Field> fields = new ArrayList<Field>();
    ArrayList<Map<String, Object>> features = new ArrayList<Map<String, Object>>();
    boolean exceededTransferLimit = false;
    try {
      // Each pass reads one top-level key, then advances onto its value so the branches below see
      // the value token as current.
      while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
        String currentName = jsonParser.getCurrentName();
        jsonParser.nextToken();

        if ("fields".equals(currentName)) {
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            while (jsonParser.nextToken() != JsonToken.END_ARRAY)
              fields.add(Field.fromJson(jsonParser));
          }
          continue;
        }

        if ("features".equals(currentName)) {
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              // Walks the keys of one feature object. Only attributes becomes a map, kept in JSON
              // key order by the LinkedHashMap, and any other key's value is skipped whole.
              while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String currentNameFeature = jsonParser.getCurrentName();
                jsonParser.nextToken();

                if ("attributes".equals(currentNameFeature)) {
                  LinkedHashMap<String, Object> attr = new LinkedHashMap<String, Object>();
                  d_2.a(jsonParser, attr);
                  features.add(attr);
                  continue;
                } else {
                  jsonParser.skipChildren();
                }
              }
            }
          }
          continue;
        }

        if ("exceededTransferLimit".equals(currentName)) {
          exceededTransferLimit = jsonParser.getBooleanValue();
          continue;
        }

        // The value of an unrecognised key, even a nested object or array, is skipped so the loop
        // stays aligned on top-level keys.
        jsonParser.skipChildren();
      }
    } catch (Exception e) {
      // After an exception, parsing stops and the exception is passed on, so a partial result is
      // never returned as complete.
      e.printStackTrace();
      throw e;
    }

    return new a_2(features, fields,
        exceededTransferLimit);
  }

  public static void a(
      ArrayList<com.esri.core.internal.tasks.ags.c.a_2> features,
      List<Field> fields) {
    // Nothing changes for a null or empty feature list or a null field list.
    if (features == null || features.size() < 1 || fields == null)
      return;
    for (Field field : fields) {
      // values of field type 30 are stored as Double
      if (field.getFieldType() == 30) {
        String fieldName = field.getName();
        Iterator<com.esri.core.internal.tasks.ags.c.a_2> itr = features
            .iterator();
        while (itr.hasNext()) {
          Feature feature = itr.next();
          Object service_value = feature.getAttributeValue(fieldName);
          // For example, an Integer 7 or a String "7" under a type-30 field becomes Double 7.0,
          // while a value that is already a Double is left alone.
          if (service_value != null && !(service_value instanceof Double)) {
            feature.getAttributes().put(fieldName,
                new Double(service_value.toString()));
          }
        }
      }
      // Integer values of field type 50 are widened to Long
      else if (field.getFieldType() == 50) {
        String fieldName = field.getName();
        Iterator<com.esri.core.internal.tasks.ags.c.a_2> itr = features
            .iterator();
        while (itr.hasNext()) {
          Feature feature = itr.next();
          Object service_value = feature.getAttributeValue(fieldName);
          // Only Integer is widened: Integer 7 becomes Long 7, and a String or Long value is left
          // unchanged.
          if (service_value != null && service_value instanceof Integer) {
            feature.getAttributes().put(fieldName,
                new Long(service_value.toString()));
          }
        }
      }
    }
  }
}
