/*
 * Runs GlideImageLoader under Robolectric against a local HttpServer. The server serves 300,000
 * seeded random bytes at /big.jpg and a 40×30 PNG at /small.png, and answers 404 for any other
 * path. Rec writes each callback into one ordered log, and TestHost.await idles the main looper
 * until that log ends in a File or an Exception. The tests check the order of progress callbacks,
 * thumbnail display with no stray progress, failure on a 404, and a second load cancelling a first
 * load with the same id.
 */
package com.github.piasy.biv;

import static com.renlevo.qipinsp.TestHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ImageView;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.loader.glide.GlideLoaderException;
import com.github.piasy.biv.loader.glide.GlideProgressSupport;
import com.github.piasy.biv.view.BigImageView;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BivLoaderTest {
    /**
     * The first test expects more than three progress values while this body downloads.
     */
    private final byte[] big = new byte[300_000];
    private HttpServer server;
    private String base;
    private GlideImageLoader loader;

    /** Callbacks in order: "start", percents, "finish", the File or the Exception. */
    static class Rec implements ImageLoader.Callback, GlideProgressSupport.ProgressListener {
        /**
         * Callbacks can arrive on loader threads while the test thread reads the log through
         * ended(), hence a copy-on-write list.
         */
        final List<Object> log = new CopyOnWriteArrayList<>();
        public void onStart() { log.add("start"); }
        /**
         * The download start and finish callbacks are logged as the same "start" and "finish"
         * entries, so the expected log is the same whichever pair the loader calls.
         */
        public void onDownloadStart() { onStart(); }
        public void onProgress(int progress) { log.add(progress); }
        public void onFinish() { log.add("finish"); }
        public void onDownloadFinish() { onFinish(); }
        /**
         * Cache hits are not logged, so only onSuccess or onFail can end the log.
         */
        public void onCacheHit(File image) { }
        public void onSuccess(File image) { log.add(image); }
        public void onFail(Exception error) { log.add(error); }
        boolean ended() {
            // An empty log counts as not ended.
            Object last = log.isEmpty() ? null : log.get(log.size() - 1);
            return last instanceof File || last instanceof Exception;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The fixed seed gives the same bytes on every run; the first test compares the downloaded
        // file with them byte for byte.
        new Random(7).nextBytes(big);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, byte[]> files = Map.of("/big.jpg", big, "/small.png", png.toByteArray());
        // Port 0 lets the system pick a free port, and `base` is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body, and a 200 declares the exact body length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        loader = GlideImageLoader.with(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadReportsStartRisingPercentsFinishThenFile() throws Exception {
        Rec rec = new Rec();
        loader.loadImage(1, Uri.parse(base + "big.jpg"), rec);
        await(rec::ended);

        List<Object> log = rec.log;
        assertEquals("start", log.get(0));
        assertEquals("finish", log.get(log.size() - 2));
        // Everything between "start" and "finish" must be a percent that rises strictly and stays
        // below 100: 12, 40, 77 passes, while 40, 40 or a final 100 fails.
        List<Object> percents = log.subList(1, log.size() - 2);
        assertTrue(percents.size() > 3);
        int last = -1;
        for (Object percent : percents) {
            assertTrue(last < (Integer) percent && (Integer) percent < 100);
            last = (Integer) percent;
        }
        assertArrayEquals(big, Files.readAllBytes(((File) log.get(log.size() - 1)).toPath()));
    }

    @Test
    public void progressOfAnUnregisteredUrlReachesNoListener() throws Exception {
        Rec rec = new Rec();
        // `rec` is registered for big.jpg while the thumbnail loads small.png, so an empty log
        // shows that progress reaches only the listener registered for that exact URL.
        GlideProgressSupport.expect(base + "big.jpg", rec);
        ImageView thumbnail = (ImageView) loader.showThumbnail(
                new BigImageView(RuntimeEnvironment.getApplication()), Uri.parse(base + "small.png"), 1);
        await(() -> thumbnail.getDrawable() != null);

        assertEquals(ImageView.ScaleType.CENTER_INSIDE, thumbnail.getScaleType());
        assertTrue(rec.log.isEmpty());
    }

    @Test
    public void missingImageReachesFailureCallback() throws Exception {
        Rec rec = new Rec();
        loader.loadImage(2, Uri.parse(base + "missing.jpg"), rec);
        await(rec::ended);

        // A 404 must yield exactly one entry, a GlideLoaderException, with no "start" or "finish"
        // before it.
        assertEquals(1, rec.log.size());
        assertTrue(rec.log.get(0) instanceof GlideLoaderException);
    }

    @Test
    public void secondLoadForTheSameIdCancelsTheFirst() throws Exception {
        Rec first = new Rec();
        Rec second = new Rec();
        loader.loadImage(3, Uri.parse(base + "small.png"), first);
        // Both loads use id 3; the first callback must receive nothing at all.
        loader.loadImage(3, Uri.parse(base + "big.jpg"), second);
        await(second::ended);

        assertTrue(second.log.get(second.log.size() - 1) instanceof File);
        assertTrue(first.log.isEmpty());
    }
}
