/*
 * Helpers that copy data from an incoming servlet request into outgoing REST call parameters: the
 * content type, a language header, request headers and query parameters. They also read a backend
 * host and port from the environment. Parameter copying never overwrites a key the caller already
 * set, and it keeps only the first value of multi-valued parameters. fillRestParametersFromContext
 * works on the thread's context and only acts when a flag attribute is set there.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.util.ip.IpUtils;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public final class RestUtil {

  /**
   * Package-visible so the flag check below can compare the thread attribute against it; the
   * attribute's value must equal this same text, ignoring case.
   */
  static final String FLAG_NEED_ATTACH_PARAMAP = "flag_need_attach_paramap";

  private static final String X_LOCAL_LANG = "x-local-lang";

  private static final String BACKEND_ER_HOST = "BACKEND_ER_HOST";

  private static final String BACKEND_ER_PORT = "BACKEND_ER_PORT";

  private static final int GROUP = 2;

  private RestUtil() {}

  private static final Logger LOGGER = LoggerFactory.getLogger(RestUtil.class);

  public static void fillParams(RestfulParametes restfulParametes, HttpContext httpContext,
      boolean extractParam) {
    if (null != httpContext) {
      restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
      if (extractParam) {
        mExtractParameters(restfulParametes, httpContext.getHttpServletRequest().getParameterMap());
      }
      setLang(restfulParametes, httpContext);
    }
  }

  /**
   * fill the headers get from request
   */
  public static void fillHeaders(RestfulParametes restfulParametes, HttpContext context) {
    if (context == null || restfulParametes == null) {
      return;
    }
    HttpServletRequest request = context.getHttpServletRequest();
    Enumeration<String> headerNames = request.getHeaderNames();
    // Each header name maps to request.getHeader, which yields the first value of a repeated
    // header; the resulting map replaces the parameters' header map as a whole.
    Map<String, String> header = new HashMap<>();
    if (headerNames != null) {
      while (headerNames.hasMoreElements()) {
        String headerName = headerNames.nextElement();
        header.put(headerName, request.getHeader(headerName));
      }
    }
    restfulParametes.setHeaderMap(header);
  }

  public static RestfulOptions getBackendERInfo() {
    String host = SystemUtil.getenv(BACKEND_ER_HOST);
    String port = SystemUtil.getenv(BACKEND_ER_PORT);

    RestfulOptions addressOption = new RestfulOptions();
    // A missing variable or an invalid host yields an options object with nothing set, rather than
    // an error.
    if (StringUtils.isEmpty(host) || StringUtils.isEmpty(port)
        || !IpUtils.isValidAddress(host)) {
      return addressOption;
    }
    String regex = "^[0-9]*$";
    Pattern pattern = Pattern.compile(regex);
    // The port must be all digits after NFKC normalisation, e.g. "8443" passes and "84a3" returns
    // the empty options; a digit string too large for an int makes Integer.parseInt throw
    // NumberFormatException.
    Matcher matcher = pattern.matcher(Normalizer.normalize(port, Normalizer.Form.NFKC));
    if (!matcher.matches()) {
      return addressOption;
    }
    addressOption.setHost(host);
    addressOption.setPort(Integer.parseInt(port));
    return addressOption;
  }


  private static <K, V> void mExtractParameters(RestfulParametes dest, Map<K, V> src) {

    if (MapUtils.isEmpty(src)) {
      return;
    }

    for (Map.Entry<K, V> ety : src.entrySet()) {
      K key = ety.getKey();

      // Keys the caller already set in dest win over request parameters.
      if (null != dest.getParamMap().get(String.valueOf(key))) {
        continue;
      }

      V value = ety.getValue();
      // A String value is copied as is; for String[] only the first element is taken, e.g. {"id":
      // ["7", "8"]} gives id=7; empty arrays and any other value type are skipped.
      if (value instanceof String) {
        dest.put(String.valueOf(key), String.valueOf(value));
      } else if (value instanceof String[]) {
        String[] values = (String[]) value;
        if (ArrayUtils.isEmpty(values)) {
          continue;
        }
        dest.put(String.valueOf(key), String.valueOf(values[0]));
      }
    }
  }

  /**
   * Flattens a parameter map to one string per key with the same value rules as
   * mExtractParameters; null or empty input gives a new empty map.
   */
  public static Map<String, String> changeParameters(Map<String, Object> paramMap) {
    if (MapUtils.isEmpty(paramMap)) {
      return new HashMap<>();
    }
    Map<String, String> destMap = new HashMap<String, String>();
    for (Map.Entry<String, Object> ety : paramMap.entrySet()) {
      String key = ety.getKey();

      if (null != destMap.get(String.valueOf(key))) {
        continue;
      }

      Object value = ety.getValue();
      if (value instanceof String) {
        destMap.put(String.valueOf(key), String.valueOf(value));
      } else if (value instanceof String[]) {
        String[] values = (String[]) value;
        if (ArrayUtils.isEmpty(values)) {
          continue;
        }
        destMap.put(String.valueOf(key), String.valueOf(values[0]));
      }
    }
    return destMap;
  }

  private static void setLang(RestfulParametes restfulParametes, HttpContext httpContext) {
    String localLang = null;
    String localLangKey = "locale";
    // The language comes from the first cookie named locale, in any letter case, and otherwise
    // from the x-local-lang request header.
    Cookie[] cookies = httpContext.getHttpServletRequest().getCookies();
    if (cookies != null) {
      localLang = Arrays.stream(cookies)
          .filter(cookie -> localLangKey.equalsIgnoreCase(cookie.getName()))
          .findFirst().map(Cookie::getValue).orElse(null);
    }

    if (org.apache.commons.lang3.StringUtils.isEmpty(localLang)) {
      localLang = httpContext.getHttpServletRequest().getHeader(X_LOCAL_LANG);
    }

    // Only values of at most ten characters matching this pattern are forwarded, e.g. "en" is set
    // while "zh.CN" is dropped because of the dot; a rejected or empty value adds no header.
    Pattern regex = Pattern.compile("^[a-zA-Z-_]{0,10}$");
    if (org.apache.commons.lang3.StringUtils.isEmpty(localLang)
        || !regex.matcher(localLang).find()) {
      return;
    }
    restfulParametes.putHttpContextHeader(X_LOCAL_LANG, localLang);
  }

  /**
   * 从HttpServletRequest中取参数转到REST的ParamMap中
   *
   * @param restfulParametes RestfulParameter
   */
  static void fillRestParametersFromContext(RestfulParametes restfulParametes) {
    HttpContext httpContext = ThreadContext.getHttpContext();
    // Acts only when the thread's extra attribute equals the flag name and an HTTP context is
    // bound; otherwise the parameters are left untouched.
    if (!RestUtil.FLAG_NEED_ATTACH_PARAMAP
        .equalsIgnoreCase(ThreadContext.getExtAttr(RestUtil.FLAG_NEED_ATTACH_PARAMAP))
        || null == httpContext) {
      return;
    }

    for (Map.Entry<String, String[]> ety : getHttpContextParameterMap(httpContext).entrySet()) {
      String key = ety.getKey();
      String[] values = ety.getValue();

      // A query key is added only if the caller has not set it, using its first value.
      if (null == restfulParametes.getParamMap().get(key) && !ArrayUtils.isEmpty(values)) {
        restfulParametes.put(key, values[0]);
      }
    }
  }

  private static Map<String, String[]> getHttpContextParameterMap(HttpContext httpContext) {
    String queryString = httpContext.getHttpServletRequest().getQueryString();
    Map<String, String[]> result = new HashMap<>();
    if (org.apache.commons.lang3.StringUtils.isEmpty(queryString)) {
      LOGGER.info("getQueryParam queryString is empty.");
      return result;
    }
    // Pairs need a non-empty key and value, so for "a=1&b=x%20y&c=" the result is a=1 and b="x y"
    // while c is dropped; a repeated key keeps its last value.
    String regexExpress = "([^&=]+)=([^&=]+)";

    Pattern pattern = Pattern.compile(regexExpress);
    Matcher matcher = pattern.matcher(Normalizer.normalize(queryString, Normalizer.Form.NFKC));
    while (matcher.find()) {
      String key = matcher.group(1);
      String value = matcher.group(2);
      try {
        // If decoding fails, the still-encoded value is kept; for example, a stray % sign leaves
        // the text as it was.
        value = URLDecoder.decode(value, "UTF-8");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        LOGGER
            .warn("The getHttpContextParameterMapMethod existed unsupportedEncodingException");
      }
      result.put(key, new String[] {value});
    }

    if (result.isEmpty()) {
      LOGGER.warn("The getHttpContextParameterMapMethod's result is empty");
    }

    return result;
  }
}
