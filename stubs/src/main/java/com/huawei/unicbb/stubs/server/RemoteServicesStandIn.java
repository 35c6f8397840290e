/*
 * Stand-in for the remote platform services (resource inventory, fault, state monitor, id mapping,
 * parameter config, audit log, driver router, system access point): a plain JDK HttpServer on
 * 127.0.0.1 that answers METHOD + path from a directory of response files and logs every request.
 *
 * Response file name: METHOD, '_', then the path with every '/' replaced by '_'
 * (POST /rest/a/v1/b -> POST__rest_a_v1_b). Numbered files <name>.1, <name>.2 ... are served in
 * turn, the last repeating; a plain <name> is served every time; no file gives 404. First line of
 * a file: the status code; the rest after the first newline: the JSON body.
 * Every request is appended to <dir>/requests.log as one JSON object a line
 * (method, path, query, body, and each header as "header.<lower-case name>").
 * Run alone: java ... com.huawei.unicbb.stubs.server.RemoteServicesStandIn
 * (-Dunicbb.stub.dir=./stub-responses -Dunicbb.stub.port=18090).
 */
package com.huawei.unicbb.stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class RemoteServicesStandIn {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Path dir;

    private final HttpServer server;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Map<String, Integer> served = new ConcurrentHashMap<>();

    private final List<Map<String, String>> requests = new ArrayList<>();

    private RemoteServicesStandIn(Path dir, int port) throws IOException {
        this.dir = dir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static RemoteServicesStandIn start(Path dir, int port) {
        try {
            RemoteServicesStandIn standIn = new RemoteServicesStandIn(dir, port);
            standIn.server.start();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts every numbered route from its first file again (for response files laid anew). */
    public void reset() {
        served.clear();
    }

    /**
     * Lays the response file of METHOD + path (a ".n" suffix on the path makes it the n-th turn).
     */
    public RemoteServicesStandIn reply(String method, String path, int status, String body) {
        try {
            Files.write(dir.resolve(routeName(method, path)), (status + "\n" + body).getBytes(StandardCharsets.UTF_8));
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The logged requests of one method and path, in order. */
    public List<Map<String, String>> requests(String method, String path) {
        return requests().stream()
                .filter(request -> request.get("method").equals(method) && request.get("path").equals(path))
                .collect(Collectors.toList());
    }

    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> request = new LinkedHashMap<>();
            request.put("method", method);
            request.put("path", path);
            request.put("query", query == null ? "" : query);
            request.put("body", new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            exchange.getRequestHeaders().forEach((name, values) ->
                request.put("header." + name.toLowerCase(Locale.ROOT), String.join(",", values)));
            log(request);

            Path file = responseFile(routeName(method, path));
            int status = 404;
            byte[] body = new byte[0];
            if (file != null) {
                String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                int newline = content.indexOf('\n');
                status = Integer.parseInt((newline < 0 ? content : content.substring(0, newline)).trim());
                body = newline < 0 ? body : content.substring(newline + 1).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            boolean noBody = body.length == 0 || "HEAD".equals(method) || status == 204 || status == 304;
            exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String routeName(String method, String path) {
        return method + "_" + path.replace('/', '_');
    }

    private synchronized Path responseFile(String name) {
        if (Files.isRegularFile(dir.resolve(name + ".1"))) {
            int turn = served.merge(name, 1, Integer::sum);
            while (turn > 1 && !Files.isRegularFile(dir.resolve(name + "." + turn))) {
                turn--;
            }
            return dir.resolve(name + "." + turn);
        }
        Path plain = dir.resolve(name);
        return Files.isRegularFile(plain) ? plain : null;
    }

    private void log(Map<String, String> request) throws IOException {
        synchronized (requests) {
            requests.add(request);
            Files.write(dir.resolve("requests.log"),
                    (MAPPER.writeValueAsString(request) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(System.getProperty("unicbb.stub.dir", "./stub-responses"));
        Files.createDirectories(dir);
        RemoteServicesStandIn standIn = start(dir, Integer.getInteger("unicbb.stub.port", 18090));
        System.out.println("remote-services stand-in serving " + dir.toAbsolutePath() + " at " + standIn.getUrl());
    }
}
