package com.huawei.netmatrix.unicbb.proxy.fmservice;

import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The remote-services stand-in server on a test directory, with the REST client pointed at it.
 */
final class StandIn implements AutoCloseable {
    private final Path dir;

    private final RemoteServicesStandIn server;

    StandIn(Path dir) throws IOException {
        this.dir = dir;
        this.server = RemoteServicesStandIn.start(dir, 0);
        System.setProperty("unicbb.rest.url", server.getUrl());
    }

    /**
     * route is "METHOD /path" with an optional ".n" turn suffix.
     */
    StandIn answer(String route, int status, String body) throws IOException {
        String name = route.replaceFirst(" ", "_").replace('/', '_');
        Files.write(dir.resolve(name), (status + "\n" + body).getBytes(StandardCharsets.UTF_8));
        return this;
    }

    List<Map<String, String>> requests(String method, String path) {
        return server.requests().stream()
                .filter(r -> r.get("method").equals(method) && r.get("path").equals(path))
                .collect(Collectors.toList());
    }

    @Override
    public void close() {
        server.stop();
    }
}
