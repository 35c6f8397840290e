package com.huawei.netmatrix.unicbb.proxy.rmservice;

import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Test helper shared by 017's tests: one remote-services stand-in server for the test JVM with the
 * REST client pointed at it, and the host's Spring context (every META-INF/spring/*.xml).
 */
public final class RssStandIn {
    public static final String OBJECTS = "_rest_resource_v3_instances_objects_";

    public static final String NE = OBJECTS + "FixedNetworkElement";

    public static final String LTP = OBJECTS + "FixedNetworkLTP";

    private static RemoteServicesStandIn server;

    private static Path dir;

    private static ClassPathXmlApplicationContext context;

    private RssStandIn() {
    }

    public static synchronized RemoteServicesStandIn server() {
        if (server == null) {
            try {
                dir = Files.createTempDirectory("rss-standin");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = RemoteServicesStandIn.start(dir, 0);
        }
        System.setProperty("unicbb.rest.url", server.getUrl());
        return server;
    }

    public static synchronized ClassPathXmlApplicationContext context() {
        server();
        if (context == null) {
            context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
        }
        // a test that starts and closes its own context leaves the static helper on it: point it back here
        context.getBean(SpringContextHelper.class).init();
        return context;
    }

    public static <T> T bean(Class<T> type) {
        return context().getBean(type);
    }

    /** Serves the route (METHOD__path_with_underscores) with this status and body every time. */
    public static void reply(String route, int status, String body) {
        write(route, status, body);
    }

    /** Serves the bodies (status 200) in turn for successive requests to the route, the last repeating. */
    public static void replies(String route, String... bodies) {
        for (int i = 0; i < bodies.length; i++) {
            write(route + "." + (i + 1), 200, bodies[i]);
        }
    }

    /** Removes every response file and starts numbered routes over, so each test starts from no routes. */
    public static synchronized void clear() {
        server().reset();
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.getFileName().toString().equals("requests.log")) {
                    Files.delete(file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static List<Map<String, String>> requests() {
        return server().requests();
    }

    public static Map<String, String> lastRequest() {
        List<Map<String, String>> requests = requests();
        return requests.get(requests.size() - 1);
    }

    /** A mark in the request log: the number of requests logged so far. */
    public static int mark() {
        return requests().size();
    }

    /** The requests logged since the mark, in order. */
    public static List<Map<String, String>> since(int mark) {
        List<Map<String, String>> all = requests();
        return all.subList(mark, all.size());
    }

    /** "METHOD path" of each request since the mark. */
    public static List<String> routes(int mark) {
        return since(mark).stream().map(r -> r.get("method") + " " + r.get("path")).collect(Collectors.toList());
    }

    /** The requests of one method and path since the mark. */
    public static List<Map<String, String>> to(int mark, String method, String path) {
        return since(mark).stream().filter(r -> method.equals(r.get("method")) && path.equals(r.get("path")))
            .collect(Collectors.toList());
    }

    /** The last request of one method and path; fails when there is none. */
    public static Map<String, String> last(String method, String path) {
        List<Map<String, String>> sent = server().requests(method, path);
        if (sent.isEmpty()) {
            throw new AssertionError("no " + method + " " + path);
        }
        return sent.get(sent.size() - 1);
    }

    /** The request's query string, URL-decoded. */
    public static String query(Map<String, String> request) {
        try {
            return URLDecoder.decode(request.get("query"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(String route, int status, String body) {
        server();
        try {
            Files.write(dir.resolve(route), (status + "\n" + body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
