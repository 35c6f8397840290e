/*
 * Converts between JSON strings and Java objects with Jackson for REST calls. transferResponse
 * reads JSON into a given class with a mapper set to ignore unknown properties, and tansferRequest
 * writes an object to JSON with a second mapper left at default settings. Empty or null input is
 * logged and yields null or an empty string, while Jackson I/O failures are logged with their call
 * stack and rethrown as ServiceException.
 */
package com.huawei.netmatrix.unicbb.util.rest.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.exception.CommExceptionUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public final class RestTransferUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestTransferUtil.class);

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * A separate mapper keeps the serializing side at Jackson's default settings.
     */
    private static final ObjectMapper OBJECT_MAPPER1 = new ObjectMapper();
    static {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);//反序列化时遇到新增字段按照忽略处理
    }
    private RestTransferUtil() {
    }
    public static <T> T transferResponse(String responseJson, Class<T> responseClass) throws ServiceException {

        // Callers get null for an empty body or a missing class, but a malformed body throws
        // ServiceException.
        if (StringUtils.isEmpty(responseJson)) {
            LOGGER.error("responseJson is empty.");
            return null;
        }

        if (responseClass == null) {
            LOGGER.error("responseClass is null");
            return null;
        }

        try {
            OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return OBJECT_MAPPER.readValue(responseJson, responseClass);
        } catch (IOException e) {
            LOGGER.error("transfer the response json string has some error: {}", CommExceptionUtil.getCallStack(e));
            throw new ServiceException("transfer response error");
        }

    }

    public static String tansferRequest(Object pojoObject) throws ServiceException {
        if (pojoObject == null) {
            LOGGER.error("pojoObject is null");
            // A null object gives "" as the JSON body, not the text "null".
            return "";
        }

        try {
            return OBJECT_MAPPER1.writeValueAsString(pojoObject);
        } catch (IOException e) {
            LOGGER.error("transfer the request pojo object to the json string has some error: {}",
                    CommExceptionUtil.getCallStack(e));
            throw new ServiceException("transfer request error");
        }
    }

}
