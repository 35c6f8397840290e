/*
 * Wraps a request with a header map that can be changed. The constructor copies each non-null
 * header name, lower-cased, with the value getHeader gives for it, and captures the method and URI
 * once. setHeader adds or replaces entries in the same map, and every lookup lower-cases the asked
 * name the same way, so matching ignores case. Each name holds one value, and header calls never
 * reach the wrapped request after construction.
 */
package com.huawei.netmatrix.unicbb.util.context;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * HttpServletRequestModifier
 */
public class HttpServletRequestModifier extends HttpServletRequestWrapper {

    private final Map<String, String> headerMap;

    private final String method;

    private final String requestURI;

    /**
     * HttpServletRequestModifier
     *
     * @param request request
     */
    public HttpServletRequestModifier(HttpServletRequest request) {
        super(request);
        // A null enumeration from the request throws NullPointerException in the loop below.
        Enumeration<String> enumeration = request.getHeaderNames();
        headerMap = new HashMap<>();
        while (enumeration.hasMoreElements()) {
            String name = enumeration.nextElement();
            if (Objects.nonNull(name)) {
                // Locale.ENGLISH keeps lower-casing independent of the default locale; names
                // differing only in case share one key, and the last one read wins.
                headerMap.put(name.toLowerCase(Locale.ENGLISH), request.getHeader(name));
            }

        }
        // Captured once, so later changes in the wrapped request do not show here.
        this.method = request.getMethod();
        this.requestURI = request.getRequestURI();
    }

    /**
     * set Header
     *
     * @param name name
     * @param value value
     */
    public void setHeader(String name, String value) {
        if (Objects.nonNull(name)) {
            // A null name is ignored. A null value is stored, so the name is listed by
            // getHeaderNames while getHeader returns null for it.
            headerMap.put(name.toLowerCase(Locale.ENGLISH), value);
        }
    }

    @Override
    public String getHeader(String name) {
        if (Objects.nonNull(name)) {
            return headerMap.get(name.toLowerCase(Locale.ENGLISH));
        }
        // No null key is ever stored, so this returns null.
        return headerMap.get(name);
    }

    @Override
    public Enumeration<String> getHeaders(String name) {
        // Gives at most one value. A name that is not stored yields an empty enumeration.
        Set<String> getHeaders = new HashSet<>();
        if (Objects.nonNull(name)) {
            String value = headerMap.get(name.toLowerCase(Locale.ENGLISH));
            if (Objects.nonNull(value)) {
                getHeaders.add(value);
            }
        }
        return Collections.enumeration(getHeaders);
    }

    @Override
    public Enumeration<String> getHeaderNames() {
        // Names come back lower-cased, not as the client sent them.
        return Collections.enumeration(headerMap.keySet());
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    @Override
    public String getRequestURI() {
        return this.requestURI;
    }
}
