/*
 * Starts an embedded Jetty server on a free port whose context runs HookFilter in front of a
 * servlet and registers a ShutdownListener, with the app root pointed at a temp directory holding
 * a service_status_ok marker. A request that throws must come back as 500. A slow request is then
 * started on its own thread, and once it is inside the servlet TaskCounter must read 1, so the
 * failed request left nothing counted. Stopping the server must block until that slow request has
 * finished, bring the count back to zero and delete the marker.
 */
package com.huawei.netmatrix.unicbb.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShutdownListenerTest {
    @TempDir
    Path root;

    /**
     * getResponseCode sends the request and blocks until the status line arrives; the body is
     * never read.
     */
    private static int get(int port, String path) throws Exception {
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection()).getResponseCode();
    }

    @Test
    void stopWaitsForRequestsInFlightThenRemovesMarker() throws Exception {
        System.setProperty("unicbb.app.root", root.toString());
        Path marker = Files.createFile(root.resolve("service_status_ok"));
        // Lets the test wait until the slow request is really inside the servlet instead of
        // sleeping for a guessed time.
        CountDownLatch entered = new CountDownLatch(1);
        // Stays 0 until the slow request finishes, so 0 later means it never completed.
        AtomicLong ended = new AtomicLong();
        ServletContextHandler context = new ServletContextHandler();
        context.addFilter(HookFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addEventListener(new ShutdownListener());
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
                // The failing path runs through the same filter; the later count of 1 shows a
                // thrown request is not left counted.
                if (req.getRequestURI().equals("/fail")) {
                    throw new IllegalStateException("fails");
                }
                entered.countDown();
                try {
                    // Two seconds keeps the request in flight long enough for server.stop to be
                    // called while it runs.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ended.set(System.nanoTime());
            }
        }), "/*");
        // Port 0 binds an ephemeral port; the actual port is read back from the connector once the
        // server has started.
        Server server = new Server(0);
        server.setHandler(context);
        server.start();
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();

        assertEquals(500, get(port, "/fail"));
        // get blocks until the response arrives, so the slow request runs on its own thread while
        // the test thread goes on.
        new Thread(() -> {
            try {
                get(port, "/slow");
            } catch (Exception e) {
                // the connection may close while the host stops
            }
        }).start();
        // The 5 second cap makes the test fail instead of hanging if the servlet is never reached.
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        assertEquals(1, TaskCounter.get());

        server.stop();
        // Taken right after stop returns: ended being set and not later than this shows stop
        // waited for the servlet to finish.
        long stopped = System.nanoTime();
        assertTrue(ended.get() != 0 && ended.get() <= stopped);
        assertEquals(0, TaskCounter.get());
        assertFalse(Files.exists(marker));
    }
}
