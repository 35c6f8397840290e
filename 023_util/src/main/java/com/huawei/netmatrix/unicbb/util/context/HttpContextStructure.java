/*
 * Builds a detached copy of the request held by an HttpContext. constructHttpContext reads the
 * headers, parameters, query string, method, cookies and URI of that request and loads them into a
 * VpneHttpServletRequest, which answers those calls from its own fields instead of the wrapped
 * request. Headers are filled in its constructor and the other fields through setters right after,
 * so the overrides return null until the setters run. Any failure while copying yields an
 * HttpContext with a null request, so callers must handle that case.
 */
package com.huawei.netmatrix.unicbb.util.context;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.common.tokenhelper.util.http.MutableHttpServletRequest;
import com.huawei.netmatrix.unicbb.util.exception.CommExceptionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * HttpContextStructure
 *
 */
@Component
public class HttpContextStructure {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpContextStructure.class);

    private static final String X_LOCAL_LANG = "x-local-lang";

    /**
     * 构建HttpContext
     *
     * @param context
     *            HttpContext
     * @return HttpContext
     */
    public HttpContext constructHttpContext(HttpContext context) {
        HttpServletRequest oldRequest;
        try {
            oldRequest = context.getHttpServletRequest();
            if (context.getHttpServletRequest() instanceof BodyReaderHttpServletRequestWrapper) {
                oldRequest = context.getHttpServletRequest();
            }
            if (context.getHttpServletRequest() instanceof HttpServletRequestWrapper) {
                oldRequest = context.getHttpServletRequest();
            } else if (context.getHttpServletRequest() instanceof VpneHttpServletRequest) {
                oldRequest = context.getHttpServletRequest();
            } else if (context.getHttpServletRequest() instanceof MutableHttpServletRequest) {
                oldRequest = context.getHttpServletRequest();
            }

            // Keyed by the request's own header names; getHeader gives one value per name, so
            // further values of a repeated header are not kept.
            Map<String, String> customHeaders = new HashMap<>();
            // A context without a request gives an empty HttpContext rather than an exception.
            if (null == oldRequest) {
                return new HttpContext(null, null);
            }

            Enumeration<String> enumeration = oldRequest.getHeaderNames();

            while (enumeration != null && enumeration.hasMoreElements()) {
                String headerName = enumeration.nextElement();
                // The match is exact and case-sensitive: only a header named x-local-lang in lower
                // case gets the fallback, where an empty or null value is replaced by
                // DefaultEnvUtil.getOssLang().
                if (X_LOCAL_LANG.equals(headerName)) {
                    String localLang = oldRequest.getHeader(X_LOCAL_LANG);
                    customHeaders.put(headerName, StringUtils.isEmpty(localLang) ? DefaultEnvUtil.getOssLang()
                            : localLang);
                    continue;
                }
                customHeaders.put(headerName, oldRequest.getHeader(headerName));
            }

            // A new HashMap holds the same entries, so adding or removing keys does not touch the
            // original map, but the String[] values are the same arrays.
            Map<String, String[]> newMap = new HashMap<>(oldRequest.getParameterMap());

            // The copy gets its fields from the original, including null ones, so a request with
            // no cookies or query string gives null for them here too.
            VpneHttpServletRequest servletRequest = new VpneHttpServletRequest(new FakehttpServletRequest(newMap),
                    customHeaders);
            servletRequest.setQueryString(oldRequest.getQueryString());
            servletRequest.setMethod(oldRequest.getMethod());
            servletRequest.setCookies(oldRequest.getCookies());
            servletRequest.setRequestURI(oldRequest.getRequestURI());
            return new HttpContext(servletRequest, null);
        } catch (Exception e) {
            // Every exception, including one thrown while building the copy, is logged with its
            // call stack and turned into an empty context instead of being rethrown.
            LOGGER.warn("copy context error, reason is {}", CommExceptionUtil.getCallStack(e));
            return new HttpContext(null, null);
        }
    }

    /**
     * VpneHttpServletRequest
     *
     */
    public static class VpneHttpServletRequest extends MutableHttpServletRequest {
        /**
         * Headers come only from this map. Lookups ignore the case of the name, and
         * each name holds a single value.
         */
        private final Map<String, String> customHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        private String method;

        private String uri;

        private Cookie[] cookies;

        private String queryString;

        /**
         * VpneHttpServletRequest
         *
         * @param request
         *            HttpServletRequest
         * @param customHeaders
         *            Map
         */
        public VpneHttpServletRequest(HttpServletRequest request, Map<String, String> customHeaders) {
            super(request);
            // The clear runs before the copy so the map holds exactly the given entries. Names
            // that differ only in case collapse into one key, which keeps the first spelling and
            // the last value put, so the result depends on the given map's iteration order.
            this.customHeaders.clear();
            this.customHeaders.putAll(customHeaders);
        }

        @Override
        public Enumeration<String> getHeaders(String name) {
            List<String> valueList = new ArrayList<>();
            // Gives zero or one value, since each name holds one.
            if (customHeaders.containsKey(name)) {
                valueList.add(customHeaders.get(name));
            }
            return Collections.enumeration(valueList);
        }

        @Override
        public Enumeration<String> getHeaderNames() {
            // Names come back in case-insensitive sorted order, not in the order the client sent
            // them.
            return Collections.enumeration(customHeaders.keySet());
        }

        @Override
        public String getHeader(String name) {
            return customHeaders.get(name);
        }

        /**
         * Returns the live map, so entries put into it change what getHeader, getHeaders and
         * getHeaderNames return.
         */
        public Map<String, String> getHeader() {
            return customHeaders;
        }

        @Override
        public Cookie[] getCookies() {
            // The array is cloned on the way in and out, so a caller cannot replace elements of
            // the stored array; the Cookie objects themselves are shared.
            return cookies == null ? null : cookies.clone();
        }

        public void setCookies(Cookie[] cookies) {
            this.cookies = cookies == null ? null : cookies.clone();
        }

        @Override
        public String getMethod() {
            // Read from the field, never from the wrapped request; null until setMethod is called,
            // and the same holds for the URI and query string.
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        @Override
        public String getRequestURI() {
            return uri;
        }

        public void setRequestURI(String requestURI) {
            this.uri = requestURI;
        }

        @Override
        public String getQueryString() {
            return queryString;
        }

        public void setQueryString(String queryString) {
            this.queryString = queryString;
        }

    }

}
