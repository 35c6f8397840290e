/*
 * Both tests start ExampleHost in-process on a free port with the app root "approot", wait for the
 * readiness marker, and talk to it over real HTTP. The first test checks the health path, the
 * filter rejections, the database name and that stop removes the marker. The second test leaves a
 * PUT half-sent while stop runs, to show that the request is still answered and the marker lasts
 * until it ends.
 */
package com.huawei.netmatrix.unicbb.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.hook.TaskCounter;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.util.DBConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class HostRegistrationTest {
    /**
     * This is relative to the working directory, like the app root set in startHost, so the two
     * point at the same folder.
     */
    private static final Path MARKER = Paths.get("approot", "service_status_ok");

    /** Starts the host on a free port and waits up to 10 s for its readiness marker. */
    private static ExampleHost startHost() throws Exception {
        // This must be set before start, because the readiness check and the marker path resolve
        // against it.
        System.setProperty("unicbb.app.root", "approot");
        // Port 0 lets Jetty bind any free port, and start then writes the bound port back into
        // unicbb.port.
        System.setProperty("unicbb.port", "0");
        ExampleHost host = ExampleHost.start();
        // The loop waits at most 100 × 100 ms = 10 s and gives up silently, so a missing marker
        // fails at the test's assertion instead.
        for (int i = 0; i < 100 && !Files.exists(MARKER); i++) {
            Thread.sleep(100);
        }
        return host;
    }

    private static int send(int port, String method, String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode returns 4xx and 5xx codes instead of throwing, so rejections can be
        // compared directly.
        return conn.getResponseCode();
    }

    @Test
    void hostRunsFiltersReadinessCheckAndShutdownHook() throws Exception {
        ExampleHost host = startHost();
        try {
            assertTrue(Files.exists(MARKER));
            // Nothing here sets unicbb.db.name, so startUp passed its default "unicbb".
            assertEquals("unicbb", DBConfig.getInstance().getDbName());
            int port = host.getPort();
            assertEquals(200, send(port, "GET", "/unicbb/v1/health", null));
            assertEquals(400, send(port, "GET", "/example/v1/other", null));
            // The body contains "<", one of the forbiddenchar values set in buildHandler.
            assertEquals(400, send(port, "PUT", "/example/v1/devices/ne-1", "{\"name\":\"sw<1\"}"));
            // This body differs from the accepted one below only in count 30 instead of 3.
            assertEquals(400, send(port, "PUT", "/example/v1/devices/ne-1", "{\"name\":\"sw1\",\"count\":30}"));
            // passes every filter and reaches Jetty's default servlet, which takes no PUT
            assertEquals(405, send(port, "PUT", "/example/v1/devices/ne-1", "{\"name\":\"sw1\",\"count\":3}"));
        } finally {
            host.stop();
        }
        assertFalse(Files.exists(MARKER));
    }

    @Test
    void stopAnswersTheRequestInFlightBeforeTheMarkerGoes() throws Exception {
        ExampleHost host = startHost();
        try (Socket socket = new Socket("127.0.0.1", host.getPort())) {
            OutputStream out = socket.getOutputStream();
            // Content-Length 24 covers 8 bytes sent now and the 16 sent later, so the request
            // stays open inside the server.
            out.write(("PUT /example/v1/devices/ne-1 HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Type: application/json\r\n"
                + "Content-Length: 24\r\n\r\n{\"name\":").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The loop polls for up to 2 s until TaskCounter reports a task in flight.
            for (int i = 0; i < 100 && TaskCounter.get() == 0; i++) {
                Thread.sleep(20);
            }
            // stop runs on its own thread because it blocks until the in-flight request ends.
            CompletableFuture<Void> stopped = CompletableFuture.runAsync(host::stop);
            Thread.sleep(300);
            // After 300 ms, stop is still waiting and the marker must remain.
            assertTrue(Files.exists(MARKER));
            out.write("\"sw1\",\"count\":3}".getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // The completed request is still answered, and it ends at Jetty's default servlet,
            // which refuses PUT.
            assertEquals("HTTP/1.1 405 Method Not Allowed", in.readLine());
            stopped.get();
        }
        assertFalse(Files.exists(MARKER));
    }
}
