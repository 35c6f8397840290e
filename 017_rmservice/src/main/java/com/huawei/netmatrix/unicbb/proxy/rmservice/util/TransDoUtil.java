/*
 * Pulls one named object out of a JSON request body and converts it into an instance of the given
 * class. The body is parsed into a map, and the value under key must be a JSON object. The target
 * class must be instantiable through its no-argument constructor. The value is then re-serialized
 * and parsed into that class, and each failure along the way becomes a BadParamException.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.text.MessageFormat;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 反序列化Util
 *
 */
public final class TransDoUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TransDoUtil.class);

    private static final String ERROR = "Json unMarshal to Object error.";

    private TransDoUtil() {
    }

    /**
     * 从字符串中获得值对象
     *
     * @param requestStr 请求参数字符串
     * @param key 字符串对应key名
     * @param type 类型
     * @param <T> 通用类型
     * @return 值对象
     * @throws ServiceException ServiceException
     */
    @SuppressWarnings("unchecked")
    public static <T> T getDataModelFromReqStr(String requestStr, String key, Class<T> type) throws ServiceException {
        ValidateUtil.assertNotEmpty(requestStr, "requestBodyStr");
        Map<String, Object> requestMap = null;
        try {
            // JSON parse errors arrive here as IllegalArgumentException and are reported as
            // BadParamException with a fixed message.
            requestMap = JsonUtil.fromJson(requestStr, Map.class);
        } catch (IllegalArgumentException e) {
            throw new BadParamException(ERROR);
        }
        Object dataModelObj = requestMap.get(key);
        ValidateUtil.assertNotEmpty(String.valueOf(dataModelObj), key);
        // Only JSON objects pass this check; a string, number, array or missing key (null) is
        // rejected.
        if (!(dataModelObj instanceof Map<?, ?>)) {
            final String errorMsg = MessageFormat.format("Request parameter {0} is not map object.", key);
            LOGGER.error(errorMsg);
            throw new BadParamException(errorMsg);
        }
        try {
            // The instance only shows that type can be created through an accessible no-argument
            // constructor. A class that cannot be instantiated is rejected before conversion
            // starts.
            T tNewIns = type.newInstance();
            LOGGER.info("new instance success {}", tNewIns);
        } catch (InstantiationException e) {
            final String errorMsg = MessageFormat.format("Class {0} newInstance occurs InstantiationException exception.",
                type.getSimpleName());
            LOGGER.error(errorMsg);
            throw new BadParamException(errorMsg);
        } catch (IllegalAccessException e) {
            final String errorMsg = MessageFormat.format("Class {0} newInstance occurs IllegalAccessException exception.",
                type.getSimpleName());
            LOGGER.error(errorMsg);
            throw new BadParamException(errorMsg);
        }
        try {
            // Round-tripping the map through JSON lets the JSON mapper bind nested values onto the
            // fields of type.
            T data = JsonUtil.fromJson(JsonUtil.toJson(dataModelObj), type);
            return data;
        } catch (IllegalArgumentException e) {
            throw new BadParamException(ERROR);
        }
    }
}
