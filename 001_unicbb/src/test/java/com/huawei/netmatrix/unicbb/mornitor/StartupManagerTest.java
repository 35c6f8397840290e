/*
 * Stands up a fake health endpoint on an embedded Jetty server that records each query string and
 * answers 503 the first time and 200 afterwards. The port and app root are handed over through
 * system properties before the Spring context is built from every META-INF/spring XML.
 * StartupManager.init is then expected to poll the endpoint until it is healthy and write
 * service_status_ok under the root. The test waits at most 15 seconds (150 steps of 100 ms) for
 * the marker, and checks that exactly two queries were made, the second one carrying mode=start.
 */
package com.huawei.netmatrix.unicbb.mornitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class StartupManagerTest {
    @TempDir
    Path root;

    @Test
    void writesMarkerOnFirstHealthyAnswer() throws Exception {
        // Written from Jetty's request threads and read from the test thread, hence a thread-safe
        // list.
        List<String> queries = new CopyOnWriteArrayList<>();
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
                queries.add(req.getQueryString());
                // The size is taken after the add, so the first call sees 1 and gets 503, and
                // every later call gets 200.
                resp.setStatus(queries.size() == 1 ? 503 : 200);
            }
        }), "/unicbb/v1/health");
        Server server = new Server(0);
        server.setHandler(context);
        server.start();
        System.setProperty("unicbb.app.root", root.toString());
        // Set only after start, because the ephemeral port is not known before then.
        System.setProperty("unicbb.port", String.valueOf(((ServerConnector) server.getConnectors()[0]).getLocalPort()));
        Path marker = root.resolve("service_status_ok");
        try (ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml")) {
            new StartupManager("/unicbb/v1/health").init();
            // Stops early as soon as the marker appears, so a quick success does not wait out the
            // full 15 seconds.
            for (int i = 0; i < 150 && !Files.exists(marker); i++) {
                Thread.sleep(100);
            }
            assertTrue(Files.exists(marker));
            // One 503 and one 200 means polling went on after the failure and stopped after the
            // first healthy answer.
            assertEquals(2, queries.size());
            assertEquals("mode=start", queries.get(1));
        } finally {
            server.stop();
            System.clearProperty("unicbb.port");
        }
    }
}
