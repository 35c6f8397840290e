/*
 * Builds multi-line text blocks for logging REST calls. A request block has a method and URI
 * header, then the query parameters and payload; a response block has a header with the status,
 * then the body. Bodies go through getJsonLogStr, which swaps any text containing a password-like
 * word for a fixed notice and pretty-prints the rest when it parses as JSON. One shared instance
 * holds the Jackson ObjectMapper used for the pretty printing.
 */
package com.huawei.netmatrix.unicbb.util.log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.io.IOException;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 记录rest接口访问信息工具类
 */
public final class RestMsgLogStringUtil {

    private static final RestMsgLogStringUtil INSTANCE = new RestMsgLogStringUtil();

    private static final String RN = "\r\n";

    private final ObjectMapper mapper = new ObjectMapper();

    private RestMsgLogStringUtil() {}

    public static RestMsgLogStringUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The whole string is replaced as soon as any of the six spellings appears anywhere. For
     * example, a payload containing "userPwd" is logged only as the notice.
     */
    private String securityStringCheck(String value) {
        if(StringUtils.isEmpty(value)) {
            return value;
        }

        boolean flag = value.contains("password") || value.contains("Password") ||
                value.contains("PASSWORD") || value.contains("PWD");
        if(flag || value.contains("pwd") || value.contains("Pwd")) {
            return "include password,ignore the string.";
        }

        return value;
    }

    public String buildRestHeaderLogString(String uri, RestfulParametes restParametes, String method) {
        StringBuffer sb = new StringBuffer();
        sb.append(RN).append("******   Restful invoke [ " + method + "  " + uri + " ]******").append(RN)
            .append("--------------- Request param ---------------").append(RN);

        // With null parameters, only the header lines and the final line break are written; the
        // payload heading is skipped too.
        if (restParametes != null) {
            if (MapUtils.isNotEmpty(restParametes.getParamMap())) {
                // The parameter map is printed through its toString and checked as one string.
                sb.append(securityStringCheck(restParametes.getParamMap().toString())).append(RN);
            }

            sb.append("--------------- Request Payload ---------------").append(RN);
            if(StringUtils.isNotEmpty(restParametes.getRawData())) {
                sb.append(getJsonLogStr(restParametes.getRawData()));
            }
        }
        sb.append(RN);

        return sb.toString();
    }

    public String buildRestResponseLogString(String uri, RestfulResponse response, String method) {
        StringBuffer sb = new StringBuffer();
        // Calling getStatus on a null response throws NullPointerException here.
        sb.append(RN).append("******   Restful response [ " + method + "  " + uri + " " + response.getStatus() + "  ]******")
            .append(RN);

        if(StringUtils.isNotEmpty(response.getResponseContent())) {
            sb.append(getJsonLogStr(response.getResponseContent()));
        }
        sb.append(RN);

        return sb.toString();
    }

    public String getJsonLogStr(Object obj) {
        // A null object gives an empty string; anything else is serialized by JsonUtil and then
        // logged like a string.
        if(Objects.nonNull(obj)) {
            return getJsonLogStr(JsonUtil.toJson(obj));
        }
        return "";
    }

    public String getJsonLogStr(String content) {
        if(StringUtils.isEmpty(content)) {
            return content;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(RN);

        // The password check runs before parsing. The notice is not valid JSON, so it is appended
        // as plain text.
        String logStr = securityStringCheck(content);

        if(isJsonStr(logStr)) {
            try {
                // The text is parsed to a generic Object and written back with indentation. If
                // that throws IOException, the unformatted text is used instead.
                String jsonStr = mapper.writerWithDefaultPrettyPrinter()
                    .writeValueAsString(JsonUtil.fromJson(logStr, Object.class));
                sb.append(jsonStr);
            }
            catch(IOException e) {
                // 此处不需要做特殊处理
                sb.append(logStr);
            }
        }
        else {
            sb.append(logStr);
        }

        return sb.toString();
    }

    private boolean isJsonStr(String content) {
        // Validity is tested by a full parse into a tree with a fresh mapper, so JSON content is
        // parsed twice per call.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            objectMapper.readTree(content);
            return true;
        }
        catch(IOException e) {
            return false;
        }
    }
}
