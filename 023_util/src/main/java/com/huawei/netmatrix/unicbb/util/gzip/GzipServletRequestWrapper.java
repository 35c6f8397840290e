/*
 * Decodes a request body sent as Base64 text of gzip data. The constructor captures the raw body
 * stream. The first getInputStream call stacks Base64 decoding, gunzip and a byte-counting
 * ServletInputStream on it and caches the result, so getReader and later calls share one stream
 * and one read position. Only blocking reads work: isFinished and isReady always report false, and
 * read listeners are ignored.
 */
package com.huawei.netmatrix.unicbb.util.gzip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.codec.binary.Base64InputStream;

/**
 * GzipServletRequestWrapper
 * 将Base64编码的gzip请求体解压后读取
 */
public class GzipServletRequestWrapper extends HttpServletRequestWrapper {
    /**
     * The most bytes a body may inflate to: 20 MB, the request limit of the paraverify filter.
     */
    private static final int MAX_LENGTH = 20 * 1024 * 1024;

    private final ServletInputStream inputStream;

    private ServletInputStream gzipInputStream;

    public GzipServletRequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        inputStream = request.getInputStream();
    }

    @Override
    public BufferedReader getReader() throws IOException {
        // Always decodes as UTF-8, whatever character encoding the request declares.
        return new BufferedReader(new InputStreamReader(this.getInputStream(), StandardCharsets.UTF_8));
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        if (gzipInputStream != null) {
            return gzipInputStream;
        }
        Base64InputStream base64 = new Base64InputStream(inputStream);
        // The GZIPInputStream constructor reads the gzip header at once, so a body that is not
        // Base64 gzip fails here with an IOException.
        final GZIPInputStream gunzip =  new GZIPInputStream(base64);
        gzipInputStream = new ServletInputStream() {
            private int count;

            @Override
            public int read() throws IOException {
                int value = gunzip.read();
                // End of stream (-1) is not counted, so exactly 20,971,520 inflated bytes pass and
                // the next one throws; bulk reads go through this method too.
                if (value != -1 && ++count > MAX_LENGTH) {
                    throw new IOException("The unzipped request body is beyond the limit 20M.");
                }
                return value;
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
            public void setReadListener(ReadListener readListener) {

            }

            @Override
            public void close() throws IOException {
                super.close();
                gunzip.close();
                base64.close();
            }
        };
        return gzipInputStream;
    }
}
