package com.huawei.netmatrix.unicbb.util.context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BodyReaderHttpServletRequestWrapper
 *
 */
public class BodyReaderHttpServletRequestWrapper extends HttpServletRequestWrapper {
    private static final Logger LOGGER = LoggerFactory.getLogger(BodyReaderHttpServletRequestWrapper.class);

    private static final int READ_BUFFER_SIZE = 4096;

    private byte[] body;

    private boolean isOverLength;

    /**
     * BodyReaderHttpServletRequestWrapper
     *
     * @param request
     *            ServletRequest
     */
    public BodyReaderHttpServletRequestWrapper(HttpServletRequest request) {
        this(request, Integer.MAX_VALUE);
    }

    /**
     * Reads the body as above, but stops once more than maxLength bytes are read; isOverLength
     * then returns true and the body holds only the bytes read.
     *
     * @param request
     *            ServletRequest
     * @param maxLength
     *            the most bytes of body kept
     */
    public BodyReaderHttpServletRequestWrapper(HttpServletRequest request, int maxLength) {
        super(request);

        // A zero Content-Length gives an empty body; an unknown (-1) length reads the stream to
        // its end.
        int len = request.getContentLength();
        if (len == 0) {
            body = new byte[0];
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ServletInputStream instream = request.getInputStream()) {
                byte[] buffer = new byte[READ_BUFFER_SIZE];
                int readSize;
                // Reads in chunks of 4096 until the stream ends or passes maxLength, not only len
                // bytes: behind GZipFilter the stream is inflated and longer than len.
                while (out.size() <= maxLength && (readSize = instream.read(buffer)) > -1) {
                    out.write(buffer, 0, readSize);
                }
            } catch (IOException e) {
                // A read error is rethrown, so a partial body is never kept.
                LOGGER.error("ServletInputStream.read error.", e);
                throw new UncheckedIOException("ServletInputStream.read error.", e);
            }
            body = out.toByteArray();
            isOverLength = body.length > maxLength;
        }
    }

    /**
     * @return whether the body was longer than the maxLength it was read with
     */
    public boolean isOverLength() {
        return isOverLength;
    }

    @Override
    public BufferedReader getReader() throws IOException {
        return new BufferedReader(new InputStreamReader(this.getInputStream(), StandardCharsets.UTF_8));
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        // Each call builds a new stream over the cached bytes, so the body can be read any number
        // of times.
        final ByteArrayInputStream bais = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public int read() throws IOException {
                return bais.read();
            }

            @Override
            public int read(byte[] buf, int off, int len) throws IOException {
                return bais.read(buf, off, len);
            }

            @Override
            public boolean isFinished() {
                return false;
            }

            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void setReadListener(ReadListener listener) {
            }
        };
    }

    /**
     * 获取当前body数据
     *
     * @return String
     */
    public String getBody() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * 设置Body数据
     *
     * @param body
     *            byte[]
     */
    public void setBody(byte[] body) {
        // The array is copied, so later changes by the caller do not alter the stored body. A null
        // argument throws NullPointerException.
        this.body = body.clone();
    }
}
