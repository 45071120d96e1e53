// README example (not a stand-in): parses a query result and submits an export job to the tile service stand-in.
package standin.tiles;

import com.esri.core.geometry.Envelope;
import com.esri.core.internal.tasks.f.c_2;
import com.esri.core.internal.tasks.g.a_2;
import com.esri.core.map.FeatureResult;
import com.esri.core.tasks.tilecache.ExportTileCacheParameters;

public final class Example {

    public static void main(String[] args) throws Exception {
        FeatureResult result = c_2.a("{\"fields\":[{\"name\":\"id\",\"type\":\"esriFieldTypeOID\"},"
                + "{\"name\":\"name\",\"type\":\"esriFieldTypeString\"}],\"features\":["
                + "{\"attributes\":{\"id\":1,\"name\":\"Pump house\"},\"geometry\":{\"x\":12960000,\"y\":4830000}},"
                + "{\"attributes\":{\"id\":2,\"name\":\"Gate 3\"}}],\"exceededTransferLimit\":false}");
        for (Object feature : result) {
            System.out.println("feature " + feature);
        }
        TileServer.start();
        ExportTileCacheParameters params = new ExportTileCacheParameters(new int[] {14, 15, 16},
                new Envelope(12955000, 4825000, 12965000, 4835000));
        System.out.println("jobId " + new a_2(params, TileServer.SERVICES + "Inspection/Site_Plan/MapServer", null).b());
        System.exit(0);
    }
}
