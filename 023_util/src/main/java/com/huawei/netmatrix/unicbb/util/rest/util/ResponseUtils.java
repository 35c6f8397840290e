package com.huawei.netmatrix.unicbb.util.rest.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Generic REST reply check on the status and body alone: a 2xx reply passes; any other reply
 * throws a ServiceException with the reply status as http code. An error body of the
 * {exceptionId, descArgs, reasonArgs, detailArgs, adviceArgs} form gives its id and args; any
 * other body gives the id "bad status" with the body as the first detail arg.
 */
public final class ResponseUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ResponseUtils() {
    }

    public static void checkResonseAndThrowException(RestfulResponse response) throws ServiceException {
        if (response == null) {
            throw new ServiceException("response is null");
        }
        int status = response.getStatus();
        if (status >= 200 && status < 300) {
            return;
        }
        String content = response.getResponseContent();
        JsonNode body = null;
        try {
            body = StringUtils.isEmpty(content) ? null : MAPPER.readTree(content);
        } catch (IOException e) {
            body = null;
        }
        ServiceException exception;
        if (body != null && body.hasNonNull("exceptionId")) {
            exception = new ServiceException(body.get("exceptionId").asText(), status);
            exception.setExceptionArgs(new ExceptionArgs(texts(body, "descArgs"), texts(body, "reasonArgs"),
                    texts(body, "detailArgs"), texts(body, "adviceArgs")));
        } else {
            exception = new ServiceException("bad status", status);
            exception.setExceptionArgs(new ExceptionArgs(null, null, new String[] {content}, null));
        }
        throw exception;
    }

    public static String transferResponse(RestfulResponse response) throws ServiceException {
        checkResonseAndThrowException(response);
        return response.getResponseContent();
    }

    public static <T> T transferResponse(RestfulResponse response, Class<T> clazz) throws ServiceException {
        return RestTransferUtil.transferResponse(transferResponse(response), clazz);
    }

    private static String[] texts(JsonNode body, String field) {
        JsonNode node = body.get(field);
        if (node == null || !node.isArray()) {
            return null;
        }
        String[] texts = new String[node.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = node.get(i).asText();
        }
        return texts;
    }
}
