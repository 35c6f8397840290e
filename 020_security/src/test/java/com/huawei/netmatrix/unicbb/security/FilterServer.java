/*
 * Runs an embedded Jetty server that starts inside the constructor and puts the given filter in
 * front of a servlet that echoes the request body with status 200. A test creates it, calls send
 * or sendHead as often as needed, then closes it. A 200 reply carrying the same body shows the
 * filter passed the request on. Any other status or body comes from the filter.
 */
package com.huawei.netmatrix.unicbb.security;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/** Embedded Jetty with one filter on /* in front of a servlet that echoes the request body. */
public final class FilterServer implements AutoCloseable {
    /**
     * Port 0 lets Jetty bind any free port; port() reads the actual one after start.
     */
    private final Server server = new Server(0);

    public FilterServer(Filter filter, Map<String, String> initParams) throws Exception {
        ServletContextHandler context = new ServletContextHandler();
        FilterHolder holder = new FilterHolder(filter);
        // The init parameters sit on the holder before start(), so they reach the filter through
        // its FilterConfig during init.
        holder.setInitParameters(initParams);
        // Only REQUEST dispatches pass through the filter; forward, include and error dispatches
        // skip it.
        context.addFilter(holder, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                // This servlet is reached only when the filter calls the chain. For example, a PUT
                // with {} comes back as "200 {}".
                resp.setStatus(200);
                resp.getOutputStream().write(ByteStreams.toByteArray(req.getInputStream()));
            }
        }), "/*");
        server.setHandler(context);
        server.start();
    }

    /**
     * Meaningful only after start(). It reads the first connector, which Server(int) creates as a
     * ServerConnector.
     */
    private int port() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** Sends the request and answers "status body". */
    public String send(String method, String path, String body) throws IOException {
        return send(method, path, body, false);
    }

    /** As above; a chunked body goes without Content-Length. */
    public String send(String method, String path, String body, boolean chunked) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
        conn.setRequestMethod(method);
        // A null body sends no entity and no Content-Type, as the GET calls in the tests rely on.
        if (body != null) {
            conn.setDoOutput(true);
            if (chunked) {
                // Chunked mode drops Content-Length, so the server learns the body size only while
                // reading it.
                conn.setChunkedStreamingMode(8192);
            }
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        // HttpURLConnection throws from getInputStream for 4xx and 5xx responses, so the error
        // stream is read instead. That stream can be null, which gives an answer like "400 ".
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        return status + " " + (in == null ? "" : new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
    }

    /** Sends only the request head and answers the status line. */
    public String sendHead(String head) throws IOException {
        // A raw socket can send headers with no body at all, for example a large Content-Length
        // with Expect: 100-continue. send() cannot do this because it always writes the whole
        // body.
        try (Socket socket = new Socket("127.0.0.1", port())) {
            socket.getOutputStream().write(head.getBytes(StandardCharsets.US_ASCII));
            StringBuilder line = new StringBuilder();
            InputStream in = socket.getInputStream();
            // Stops at the first CR or at end of stream, so only the status line comes back, such
            // as "HTTP/1.1 400 Bad Request". Each byte is cast to a char, which is enough for that
            // ASCII line.
            for (int c = in.read(); c >= 0 && c != '\r'; c = in.read()) {
                line.append((char) c);
            }
            return line.toString();
        }
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }
}
