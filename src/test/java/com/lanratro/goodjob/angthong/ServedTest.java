/*
 * Runs an HTTP server on a free local port for each test and points the JVM's http proxy at it, so
 * the app reaches it with its own http URLs. Tests fill bodies by path before building an
 * activity, and the server records every request URI in requests. rows and restaurant build the
 * JSON the lists read, PNG is a small picture for image paths, and await, started and hasImage
 * check what an activity did.
 */
package com.lanratro.goodjob.angthong;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Fakes the content server on this machine: the app reaches it through http.proxyHost and
 * http.proxyPort, with its own URLs unchanged. Each path answers the body given for it, or 404.
 */
abstract class ServedTest {
    /**
     * Encoded once for all tests; any path given it answers with a 4 by 4 PNG.
     */
    static final byte[] PNG = png();
    /**
     * Concurrent collections, since the server handles requests on its own thread while tests
     * write bodies and read requests.
     */
    final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port; backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Looked up by path alone, so a query such as ?catid=5 still matches its path's body.
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            // Length -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // HttpURLConnection sends http requests through these properties, so media-host.example
        // and live.example URLs land here with the full URL in the request line.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Answers path with {"result": rows}. */
    void rows(String path, String... rows) {
        // Lists read their rows from the result array; no rows gives an empty array.
        bodies.put(path, ("{\"result\":[" + String.join(",", rows) + "]}").getBytes(UTF_8));
    }

    /** A row of getrestaurantdatajson.php and the lists read as it. */
    static String restaurant(String name, String category, int rating) {
        // Each row has view 1 and likecount 2; tests drop a key with replace to see a row
        // rejected.
        return "{\"name\":\"" + name + "\",\"rating\":" + rating + ",\"image\":\"" + name + ".png\",\"details\":\"about "
                + name + "\",\"subcategory\":\"" + category + "\",\"view\":1,\"likecount\":2}";
    }

    /** Runs the main looper until done holds, as background downloads finish. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The main looper only runs posted work when idled, so the loop idles, checks and sleeps
        // 20 ms, for up to ten seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
        // One last check after the deadline, failing with timed out.
        assertTrue("timed out", done.getAsBoolean());
    }

    static Intent started(Activity activity, Class<?> expected) {
        // Takes the oldest intent the activity started and checks its target class by name.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Whether view shows a decoded picture; a failed download leaves a drawable with no bitmap. */
    static boolean hasImage(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A fresh TYPE_INT_RGB image written as PNG in memory; a write failure fails class
            // setup.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
