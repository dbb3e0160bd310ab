/*
 * Starts a JDK HTTP server on an ephemeral loopback port that records each request's raw query and
 * answers with the Reply the test's function returns. Tests build request addresses with uri. They
 * pump the Robolectric main looper with await so that callbacks posted to the UI thread run.
 */
package com.dorrevik;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** A server on the loopback address that answers each request from the test's function. */
public final class LoopbackServer implements AutoCloseable {
    /** A reply: the HTTP status and its body. */
    public record Reply(int status, String body) {
    }

    /**
     * The handler runs on the server's threads while tests read this list, so it is a
     * copy-on-write list.
     */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LoopbackServer(Function<Uri, Reply> answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            // The query is reattached to a placeholder base so the function can read parameters
            // with getQueryParameter.
            Reply reply = answer.apply(Uri.parse("http://host/?" + query));
            byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply.status(), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public Uri uri(String path) {
        return Uri.parse("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path);
    }

    /** Runs the main looper until the condition holds, as the UI thread would. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms, about ten seconds; each round idles the looper so
        // pending onPostExecute calls are delivered.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
