/*
 * Prepares RestfulParametes for outgoing REST calls. constructRestParameters sets a JSON
 * content-type header and, for a non-null object, serializes it through RestTransferUtil as the
 * raw body. addLocalRestParameters then copies the caller's language from the incoming servlet
 * request into an x-local-lang header. That request is passed in directly or taken from
 * SysContextInfoThreadLocal for the current thread.
 */
package com.huawei.netmatrix.unicbb.util.rest.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.util.thread.context.SysContextInfoThreadLocal;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RequestUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(com.huawei.netmatrix.unicbb.util.rest.util.RequestUtils.class);

    private RequestUtils() {
    }

    public static RestfulParametes constructRestParameters(Object sendObj) throws ServiceException {

        RestfulParametes restParametes = new RestfulParametes();
        // 设置默认请求头
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        if (sendObj != null) {
            // Serialization failures arrive as ServiceException from RestTransferUtil and pass
            // straight through to the caller.
            String strJsonReq = RestTransferUtil.tansferRequest(sendObj);
            restParametes.setRawData(strJsonReq);
        }
        return restParametes;
    }

    public static void addLocalRestParameters(RestfulParametes restParametes, HttpServletRequest httpReq) {
        try {
            if (httpReq == null) {
                return;
            }
            String localLang = null;
            String localLangKey = "locale";
            Cookie[] cookies = httpReq.getCookies();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (localLangKey.equalsIgnoreCase(cookie.getName())) {
                        localLang = cookie.getValue();
                        break;
                    }
                }
            }
            // The cookie named "locale", matched ignoring case, wins; the x-local-lang request
            // header is the fallback, and the outgoing header uses the x-local-lang name whichever
            // source supplied the value.
            localLangKey = "x-local-lang";
            if (StringUtils.isEmpty(localLang)) {
                localLang = httpReq.getHeader(localLangKey);
            }
            if (!StringUtils.isEmpty(localLang)) {
                restParametes.putHttpContextHeader(localLangKey, localLang);
            }
        } catch (IllegalStateException e) {
            // IllegalStateException raised while reading the request is logged rather than
            // rethrown.
            LOGGER.error("addLocalRestParameters IllegalStateException fail, exception message:{}", e.getMessage());
        }

    }

    public static void addLocalRestParameters(RestfulParametes restParametes) {
        HttpServletRequest httpReq = SysContextInfoThreadLocal.getHttpServletRequest();
        addLocalRestParameters(restParametes, httpReq);
    }
}
