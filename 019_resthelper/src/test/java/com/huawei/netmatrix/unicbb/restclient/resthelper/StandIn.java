/*
 * Starts one remote-services server for the whole test JVM on first use and reuses it afterwards,
 * pointing unicbb.rest.url at it on each access. reply() writes a canned status and body into the
 * directory the server was started with, and lastRequest() reads back the newest request the
 * server recorded.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Test helper: one remote-services stand-in server for the test JVM, with the REST client pointed
 * at it and the test app root (restconf files) in place.
 */
final class StandIn {
    /**
     * Created once and kept for the JVM's life; every helper reaches it only through server().
     */
    private static RemoteServicesStandIn server;

    private static Path dir;

    private StandIn() {
    }

    /**
     * Synchronized so tests running in parallel start only one server, and the app root property
     * is set before that start.
     */
    static synchronized RemoteServicesStandIn server() {
        if (server == null) {
            try {
                System.setProperty("unicbb.app.root", "src/test/resources/approot");
                dir = Files.createTempDirectory("standin");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = RemoteServicesStandIn.start(dir, 0);
        }
        // Set on every call, not only the first, so a test that changed the URL gets it back here.
        System.setProperty("unicbb.rest.url", server.getUrl());
        return server;
    }

    static void reply(String route, int status, String body) {
        try {
            server();
            // The file holds the status on its first line and the body after it. For example, 404
            // with body {} is written as "404", a newline, then "{}". A route containing '/' needs
            // that subdirectory to exist, or the write fails with UncheckedIOException.
            Files.write(dir.resolve(route),
                    (status + "\n" + body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, String> lastRequest() {
        List<Map<String, String>> requests = server().requests();
        // Throws IndexOutOfBoundsException when no request has been recorded yet.
        return requests.get(requests.size() - 1);
    }
}
