/*
 * Requests whose Content-Encoding header is gzip, in any letter case, are passed down the chain
 * wrapped in GzipServletRequestWrapper, so later filters and servlets read the decoded body. All
 * other requests pass through unchanged. An IOException from building the wrapper or from the
 * chain is logged with its call stack and rethrown as a ServletException, the only checked
 * exception doFilter declares.
 */
package com.huawei.netmatrix.unicbb.util.gzip;

import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GZip
 * 过滤器
 *
 */
public class GZipFilter implements Filter {

    private static final Logger LOGGER = LoggerFactory.getLogger(GZipFilter.class);

    private static final String CONTENT_ENCODING = "Content-Encoding";

    private static final String GZIP = "gzip";

    public void init(FilterConfig filterConfig) {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException {
        try {
            if (request instanceof HttpServletRequest) {
                HttpServletRequest requestWrapper = (HttpServletRequest) request;
                String encodingType = requestWrapper.getHeader(CONTENT_ENCODING);
                // getHeader gives null when the header is absent, so the null test must come
                // first.
                if (encodingType != null && encodingType.equalsIgnoreCase(GZIP)){
                    chain.doFilter(new GzipServletRequestWrapper(requestWrapper), response);
                }else {
                    chain.doFilter(request, response);
                }
            } else {
                chain.doFilter(request, response);
            }
        } catch (IOException e) {
            // This also catches the over-limit error that the wrapper's stream throws while
            // downstream code reads the body.
            LOGGER.error("ServletInputStream.read error. Exception: {}", ExceptionStackLogger.getCallStack(e));
            throw new ServletException(e);
        }
    }
}
