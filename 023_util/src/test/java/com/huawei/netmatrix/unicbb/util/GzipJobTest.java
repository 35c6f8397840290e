/*
 * Runs an embedded Jetty server on a free port and posts bodies to an echo servlet at /echo over
 * HttpURLConnection. GZipFilter is added first and a lambda filter that wraps each request in
 * BodyReaderHttpServletRequestWrapper second, so the wrapper receives what GZipFilter passes on.
 * The servlet answers "got:" plus the body it read, so each assertion compares what the servlet
 * saw with the text the client meant to send. The cases are a gzip body, a plain body, a chunked
 * plain body, a large gzip array and an oversized gzip body that is expected to end in HTTP 500.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.util.context.BodyReaderHttpServletRequestWrapper;
import com.huawei.netmatrix.unicbb.util.gzip.GZipFilter;
import com.huawei.netmatrix.unicbb.util.gzip.GzipUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.stream.Collectors;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

class GzipJobTest {
    public static class EchoServlet extends HttpServlet {
        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // The encoding has to be set before getWriter is called; otherwise the writer keeps
            // the container default and the non-ASCII text would not match the UTF-8 decoding in
            // post.
            resp.setCharacterEncoding("UTF-8");
            // Joining lines with \n drops the line terminators, which does no harm here because
            // none of the bodies contain line breaks.
            resp.getWriter().write("got:" + req.getReader().lines().collect(Collectors.joining("\n")));
        }
    }

    private static String post(int port, String body, boolean gzip) throws IOException {
        return post(port, body, gzip, false);
    }

    private static String post(int port, String body, boolean gzip, boolean chunked) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/echo").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (chunked) {
            // A chunk length of 0 selects the default size, so the body goes out with
            // Transfer-Encoding: chunked and no Content-Length.
            connection.setChunkedStreamingMode(0);
        }
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        if (gzip) {
            // Only the header is set here: callers pass a string they have already compressed, and
            // it is sent as its UTF-8 bytes, a form the test's first assertion checks still
            // uncompresses.
            connection.setRequestProperty("Content-Encoding", "gzip");
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // For a 4xx or 5xx status getInputStream throws an IOException whose message holds the
        // code, which the oversized case relies on.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }

    @Test
    void gzipBodiesReachTheServletInflatedThroughABodyCachingFilter() throws Exception {
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        handler.setContextPath("/");
        handler.addFilter(new FilterHolder(new GZipFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        handler.addFilter(new FilterHolder((request, response, chain) -> chain.doFilter(
            new BodyReaderHttpServletRequestWrapper((HttpServletRequest) request), response)), "/*",
            EnumSet.of(DispatcherType.REQUEST));
        handler.addServlet(new ServletHolder(new EchoServlet()), "/echo");
        // Port 0 binds a free port; the real port is read from the connector after start.
        Server server = new Server(0);
        server.setHandler(handler);
        server.start();
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            String json = "{\"name\":\"ne1\",\"text\":\"\u4E2D\u6587\"}";
            String packed = GzipUtil.compress(json);
            assertEquals(json, new String(GzipUtil.uncompress(packed.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
            assertEquals("got:" + json, post(port, packed, true));
            assertEquals("got:" + json, post(port, json, false));
            assertEquals("got:" + json, post(port, json, false, true));
            // 500 copies of the 30-byte JSON, joined by commas and wrapped in brackets, give
            // 15,501 bytes before compression.
            String big = "[" + String.join(",", Collections.nCopies(500, json)) + "]";
            assertEquals("got:" + big, post(port, GzipUtil.compress(big), true));
            // 20 MiB plus one byte of 'x' compresses to a small body, and the test expects the
            // server to answer 500 for it.
            String bomb = GzipUtil.compress(StringUtils.repeat('x', 20 * 1024 * 1024 + 1));
            assertTrue(assertThrows(IOException.class, () -> post(port, bomb, true)).getMessage().contains(" 500 "));
        } finally {
            server.stop();
        }
    }
}
