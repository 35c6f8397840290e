/*
 * Lets a request through only when UrlVerifyHelper accepts its method and path; otherwise the
 * helper is given the response and the chain is not called. init loads URL rules from GUI.json and
 * openapi.json on the classpath into the helper's parser, and destroy tears that parser down.
 * doFilter strips a leading /rest/, canonicalizes the path with Jetty's URIUtil, applies NFKC
 * normalization and splits the result on '/'.
 */
package com.huawei.netmatrix.unicbb.security.urlverify;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.netmatrix.unicbb.security.urlverify.helper.UrlVerifyHelper;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.Objects;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.util.URIUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrlVerifyFilter implements Filter {
    private static final String GUI_FILE_NAME = "GUI.json";

    private static final String OPENAPI_FILE_NAME = "openapi.json";

    private static final String REGEX_TRANSFER = "\\/";

    private static final Logger LOGGER = LoggerFactory.getLogger(UrlVerifyFilter.class);

    private static final int URL_LENGTH_BOUND = 3;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
    }

    private final UrlVerifyHelper urlVerifyHelper = new UrlVerifyHelper();

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        if (!(Objects.nonNull(request) && request instanceof HttpServletRequest)) {
            chain.doFilter(request, response);
            return;
        }

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String reqURL = httpRequest.getRequestURI().replaceFirst("^/rest/", "/");
        // canonicalPath resolves "." and ".." segments and returns null when ".." climbs above the
        // root; such a request returns without calling the chain.
        reqURL = URIUtil.canonicalPath(reqURL);
        // 为空,直接返回
        if (reqURL == null) {
            return;
        }
        reqURL = Normalizer.normalize(reqURL, Normalizer.Form.NFKC);
        // The leading slash yields an empty first element, so "/a/b" splits into ["", "a", "b"]
        // with length 3. Paths with at most two segments go to verifyUrlMapList with the whole
        // path; longer paths go to verifyUrlMap with the segments.
        String[] urlIndexs = reqURL.split(REGEX_TRANSFER);

        HttpServletResponse httpResponse = (HttpServletResponse) response;
        if (urlIndexs.length <= URL_LENGTH_BOUND) {
            if (!urlVerifyHelper.verifyUrlMapList(httpRequest.getMethod(), reqURL, httpResponse)) {
                return;
            }
        } else if (!urlVerifyHelper.verifyUrlMap(httpRequest.getMethod(), urlIndexs, httpResponse)) {
            return;
        }

        chain.doFilter(request, response);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        LOGGER.info("init the filterConfig.");
        // Each file is read in its own try, so a read failure on one is logged and the other still
        // loads.
        try (InputStream in = UrlVerifyFilter.class.getResourceAsStream("/" + GUI_FILE_NAME)) {
            urlVerifyHelper.getUrlVerifyParser().parseUrlObjFile(in);
        } catch (IOException e) {
            LOGGER.warn("Parse " + GUI_FILE_NAME + " error,", e);
        }
        try (InputStream in = UrlVerifyFilter.class.getResourceAsStream("/" + OPENAPI_FILE_NAME)) {
            urlVerifyHelper.getUrlVerifyParser().parseUrlObjFile(in);
        } catch (IOException e) {
            LOGGER.warn("Parse " + OPENAPI_FILE_NAME + " error,", e);
        }
    }

    @Override
    public void destroy() {
        urlVerifyHelper.getUrlVerifyParser().destroy();
    }
}
