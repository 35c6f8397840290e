package com.huawei.netmatrix.unicbb.swagger.validator.model;

import com.huawei.bsp.roa.common.HttpContext;

/**
 * RestContext Parser<br/>
 */
public interface RestContextParser {
    /**
     * @param key
     *            key
     * @param process
     *            process to set
     */
    void process(String key, Object process);

    /**
     * @return HttpContext
     */
    HttpContext getHttpContext();

    /**
     * @param response
     *            the rsp to set
     */
    void response(String response);

    /**
     * 获取请求body消息体
     *
     * @return 获取请求body消息体
     */
    Object body();
}
