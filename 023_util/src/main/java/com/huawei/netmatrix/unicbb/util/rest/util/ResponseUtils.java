/*
 * Turns a REST response into either its body or a thrown ServiceException. The transfer methods
 * run the status check first and read or convert the body only after it passes. On failure the
 * check parses the body as JSON. When the body names an exceptionId, the id and four argument
 * lists are copied into the exception; a body that cannot be parsed or has no id leaves the status
 * as the id.
 */
package com.huawei.netmatrix.unicbb.util.rest.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks REST responses and reads their bodies.
 */
public final class ResponseUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseUtils.class);

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * The order of these keys is the order of the arguments passed to ExceptionArgs at the end of
     * the check.
     */
    private static final String[] ARG_KEYS = {"descArgs", "reasonArgs", "detailArgs", "adviceArgs"};

    private ResponseUtils() {
    }

    /**
     * A 2xx response passes. Otherwise a ServiceException with the response status as http code;
     * its id and arguments come from an error body {"exceptionId":..,"descArgs":[..],..}, else the
     * id is the status and the message the body.
     */
    public static void checkResonseAndThrowException(RestfulResponse response) throws ServiceException {
        if (response == null) {
            throw new ServiceException("response is null");
        }
        int status = response.getStatus();
        // Only 200 to 299 passes; 1xx and 3xx responses are treated as failures too.
        if (status >= 200 && status < 300) {
            return;
        }
        String content = response.getResponseContent();
        LOGGER.error("http status is {}, response is {}", status, content);
        ServiceException exception = new ServiceException(String.valueOf(status), content);
        exception.setHttpCode(status);
        // A body that is not JSON gives null here, so the exception keeps the status as id and the
        // body as message.
        JsonNode body = readTree(content);
        if (body != null && body.hasNonNull("exceptionId")) {
            exception.setId(body.get("exceptionId").asText());
            String[][] args = new String[ARG_KEYS.length][];
            for (int i = 0; i < ARG_KEYS.length; i++) {
                // A missing key gives null, and a single non-array value becomes a one-element
                // array, so "descArgs":"x" and ["x"] read the same.
                args[i] = toArray(body.get(ARG_KEYS[i]));
            }
            exception.setExceptionArgs(new ExceptionArgs(args[0], args[1], args[2], args[3]));
        }
        throw exception;
    }

    public static <T> T transferResponse(RestfulResponse response, Class<T> clazz) throws ServiceException {
        checkResonseAndThrowException(response);
        return RestTransferUtil.transferResponse(response.getResponseContent(), clazz);
    }

    public static String transferResponse(RestfulResponse response) throws ServiceException {
        checkResonseAndThrowException(response);
        return response.getResponseContent();
    }

    private static JsonNode readTree(String content) {
        try {
            // Null content skips parsing; Jackson's parse errors are IOExceptions and also give
            // null.
            return content == null ? null : MAPPER.readTree(content);
        } catch (IOException e) {
            return null;
        }
    }

    private static String[] toArray(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        if (!node.isArray()) {
            return new String[] {node.asText()};
        }
        String[] values = new String[node.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = node.get(i).asText();
        }
        return values;
    }
}
