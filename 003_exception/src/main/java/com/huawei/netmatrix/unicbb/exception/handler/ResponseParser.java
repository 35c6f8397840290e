/*
 * Classifies a REST response by its status and by marker strings in its body, and uses Jackson to
 * turn a JSON body into a given exception model type. doCheckBaseExceptionMo reports a null
 * response, success, or one of three known error formats; anything else falls to
 * RESPONSE_OTHER_EXCEPTION.
 */
package com.huawei.netmatrix.unicbb.exception.handler;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.model.CheckType;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResponseParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseParser.class);

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * <获取exception MO>
     * 
     * @param responseJson 响应内容
     * @param clazz 目标类型
     * @return 反序列化结果，失败时为null
     */
    static <T> T getExceptionMO(String responseJson, Class<T> clazz) {
        try {
            // Unknown JSON fields are ignored, so a body with extra fields still maps. The shared
            // static mapper is reconfigured on every call.
            OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return OBJECT_MAPPER.readValue(responseJson, clazz);
        } catch (IOException e) {
            LOGGER.error("Deserialization error. {}", e);
        }
        // Null means the body could not be parsed into clazz.
        return null;
    }

    /**
     * <判断请求结果>
     * 
     * @param response 响应
     * @return CheckType
     */
    public CheckType doCheckBaseExceptionMo(RestfulResponse response) {
        if (null == response) {
            return CheckType.RESPONSE_NULL;
        }
        // Success is decided by BaseExceptionResponseHelper.isSucess on the status code; the body
        // is read only for failures.
        if (BaseExceptionResponseHelper.isSucess(response.getStatus())) {
            return CheckType.RESPONSE_OK;
        }
        String responseJson = response.getResponseContent();

        // 根据响应内容中的标识区分异常类型
        if (responseJson.contains("exception_framework2_0")) {
            return CheckType.RESPONSE_BASE_EXCEPTION;
        }
        if (responseJson.contains("SERVICE_EXCEPTION")) {
            return CheckType.RESPONSE_COMMON_EXCEPTION;
        }
        if (responseJson.contains("ROA_EXFRAME_EXCEPTION")) {
            return CheckType.RESPONSE_ROA_EXCEPTION;
        }
        return CheckType.RESPONSE_OTHER_EXCEPTION;
    }
}
