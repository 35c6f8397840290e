/*
 * Convenience wrappers that send a GET or POST through RestfulProxy and map the JSON body to a
 * type. getObjList builds a List<T> Jackson type from the element class, and it reports an
 * unreadable body as a ServiceReturnErrorException.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.fasterxml.jackson.databind.JavaType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnErrorException;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RestTemplate {
  private static final Logger LOGGER = LoggerFactory.getLogger(RestTemplate.class);

  private RestTemplate() {}

  public static <T> T getObj(String uri, Class<T> clazz) throws ServiceException {
    RestfulResponse response = RestfulProxy.get(uri);
    // The body is mapped straight to clazz; a null or malformed body is left to JsonUtil.fromJson
    // to handle.
    return JsonUtil.fromJson(response.getResponseContent(), clazz);
  }

  public static <T> List<T> getObjList(String uri, Class<T> clazz) throws ServiceException {
    RestfulResponse response = RestfulProxy.get(uri);
    JavaType javaType =
        JsonUtil.getMapper().getTypeFactory().constructParametricType(List.class, clazz);
    try {
      return JsonUtil.getMapper().readValue(response.getResponseContent(), javaType);
    } catch (IOException e) {
      LOGGER.warn("read for json fail.", e);
    }
    // Only reached after readValue fails; the cause is logged above and the raw response travels
    // with this exception.
    throw new ServiceReturnErrorException("GET", uri, response);
  }

  public static <T> T postObj(String uri, RestfulParametes restParametes, Class<T> clazz)
      throws ServiceException {
    RestfulResponse response = RestfulProxy.post(uri, restParametes);
    return JsonUtil.fromJson(response.getResponseContent(), clazz);
  }
}
