/*
 * Stand-in for the platform's REST client factory. The client does real HTTP/1.1 over a
 * java.net.Socket (so PATCH works too) to unicbb.rest.url (read at each call, default
 * http://127.0.0.1:18090) + the path + the query parameters, with the headers and raw body of
 * the RestfulParametes; RestfulOptions host/port/timeout replace the defaults when set.
 * A connection or I/O failure throws ServiceException("framwork.remote.SystemError") with the
 * I/O exception as its cause. Async calls run on a daemon thread and report to the callback.
 */
package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RestfulFactory {
    private static final String DEFAULT_URL = "http://127.0.0.1:18090";

    private static final int DEFAULT_TIMEOUT = 30000;

    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "restful-async");
        thread.setDaemon(true);
        return thread;
    });

    private static final Restful INSTANCE = new HttpRestful();

    private RestfulFactory() {
    }

    public static Restful getRestInstance() {
        return INSTANCE;
    }

    private static final class HttpRestful implements Restful {
        @Override
        public RestfulResponse get(String url, RestfulParametes params, RestfulOptions options)
                throws ServiceException {
            return send("GET", url, params, options);
        }

        @Override
        public RestfulResponse head(String url, RestfulParametes params, RestfulOptions options)
                throws ServiceException {
            return send("HEAD", url, params, options);
        }

        @Override
        public RestfulResponse post(String url, RestfulParametes params, RestfulOptions options)
                throws ServiceException {
            return send("POST", url, params, options);
        }

        @Override
        public RestfulResponse put(String url, RestfulParametes params, RestfulOptions options)
                throws ServiceException {
            return send("PUT", url, params, options);
        }

        @Override
        public RestfulResponse delete(String url, RestfulParametes params, RestfulOptions options)
                throws ServiceException {
            return send("DELETE", url, params, options);
        }

        @Override
        public RestfulResponse patch(String url, RestfulParametes params, RestfulOptions options)
                throws ServiceException {
            return send("PATCH", url, params, options);
        }

        @Override
        public void asyncGet(String url, RestfulParametes params, RestfulOptions options,
                RestfulAsyncCallback callback) {
            sendAsync("GET", url, params, options, callback);
        }

        @Override
        public void asyncPost(String url, RestfulParametes params, RestfulOptions options,
                RestfulAsyncCallback callback) {
            sendAsync("POST", url, params, options, callback);
        }

        @Override
        public void asyncPut(String url, RestfulParametes params, RestfulOptions options,
                RestfulAsyncCallback callback) {
            sendAsync("PUT", url, params, options, callback);
        }

        @Override
        public void asyncPatch(String url, RestfulParametes params, RestfulOptions options,
                RestfulAsyncCallback callback) {
            sendAsync("PATCH", url, params, options, callback);
        }

        @Override
        public void asyncDelete(String url, RestfulParametes params, RestfulOptions options,
                RestfulAsyncCallback callback) {
            sendAsync("DELETE", url, params, options, callback);
        }
    }

    private static void sendAsync(String method, String url, RestfulParametes params, RestfulOptions options,
            RestfulAsyncCallback callback) {
        ASYNC.execute(() -> {
            RestfulResponse response;
            try {
                response = send(method, url, params, options);
            } catch (ServiceException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                return;
            }
            if (callback != null) {
                callback.onResponse(response);
            }
        });
    }

    static RestfulResponse send(String method, String url, RestfulParametes params, RestfulOptions options)
            throws ServiceException {
        URI base = URI.create(System.getProperty("unicbb.rest.url", DEFAULT_URL));
        String host = options != null && options.getHost() != null ? options.getHost() : base.getHost();
        int port = options != null && options.getPort() > 0 ? options.getPort()
                : base.getPort() > 0 ? base.getPort() : 80;
        int timeout = options != null && options.getRestTimeout() > 0 ? options.getRestTimeout() : DEFAULT_TIMEOUT;
        String basePath = base.getRawPath() == null ? "" : base.getRawPath().replaceAll("/+$", "");
        String target = basePath + url + query(url, params);
        byte[] body = params == null || params.getRawData() == null ? new byte[0]
                : params.getRawData().getBytes(StandardCharsets.UTF_8);

        StringBuilder head = new StringBuilder();
        head.append(method).append(' ').append(target).append(" HTTP/1.1\r\n");
        head.append("Host: ").append(host).append(':').append(port).append("\r\n");
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaderMap().entrySet()) {
                if (header.getValue() != null) {
                    head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
                }
            }
        }
        head.append("Content-Length: ").append(body.length).append("\r\n");
        head.append("Connection: close\r\n\r\n");

        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
            return read(method, new BufferedInputStream(socket.getInputStream()));
        } catch (IOException e) {
            throw new ServiceException("framwork.remote.SystemError", e);
        }
    }

    private static String query(String url, RestfulParametes params) {
        if (params == null || params.getParamMap() == null || params.getParamMap().isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.getParamMap().entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return (url.contains("?") ? "&" : "?") + query;
    }

    private static RestfulResponse read(String method, InputStream in) throws IOException {
        String statusLine = readLine(in);
        String[] parts = statusLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad status line: " + statusLine);
        }
        int status = Integer.parseInt(parts[1]);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (!"HEAD".equals(method) && status != 204 && status != 304) {
            String length = headers.get("Content-Length");
            if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
                for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                        size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    copy(in, body, size);
                    readLine(in);
                }
            } else if (length != null) {
                copy(in, body, Integer.parseInt(length));
            } else {
                copy(in, body, -1);
            }
        }
        RestfulResponse response = new RestfulResponse();
        response.setStatus(status);
        response.setResponseContent(new String(body.toByteArray(), StandardCharsets.UTF_8));
        return response;
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int size) throws IOException {
        byte[] buffer = new byte[8192];
        int left = size;
        while (size < 0 || left > 0) {
            int n = in.read(buffer, 0, size < 0 ? buffer.length : Math.min(buffer.length, left));
            if (n < 0) {
                if (size < 0) {
                    return;
                }
                throw new EOFException("reply ended early");
            }
            out.write(buffer, 0, n);
            left -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException("reply ended early");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
