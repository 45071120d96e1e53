/*
 * Exercises FeatureResult handling and the a_2 job type through c_2 and a_2. The first two tests
 * pass literal JSON to c_2 and check field metadata, attribute rows, the transfer-limit flag and
 * how attribute values change per field type. The last three construct a_2 with
 * ExportTileCacheParameters against MAP. They check the ids returned by b(), the listener calls
 * for a rejected level, and an EsriServiceException for an invalid extent. The two tests that
 * expect answers from the server call TileServer.start() first.
 */
package com.esri.core.internal.tasks;

import static org.junit.Assert.*;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.internal.tasks.f.c_2;
import com.esri.core.internal.tasks.g.a_2;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;
import com.esri.core.tasks.tilecache.ExportTileCacheParameters;
import java.util.*;
import org.junit.Test;
import standin.tiles.TileServer;

public class EsriTasksTest {
  private static final String MAP = TileServer.SERVICES + "World_Street_Map/MapServer";

  // Feature results

  @Test
  public void queryResultParsesFieldsAttributesInOrderAndFlag() throws Exception {
    // The JSON lists three features, but the second has geometry and no attributes and the
    // expected rows hold only two, so it is expected to give no row. The third lists "d" before
    // "n", and its row keeps that order and keeps the null.
    FeatureResult r = c_2.a("{\"displayFieldName\":\"n\",\"fields\":[{\"name\":\"n\",\"type\":"
        + "\"esriFieldTypeString\",\"domain\":{\"codedValues\":[1]}},{\"name\":\"d\",\"type\":"
        + "\"esriFieldTypeDouble\"}],\"spatialReference\":{\"wkid\":3857},\"features\":["
        + "{\"geometry\":{\"x\":1},\"attributes\":{\"n\":\"b\",\"d\":2.5}},{\"geometry\":{\"x\":2}},"
        + "{\"attributes\":{\"d\":null,\"n\":\"a\"}}],\"exceededTransferLimit\":true}");
    assertEquals("n", r.getFields().get(0).getName());
    assertEquals(30, r.getFields().get(1).getFieldType());
    List<String> rows = new ArrayList<>();
    for (Object f : r) rows.add(f.toString());
    assertEquals(Arrays.asList("{n=b, d=2.5}", "{d=null, n=a}"), rows);
    assertTrue(r.isExceededTransferLimit());
  }

  @Test
  public void valuesCoerceByFieldType() throws Exception {
    List<Field> fields = c_2.a("{\"fields\":[{\"name\":\"d\",\"type\":\"esriFieldTypeDouble\"},"
        + "{\"name\":\"t\",\"type\":\"esriFieldTypeDate\"},{\"name\":\"i\",\"type\":"
        + "\"esriFieldTypeInteger\"}]}").getFields();
    Map<String, Object> a = new HashMap<>(), b = new HashMap<>();
    // Map a holds Integer values only, and map b holds a String and a Double, so each field type
    // is tried with differently typed input.
    a.put("d", 3); a.put("t", 7); a.put("i", 5);
    b.put("d", "1.5"); b.put("t", 2.5);
    ArrayList<com.esri.core.internal.tasks.ags.c.a_2> features = new ArrayList<>(Arrays.asList(
        new com.esri.core.internal.tasks.ags.c.a_2(a), new com.esri.core.internal.tasks.ags.c.a_2(b)));
    c_2.a(features, fields);
    // The values are changed in place in a and b. Integer 3 in the double field becomes 3.0,
    // Integer 7 in the date field becomes 7L, and Integer 5 in the integer field stays an Integer.
    // String "1.5" becomes Double 1.5, while Double 2.5 in the date field stays 2.5.
    assertEquals(3.0, a.get("d"));
    assertEquals(7L, a.get("t"));
    assertEquals(5, a.get("i"));
    assertEquals(1.5, b.get("d"));
    assertEquals(2.5, b.get("t"));
  }

  // Export-tile jobs

  private static ExportTileCacheParameters params(int level) {
    return new ExportTileCacheParameters(new int[] {level}, new Envelope(0, 0, 1000, 1000));
  }

  @Test
  public void submitReturnsJobIdAndEstimateUsesItsPath() throws Exception {
    TileServer.start();
    a_2 task = new a_2(params(3), MAP, null);
    // The id is expected to be "j" followed by 32 word characters, and after a(true) b() is
    // expected to hold "e" followed by 32.
    assertTrue(task.b().matches("j\\w{32}"));
    task.a(true);
    assertTrue(task.b().matches("e\\w{32}"));
  }

  @Test
  public void answerWithoutJobIdReachesListener() throws Exception {
    TileServer.start();
    List<Object> heard = new ArrayList<>();
    a_2 task = new a_2(params(25), MAP, null, new TaskListener<String>() {
      public void onError(Throwable e) { heard.add(e.getMessage()); }
      public void onCompletion(short status, String result) { heard.add(status); heard.add(result); }
    });
    // Level 25 yields an empty string from b(). The listener must hear the error message first,
    // then a completion with status -1 and a null result, in exactly that order.
    assertEquals("", task.b());
    assertEquals(Arrays.asList("Invalid levels: 25", (short) -1, null), heard);
  }

  @Test(expected = EsriServiceException.class)
  public void invalidParametersThrowAtConstruction() {
    // A Point instead of an Envelope as the extent must throw from the constructor itself.
    new a_2(new ExportTileCacheParameters(new int[] {3}, new Point(1, 2)), MAP, null);
  }
}
