/*
 * Reads caller identity (user id, name, roles, tokens, client IPv4 address) from fixed request
 * headers, copies some of it onto outgoing REST parameters, and writes a JSON error body to a
 * response. Each getter comes in two forms: the HttpContext form unwraps the servlet request and
 * delegates to the request form. Most HttpContext forms throw IllegalArgumentException on a null
 * context, while getUserToken and getRoleList(HttpContext) log and return null instead. Every
 * request form logs and returns null for a null request, so callers must accept null results.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.request;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取用户信息的方法
 */
public final class HttpContextUtil {
    public static final String MEDIA_TYPE_JSON = "application/json;charset=UTF-8";

    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final String TOKEN_HEADER = "x-service-token";

    public static final String USERID_HEADER = "x-user-id";

    public static final String USERNAME_HEADER = "x-user-name";

    public static final String USERROLE_HEADER = "x-user-roles";

    public static final String CLIENT_ADDR_HEADER = "x-real-client-addr";

    public static final String X_AUTH_TOKEN = "X-Auth-Token";

    private static final String X_USER_TOKEN = "x-user-token";

    /**
     * Charset used to turn a header value back into its raw bytes before decoding them as UTF-8 in
     * getUserName.
     */
    private static final Charset FIELD_ENC = StandardCharsets.ISO_8859_1;

    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpContextUtil.class);

    private static final String FOURTIME = "Input param httpcontext can't be null";

    private HttpContextUtil() {
    }

    /**
     * 获取请求用户id
     * 
     * @param context
     *            上下文
     * @return String 用户id字符串
     */
    public static String getUserID(HttpContext context) {
        if (context == null) {
            throw new IllegalArgumentException(FOURTIME);
        }
        // A context whose request is null gets past the check above and reaches the request
        // overload, which logs and returns null.
        return getUserID(context.getHttpServletRequest());
    }

    /**
     * 获取请求用户ID
     * 
     * @param httpRequest
     *            http请求
     * @return String 用户id字符串
     */
    public static String getUserID(HttpServletRequest httpRequest) {
        if (httpRequest == null) {
            LOGGER.error(FOURTIME);
            return null;
        }
        return httpRequest.getHeader(USERID_HEADER);
    }

    /**
     * 获取请求用户名称
     * 
     * @param context
     *            请求上下文
     * @return String 用户名称
     */
    public static String getUserName(HttpContext context) {
        if (context == null) {
            throw new IllegalArgumentException(FOURTIME);
        }
        return getUserName(context.getHttpServletRequest());
    }

    /**
     * 获取请求用户名称
     * 
     * @param req
     *            请求
     * @return String 用户名称
     */
    public static String getUserName(HttpServletRequest req) {
        if (req == null) {
            LOGGER.error(FOURTIME);
            return null;
        }
        // A null header is passed through as null; only a present value is re-decoded.
        String userName = req.getHeader(USERNAME_HEADER);
        if (userName != null) {
            // Servlet containers usually decode header bytes as ISO-8859-1, so a UTF-8 name
            // arrives split into one char per byte. Encoding back with ISO-8859-1 restores the
            // bytes, and decoding them as UTF-8 rebuilds the name. For example, "张" sent as E5 BC
            // A0 arrives as three Latin-1 chars and comes back as "张".
            userName = new String(userName.getBytes(FIELD_ENC), UTF_8);
        }
        return userName;
    }

    /**
     * 获取请求用户的令牌 = 》 主要用于检验用户登录
     * 
     * @param context
     *            上下文
     * @return String 请求用户的令牌
     */
    public static String getToken(HttpContext context) {
        if (context == null) {
            throw new IllegalArgumentException(FOURTIME);
        }
        return getToken(context.getHttpServletRequest());
    }

    /**
     * 获取请求用户的令牌
     * 
     * @param httpRequest
     *            请求
     * @return String 请求用户的令牌
     */
    public static String getToken(HttpServletRequest httpRequest) {
        if (httpRequest == null) {
            LOGGER.error(FOURTIME);
            return null;
        }
        return httpRequest.getHeader(TOKEN_HEADER);
    }

    /**
     * 获取用户登录IP地址
     * 
     * @param context
     *            上下文
     * @return String IP地址
     */
    public static String getLoginAddress(HttpContext context) {
        if (context == null) {
            throw new IllegalArgumentException(FOURTIME);
        }
        return getLoginAddress(context.getHttpServletRequest());
    }

    /**
     * 获取用户登录IP地址
     * 
     * @param httpRequest
     *            请求
     * @return String IP地址
     */
    public static String getLoginAddress(HttpServletRequest httpRequest) {
        if (httpRequest == null) {
            LOGGER.error(FOURTIME);
            return null;
        }
        // The forwarded client address header takes priority; the socket peer address is only a
        // fallback.
        String ipAddress = httpRequest.getHeader(CLIENT_ADDR_HEADER);
        String ipRegex = "^((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d"
                + "|((1\\d{2})|([1-9]?\\d)))$";
        // A missing or non-matching header falls back to getRemoteAddr, so the result is only null
        // when the request itself is null.
        if (ipAddress == null || !ipAddress.matches(ipRegex)) {
            ipAddress = httpRequest.getRemoteAddr();
        }
        return ipAddress;
    }

    /**
     * 获取用户token
     * 
     * @param context
     *            上下文
     * @return String token
     */
    public static String getUserToken(HttpContext context) {
        // Unlike the other context overloads, a null context or null request is logged and yields
        // null rather than an exception.
        if (context == null || context.getHttpServletRequest() == null) {
            LOGGER.error(FOURTIME);
            return null;
        }
        String userToken = null;
        try {
            userToken = context.getHttpServletRequest().getHeader(X_USER_TOKEN);
        } catch (IllegalStateException e) {
            // An IllegalStateException from reading the header is logged at info level and turns
            // into a null token instead of reaching the caller.
            LOGGER.info("try get user token failed!");
        }
        return userToken;
    }

    /**
     * 获取用户角色
     * 
     * @param httpRequest
     *            请求
     * @return String 角色
     */
    public static String getRoleList(HttpServletRequest httpRequest) {
        if (httpRequest == null) {
            LOGGER.error(FOURTIME);
            return null;
        }
        return httpRequest.getHeader(USERROLE_HEADER);
    }

    /**
     * 获取用户角色
     * 
     * @param context
     *            上下文
     * @return String 角色列表
     */
    public static String getRoleList(HttpContext context) {
        if (context == null) {
            LOGGER.error(FOURTIME);
            return null;
        }
        return getRoleList(context.getHttpServletRequest());
    }

    /**
     * 补齐用户信息
     * 
     * @param httpRequest
     *            请求
     * @param restParametes
     *            restful构造参数
     * @return 构造完成的restParametes对象
     */
    public static RestfulParametes copyUserInfo(HttpServletRequest httpRequest, RestfulParametes restParametes) {
        // restParametes must be non-null because it is used directly. With a null request, both
        // headers are put with null values, since the getters return null.
        restParametes.putHttpContextHeader(CLIENT_ADDR_HEADER, getLoginAddress(httpRequest));
        restParametes.putHttpContextHeader(USERID_HEADER, getUserID(httpRequest));
        return restParametes;
    }

    /**
     * 返回restful请求结果信息
     * 
     * @param httpResponse
     *            http请求响应信息
     * @param httpCode
     *            http请求响应编码
     * @param errCode
     *            错误编码
     * @param msg
     *            信息
     */
    public static void writeResponse(HttpServletResponse httpResponse, int httpCode, int errCode, String msg) {
        // Status, content type and character encoding are set before getWriter, because the
        // encoding has to be fixed before the writer is obtained for UTF-8 output to apply.
        httpResponse.setStatus(httpCode);
        httpResponse.setContentType("application/json");
        httpResponse.setCharacterEncoding("UTF-8");
        // The body carries errCode as the exceptionId string, for example 1001 gives
        // "exceptionId":"1001", with a fixed exceptionType and null argument fields.
        String data = "{\"exceptionId\":\"" + errCode
                + "\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\","
                + "\"descArgs\":null,\"reasonArgs\":null,\"detailArgs\":null,\"adviceArgs\":null}";
        PrintWriter pw = null;
        try {
            pw = httpResponse.getWriter();
            pw.append(data);
        } catch (IOException e) {
            LOGGER.error("write Response error.", e);
            return;
        } finally {
            // The writer is closed in finally whether append succeeded or not, which also ends the
            // response body.
            if (null != pw) {
                pw.close();
            }
        }
    }
}
