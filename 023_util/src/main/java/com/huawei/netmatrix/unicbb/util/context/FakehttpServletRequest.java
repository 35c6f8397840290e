/*
 * Builds a request from a parameter map alone: the superclass wraps a dynamic proxy whose methods
 * all return an empty value of their return type, and the four parameter methods are overridden to
 * read the map instead. A null map becomes an empty one; a given map is kept as it is, not copied,
 * so later changes to it show through.
 */
package com.huawei.netmatrix.unicbb.util.context;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A detached request that holds only request parameters; every other value is empty (null, 0,
 * false or an empty enumeration). HttpContextStructure wraps it to carry copied headers.
 */
public class FakehttpServletRequest extends HttpServletRequestWrapper {
    private final Map<String, String[]> parameterMap;

    public FakehttpServletRequest(Map<String, String[]> parameterMap) {
        super((HttpServletRequest) Proxy.newProxyInstance(FakehttpServletRequest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> emptyValue(method.getReturnType())));
        this.parameterMap = parameterMap == null ? new HashMap<>() : parameterMap;
    }

    /**
     * Primitive return types need a boxed zero or false, because a proxy that returns null for a
     * primitive makes the call throw.
     */
    private static Object emptyValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        return type == Enumeration.class ? Collections.emptyEnumeration() : null;
    }

    @Override
    public String getParameter(String name) {
        String[] values = parameterMap.get(name);
        // Only the first value is returned; a name mapped to an empty array counts as absent.
        return values == null || values.length == 0 ? null : values[0];
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        // Read-only view, so callers cannot change the held map through it.
        return Collections.unmodifiableMap(parameterMap);
    }

    @Override
    public Enumeration<String> getParameterNames() {
        return Collections.enumeration(parameterMap.keySet());
    }

    @Override
    public String[] getParameterValues(String name) {
        return parameterMap.get(name);
    }
}
