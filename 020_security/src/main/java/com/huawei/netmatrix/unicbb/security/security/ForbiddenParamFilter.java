/*
 * Rejects an HTTP request with a 400 response and a fixed error code when its path, body or query
 * parameters contain any configured forbidden string. init reads two JSON string arrays from the
 * filter init parameters: the forbidden strings, and exact paths that skip the body and query
 * checks. doFilter wraps the request in BodyReaderHttpServletRequestWrapper, whose getBody
 * supplies the body and which is what the chain receives. It then strips a leading /rest/ from the
 * URI, applies NFKC normalization, and checks the path, then the body, then the query in that
 * order. Every string check goes through isValidStr, which also looks for the URL-encoded form of
 * each forbidden string, ignoring case.
 */
package com.huawei.netmatrix.unicbb.security.security;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.roa.util.clientsdk.JsonUtil;
import com.huawei.netmatrix.unicbb.exception.util.JsonExceptionUtil;
import com.huawei.netmatrix.unicbb.util.context.BodyReaderHttpServletRequestWrapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForbiddenParamFilter implements Filter {

    /**
     * 标识禁用字符串的过滤器参数
     */
    private static final String FORBIDDENCHAR_PARAM_NAME = "forbiddenchar";

    /**
     * 配置url白名单
     */
    private static final String URLWHITELIST_PARAM_NAME = "urlwhitelist";

    /**
     * 当前请求不合法时返回的错误码
     */
    private static final String ERRORCODE_BAD_FORMAT = "sdnobasecbb.invalid_parameter.error";
    private static final String CACHE_CTRL_HEADER = "Cache-Control";
    private static final String CACHE_CTRL_VALUE = "no-cache, no-store, max-age=0";
    private static final Logger LOGGER = LoggerFactory.getLogger(ForbiddenParamFilter.class);

    /**
     * 禁用特殊字符串
     */
    private List<String> forbiddenStrList = new ArrayList<>();
    /**
     * Compared by exact equality against the stripped, normalized URI; a match skips the body and
     * query checks but not the path check.
     */
    private List<String> urlWhiteList = new ArrayList<>();

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        try {
            // A parse IOException aborts init with ServletException, so the filter never runs with
            // half-loaded lists.
            forbiddenStrList = JsonUtil.unMarshal(filterConfig.getInitParameter(FORBIDDENCHAR_PARAM_NAME),
                    new TypeReference<List<String>>() {});
            urlWhiteList = JsonUtil.unMarshal(filterConfig.getInitParameter(URLWHITELIST_PARAM_NAME),
                    new TypeReference<List<String>>() {});
        } catch (IOException e) {
            LOGGER.error("ForbiddenParamFilter init failed");
            throw new ServletException("init file failed");
        }
        LOGGER.info("ForbiddenParamFilter init ok");
    }

    @Override
    public void destroy() {
        LOGGER.error("ForbiddenParamFilter destroy ok");
    }

    /**
     * 过滤
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        // Non-HTTP requests go down the chain unchecked.
        if (!(Objects.nonNull(request) && request instanceof HttpServletRequest)) {
            chain.doFilter(request, response);
            return;
        }
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        BodyReaderHttpServletRequestWrapper requestWrapper = wrapRequest(httpRequest);
        // Only a leading /rest/ is replaced, so /rest/a/b becomes /a/b; whitelist entries must be
        // written in the stripped form.
        String reqURL = requestWrapper.getRequestURI().replaceFirst("^/rest/", "/");
        String reqURLTemp = normalize(reqURL);

        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // The path is checked before the whitelist loop, so a whitelisted path that contains a
        // forbidden string is still rejected.
        if (!isValidStr(reqURLTemp)) {
            LOGGER.error("ForbiddenParamFilter check input url[{}] failed.", reqURLTemp);
            JsonExceptionUtil.writeServiceException(httpRequest, httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                ERRORCODE_BAD_FORMAT, new ExceptionArgs());
            return;
        }
        for (String whiteUrl : urlWhiteList) {
            if (reqURLTemp.equals(whiteUrl)) {
                // The no-cache header is set on both passing routes before the chain runs;
                // rejected requests do not get it.
                httpResponse.setHeader(CACHE_CTRL_HEADER, CACHE_CTRL_VALUE);
                chain.doFilter(requestWrapper, response);
                return;
            }
        }
        // body是否合法
        String body = requestWrapper.getBody();
        // Runs before the query check, so a request that is bad in both places is reported as a
        // body failure.
        if (!isValidReqBody(body)) {
            LOGGER.error("ForbiddenParamFilter check input body,the in body contains forbidden str.");
            JsonExceptionUtil.writeServiceException(httpRequest, httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                ERRORCODE_BAD_FORMAT, new ExceptionArgs());
            return;
        }

        // queryParam是否合法
        if (!isValidReqQuery(httpRequest)) {
            // The query check reads parameters from the original request rather than the wrapper.
            LOGGER.error("ForbiddenParamFilter check input url,the in url contains forbidden str.");
            JsonExceptionUtil.writeServiceException(httpRequest, httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                ERRORCODE_BAD_FORMAT, new ExceptionArgs());
            return;
        }

        httpResponse.setHeader(CACHE_CTRL_HEADER, CACHE_CTRL_VALUE);
        chain.doFilter(requestWrapper, response);
    }

    /**
     * The content-type test is a case-insensitive substring match, so
     * "application/x-www-form-urlencoded; charset=UTF-8" also triggers the early parameter read.
     */
    private BodyReaderHttpServletRequestWrapper wrapRequest(HttpServletRequest httpRequest) {
        String contentTypeTmp = httpRequest.getContentType();
        if (contentTypeTmp != null
                && contentTypeTmp.toLowerCase(Locale.ENGLISH).contains("x-www-form-urlencoded")) {
            // if get ParameterMap after wrapRequest, the parameter will be empty string.
            // why? FormDecoder-readFormUrlEncoded method
            httpRequest.getParameterMap();
        }
        return new BodyReaderHttpServletRequestWrapper(httpRequest);
    }

    /**
     * NFKC folds compatibility characters, such as fullwidth letters, into their plain forms, so
     * they match forbidden strings written in ASCII.
     */
    private String normalize(String reqURL) throws IOException {
        String reqURLTemp = Normalizer.normalize(reqURL, Normalizer.Form.NFKC);
        if (Objects.isNull(reqURLTemp)) {
            throw new IOException();
        }
        return reqURLTemp;
    }

    /**
     * An empty or null body is valid. A body that parses is checked value by value through
     * isValidObject; if parsing throws or yields null, the raw text is scanned as one string.
     */
    private boolean isValidReqBody(String body) {
        if (StringUtils.isEmpty(body)) {
            return true;
        }
        Object object = null;
        try {
            object = JsonUtil.unMarshal(body, Object.class);
        } catch (IOException e) {
            LOGGER.info("body is not a json object");
        }
        if (object == null) {
            return isValidStr(body);
        } else {
            return isValidObject(object);
        }
    }

    /**
     * Recurses through maps and lists; only strings are scanned, so numbers, booleans and other
     * scalar values always pass.
     */
    private boolean isValidObject(Object parserObject) {
        if (parserObject instanceof Map) {
            return isValidMap((Map<Object, Object>) parserObject);
        } else if (parserObject instanceof List) {
            return isValidList((List<Object>) parserObject);
        } else if (parserObject instanceof String) {
            return isValidStr((String)parserObject);
        }
        return true;
    }

    /**
     * Keys are scanned only when they are strings; values recurse, and the first failure ends the
     * walk.
     */
    private boolean isValidMap(Map<Object, Object> parserObject) {
        Set<Map.Entry<Object, Object>> entrySet = parserObject.entrySet();
        for (Map.Entry<Object, Object> metry : entrySet) {
            Object key = metry.getKey();
            if (key instanceof String) {
                if (!isValidStr((String) key)) {
                    return false;
                }
            }
            Object value = metry.getValue();
            if (!isValidObject(value)) {
                return false;
            }
        }
        return true;
    }

    private boolean isValidList(List<Object> parserObject) {
        for (Object obj : parserObject) {
            if (!isValidObject(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each forbidden string is tested twice: first by case-sensitive containment, then by its
     * UTF-8 URL-encoded form with both sides upper-cased. For example, "<" encodes to "%3C", so a
     * parameter holding "%3c" also fails. An empty or null parameter is valid.
     */
    private boolean isValidStr(String param) {
        if (StringUtils.isEmpty(param)) {
            return true;
        }
        for (String forbiddenStr : forbiddenStrList) {
            if (param.contains(forbiddenStr)) {
                return false;
            }
            try {
                String encodedForbiddenStr = URLEncoder.encode(forbiddenStr, "UTF-8");
                if (param.toUpperCase(Locale.ENGLISH)
                        .contains(encodedForbiddenStr.toUpperCase(Locale.ENGLISH))) {
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                LOGGER.error("UnsupportedEncodingException");
            }
        }
        return true;
    }

    /**
     * Each name is checked together with every value getParameterValues returns for it.
     */
    private boolean isValidReqQuery(HttpServletRequest httpRequest) {
        Enumeration<String> en = httpRequest.getParameterNames();
        String paramName;
        String paramValue;
        while (en.hasMoreElements()) {
            paramName = en.nextElement();
            if (!isValidStr(paramName)) {
                LOGGER.error("ForbiddenParamFilter check input url param failed.");
                return false;
            }
            String[] paramValues = httpRequest.getParameterValues(paramName);
            // A null values array for a name is treated as having no values.
            for (int i = 0; paramValues != null && i < paramValues.length; i++) {
                paramValue = paramValues[i];
                if (!isValidStr(paramValue)) {
                    LOGGER.error("ForbiddenParamFilter check input url param failed.");
                    return false;
                }
            }
        }
        return true;
    }
}
