package com.huawei.netmatrix.unicbb.util.security;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.common.tokenhelper.exception.AuthServiceException;
import com.huawei.cloudsop.common.tokenhelper.token.CommonTokenManager;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** User Permission Utility Class */
public final class UserPermissionUtil {
    /**
     * ADMIN_ROLEID
     */
    public static final int ADMIN_ROLEID = 1;

    /**
     * X_USER_TOKEN
     */
    public static final String X_USER_TOKEN = "x-user-token";

    private static final Logger LOGGER = LoggerFactory.getLogger(UserPermissionUtil.class);

    private UserPermissionUtil() {
    }

    /**
     * Get user info
     *
     * @param req request
     * @return Userinfo
     */
    public static UserInfo getUserInfo(HttpServletRequest req) {
        // Returns null both when the header is missing or empty and when the token cannot be
        // parsed, so callers cannot tell the two apart.
        try {
            // If token string is null,return null
            if (StringUtils.isEmpty(req.getHeader(X_USER_TOKEN))) {
                LOGGER.warn("request x-user-token is null.");
                return null;
            }
            return new UserInfo(CommonTokenManager.getInstanse().parserOMToken(req));
        } catch (AuthServiceException e) {
            LOGGER.warn("get token exception,the exception is {}", e);
        }
        return null;
    }

    /**
     * Check if admin user or not
     *
     * @param userInfo UserInfo
     * @return boolean
     */
    public static boolean isAdminUser(UserInfo userInfo) {
        // If userinfo or user list for userinfo is equal to null,return false
        if (null == userInfo || null == userInfo.getRoleIds()) {
            return false;
        }
        return userInfo.getRoleIds().contains(ADMIN_ROLEID);
    }

    /**
     * Build restfulparameters
     *
     * @param context HttpContext
     * @param para RestfulParametes
     */
    public static void buildRestfulParametes(HttpContext context, RestfulParametes para) {
        // If context is equal to null or context http servlet request equal to null
        // then return
        if (context == null || context.getHttpServletRequest() == null) {
            return;
        }
        HttpServletRequest req = context.getHttpServletRequest();
        // The token header is copied as read from the incoming request; with no context or request
        // nothing is added.
        para.putHttpContextHeader(X_USER_TOKEN, req.getHeader(X_USER_TOKEN));
    }

    /**
     * Build resfulparameters
     *
     * @param context HttpContext
     * @param paramMap Map paramMap
     * @return RestfulParametes
     */
    public static RestfulParametes buildRestfulParametes(HttpContext context,
                                                         Map<String, String> paramMap) {
        RestfulParametes restParametes = new RestfulParametes();
        // Every parameter set built here carries a JSON content type, and the caller's token
        // header is forwarded alongside it when there is one.
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        buildRestfulParametes(context, restParametes);
        restParametes.setParamMap(paramMap);
        return restParametes;
    }

    /**
     * Check if has permission
     *
     * @param userId String
     * @param context HttpContext
     * @return boolean
     */
    public static boolean isHavePermission(String userId, HttpContext context) {
        // Get user info from context
        UserInfo user = getUserInfo(context.getHttpServletRequest());
        // context must not be null, since its request is read directly. Admins pass for any
        // userId, others only for their own id, and the token is parsed again inside isSameUser.
        if (isAdminUser(user)) {
            return true;
        }

        return isSameUser(userId, context);
    }

    /**
     * Check if same user or not
     *
     * @param userId String
     * @param context HttpContext
     * @return boolean
     */
    public static boolean isSameUser(String userId, HttpContext context) {
        // Get user info from context
        UserInfo user = getUserInfo(context.getHttpServletRequest());
        // A null userId never matches because equals(null) is false, and having no user from the
        // token also gives false.
        return null != user && user.getUserId()
                .equals(userId);
    }

    /**
     * get userId
     *
     * @param context HttpContext
     * @return String
     */
    public static String getUserId(HttpContext context) {
        // Get user info from context
        UserInfo user = getUserInfo(context.getHttpServletRequest());
        if (null != user) {
            return user.getUserId();
        }

        // Without a parsable token the result is an empty string, never null.
        return "";
    }

    /**
     * is login or not
     *
     * @param context HttpContext
     * @return is login or not
     */
    public static boolean isNotHasToken(HttpContext context) {
        // If context or its request is null, there is no token
        if (context == null || context.getHttpServletRequest() == null) {
            return true;
        }
        HttpServletRequest req = context.getHttpServletRequest();
        String token = req.getHeader(X_USER_TOKEN);
        // Only the presence of the token is checked here; it is not parsed or validated.
        return StringUtils.isEmpty(token);
    }
}
