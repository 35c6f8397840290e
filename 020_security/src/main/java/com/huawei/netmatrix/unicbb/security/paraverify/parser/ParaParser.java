/*
 * Flattens an HTTP request into a map from dotted parameter keys to lists of values.
 * putAllReqParaList fixes the order. For non-GET requests the JSON body is flattened first. Query
 * parameters are added next, then short aliases for dotted keys, and finally the URL path, whole
 * and by segment. The static parse methods recurse through nested lists and maps to build keys
 * such as "user.name", and addPara appends under a key so repeated keys collect several values.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.parser;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ErrorMessageObj;
import com.huawei.netmatrix.unicbb.util.context.BodyReaderHttpServletRequestWrapper;
import com.huawei.netmatrix.unicbb.util.exception.CommExceptionUtil;
import com.huawei.netmatrix.unicbb.util.rest.util.RestTransferUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ParaParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParaParser.class);
    private static final ParaParser INSTANCE = new ParaParser();

    private ParaParser() {
    }

    public static ParaParser getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true for null without adding anything, sends lists and maps to their parsers, and
     * returns false for any other value, so a bare scalar cannot be flattened without an enclosing
     * key.
     */
    private static boolean parseJsonObject(String strKey, Object transfer, Map<String, List<Object>> mapPara) {
        if (transfer == null) {
            return true;
        }

        if (transfer instanceof List) {
            return parseListJsonObject(strKey, (List<Object>) transfer, mapPara);
        } else if (transfer instanceof Map) {
            return parseMapJsonObject(strKey, (Map<String, Object>) transfer, mapPara);
        } else {
            return false;
        }
    }

    /**
     * Maps and nested lists inside a list keep the same key, so [{"a":1},{"a":2}] under key "k"
     * yields "k.a" -> [1, 2].
     */
    private static boolean parseListJsonObject(String strKey, List<Object> transfer,
            Map<String, List<Object>> mapPara) {
        for (Object onePara : transfer) {
            if (onePara instanceof Map) {
                if (!parseMapJsonObject(strKey, (Map<String, Object>) onePara, mapPara)) {
                    return false;
                }
            } else if (onePara instanceof List) {
                if (!parseJsonObject(strKey, onePara, mapPara)) {
                    return false;
                }
            } else {
                // At the first scalar element with a non-empty key, the whole list is stored as
                // one value and the remaining elements are not inspected, e.g. {"ids":[1,2]} gives
                // "ids" -> [[1,2]]; with an empty key, as for a top-level array, scalars are
                // skipped.
                if (StringUtils.isNotEmpty(strKey)) {
                    addPara(strKey, transfer, mapPara);
                    return true;
                }
            }
        }
        return true;
    }

    private static boolean parseMapJsonObject(String strKey, Map<String, Object> onePara,
            Map<String, List<Object>> mapPara) {
        String strAllParentKey = "";
        // The parent key gets a trailing dot only when it is non-empty, so top-level body fields
        // keep their bare names.
        if (null != strKey && !strKey.isEmpty()) {
            strAllParentKey = strKey + ".";
        }
        for (Map.Entry<String, Object> oneSubPara : onePara.entrySet()) {
            Object objValue = oneSubPara.getValue();
            // Null and empty-string values are stored as they are; nested lists and maps recurse
            // under the dotted key, so an empty nested list or map (text "[]" or "{}") contributes
            // no key at all.
            if (null != objValue && null != objValue.toString() && !objValue.toString().isEmpty()) {
                if (objValue instanceof List || objValue instanceof Map) {
                    if (!parseJsonObject(strAllParentKey + oneSubPara.getKey(), objValue, mapPara)) {
                        return false;
                    }
                } else {
                    addPara(strAllParentKey + oneSubPara.getKey(), objValue, mapPara);
                }
            } else {
                addPara(strAllParentKey + oneSubPara.getKey(), objValue, mapPara);
            }
        }
        return true;
    }

    /**
     * Creates the list on a key's first value and appends afterwards, so duplicate keys accumulate
     * values rather than replace them.
     */
    static void addPara(String stringKey, Object objValue, Map<String, List<Object>> mapPara) {
        if (!mapPara.containsKey(stringKey)) {
            List<Object> valueList = Lists.newArrayList();
            valueList.add(objValue);
            mapPara.put(stringKey, valueList);
        } else {
            mapPara.get(stringKey).add(objValue);
        }
    }

    /**
     * Get all request parameters.
     */
    public boolean putAllReqParaList(BodyReaderHttpServletRequestWrapper httpRequest,
            Map<String, List<Object>> transferResponse, ErrorMessageObj errorMessageObj) {
        // The method is compared case-insensitively with "Get", so GET requests skip the body; for
        // any other method a body parse failure fails the whole call.
        if (!"Get".equalsIgnoreCase(httpRequest.getMethod())
                && !putAllReqParaListOfBody(httpRequest, transferResponse, errorMessageObj)) {
            LOGGER.error("getReqParaListOfBody failed");
            return false;
        }
        if (!putAllReqParaListOfQueryPara(httpRequest, transferResponse)) {
            LOGGER.error("getReqParaListOfQueryPara failed");
            return false;
        }
        // 同时以最后一段作为短键存入带"."的参数
        putAllShortKeyPara(transferResponse);
        // Aliases are derived before the URL entries are added, so "urlpath.total" and the index
        // keys never get short aliases; "/rest/a/b" is stored as "/a/b".
        String reqURL = httpRequest.getRequestURI().replaceFirst("^/rest/", "/");
        // 存入total，即整个url
        addPara("urlpath.total", reqURL, transferResponse);
        // 存入index，即分段之后的url
        String[] reqURLPathPara = reqURL.split("/");
        // "/a/b" splits into "", "a" and "b", so for a path starting with a slash urlpath.index.0
        // holds the empty string.
        IntStream.range(0, reqURLPathPara.length).forEach(index ->
            addPara("urlpath.index." + index, reqURLPathPara[index], transferResponse));
        return true;
    }

    private void putAllShortKeyPara(Map<String, List<Object>> transferResponse) {
        // Aliases are gathered in a separate map and merged after the loop, because adding to
        // transferResponse while iterating its entry set is not allowed.
        Map<String, List<Object>> mapShortKeyPara = new HashMap<>();
        String str = "";
        for (Map.Entry<String, List<Object>> oneUrlPara : transferResponse.entrySet()) {
            // NFKC is applied only to find the alias; the long key itself stays as received.
            str = Normalizer.normalize(oneUrlPara.getKey(), Normalizer.Form.NFKC);
            if (str.contains(".")) {
                String[] strTmp = str.split("\\.");
                String strShortKey = strTmp[strTmp.length - 1];
                // An existing key is never replaced; when two dotted keys share a last segment,
                // e.g. "a.id" and "b.id", whichever is iterated last wins. The alias shares the
                // long key's value list object.
                if (!transferResponse.containsKey(strShortKey)) {
                    mapShortKeyPara.put(strShortKey, oneUrlPara.getValue());
                }
            }
        }
        transferResponse.putAll(mapShortKeyPara);
    }

    private boolean putAllReqParaListOfBody(BodyReaderHttpServletRequestWrapper httpRequest,
            Map<String, List<Object>> transferResponse, ErrorMessageObj errorMessageObj) {
        boolean bRet = false;
        try {
            String body = httpRequest.getBody();
            // An empty body adds nothing and still counts as success, and a body whose top level
            // is a scalar is dropped without failing.
            if (StringUtils.isNotEmpty(body)) {
                Object transfer = RestTransferUtil.transferResponse(body, Object.class);
                Map<String, List<Object>> mapPara = new HashMap<>();
                if (parseJsonObject("", transfer, mapPara)) {
                    // putAll replaces any values the caller's map already held under the same
                    // keys.
                    transferResponse.putAll(mapPara);
                }
            }
            bRet = true;
        } catch (ServiceException e) {
            LOGGER.error("getReqParaListOfBody:transferResponse failed. obj: {}", CommExceptionUtil.getCallStack(e));
            String message = e.getMessage();
            // Keeps the text starting one character after "Exception:" and ending two characters
            // before the last "at [", then reports it with status 400 and code 1032004.
            if (message.contains("Exception:") && message.lastIndexOf("at [") != -1) {
                message = message.substring(message.indexOf("Exception:") + "Exception:".length() + 1,
                        message.lastIndexOf("at [") - " [".length());
            }
            errorMessageObj.setErrorMessageObj(400, 1032004, message, null);
        }
        return bRet;
    }

    private boolean putAllReqParaListOfQueryPara(HttpServletRequest httpRequest,
            Map<String, List<Object>> transferResponse) {
        // Only an IOException raised while decoding makes this return false.
        boolean bRet = false;
        try {
            Enumeration<String> en = httpRequest.getParameterNames();
            putAllPara(httpRequest, transferResponse, en);
            bRet = true;
        } catch (IOException e) {
            LOGGER.warn("getReqParaListOfQueryPara failed,Obj: {}", CommExceptionUtil.getCallStack(e));
        }
        return bRet;
    }

    private void putAllPara(HttpServletRequest httpRequest, Map<String, List<Object>> transferResponse,
            Enumeration<String> en) throws UnsupportedEncodingException {
        while (en.hasMoreElements()) {
            String paramName = en.nextElement();
            for (String paramValue : httpRequest.getParameterValues(paramName)) {
                // A null value skips decoding and is stored as null.
                if (Objects.nonNull(paramValue)) {
                    // Percent signs are escaped first so they survive decoding literally while "+"
                    // still becomes a space: "a+b%41" becomes "a b%41".
                    paramValue = URLDecoder.decode(paramValue.replaceAll("%", "%25"), "UTF-8");
                    // Values that look like JSON and parse to a list or map are flattened under
                    // the parameter name instead of being stored as text; if parsing fails or
                    // yields a scalar, the decoded string is stored.
                    if (checkInludeJsonObject(paramValue)) {
                        // 参数值为json时，分割处理
                        Object objValue = handleParmaValue(paramValue);
                        if (objValue instanceof List || objValue instanceof Map) {
                            transferObjValue(transferResponse, paramName, objValue);
                            continue;
                        }
                    }
                }
                // 参数值为普通字符串
                addPara(paramName, paramValue, transferResponse);
            }
        }
    }

    private void transferObjValue(Map<String, List<Object>> transferResponse,
                                  String paramName, Object objValue) {
        // Flattened entries are appended with computeIfAbsent rather than putAll, so they add to
        // values already collected from the body or earlier parameters under the same keys.
        Map<String, List<Object>> mapPara = new HashMap<>();
        if (parseJsonObject(paramName, objValue, mapPara)) {
            mapPara.forEach((key, values) ->
                transferResponse.computeIfAbsent(key, k -> Lists.newArrayList()).addAll(values));
        }
    }

    private Object handleParmaValue(String paramValue) {
        try {
            // Returns null on parse failure so the caller falls back to storing the decoded
            // string.
            return RestTransferUtil.transferResponse(paramValue, Object.class);
        } catch (ServiceException e) {
            LOGGER.warn("getReqParaListOfQueryPara:transferResponse failed."
                    + "obj: {}", CommExceptionUtil.getCallStack(e));
        }

        return null;
    }

    private boolean checkInludeJsonObject(String paramValue) {
        // NFKC folds compatibility forms such as fullwidth brackets into ASCII ones before the
        // test. Only one opening and one closing bracket of either kind are needed, so "{a]"
        // passes while "a{b" does not.
        String str = Normalizer.normalize(paramValue, Normalizer.Form.NFKC);
        if (!str.contains("{") && !str.contains("[")) {
            return false;
        }

        return str.contains("}") || str.contains("]");
    }
}
