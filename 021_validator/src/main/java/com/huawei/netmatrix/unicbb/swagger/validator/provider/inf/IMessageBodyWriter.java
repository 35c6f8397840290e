package com.huawei.netmatrix.unicbb.swagger.validator.provider.inf;

import io.swagger.v3.oas.models.parameters.RequestBody;

/**
 * 消息体序列化接口
 */
public interface IMessageBodyWriter {
    /**
     * @param body
     *            请求body消息体
     * @param requestBody
     *            接口定义中的RequestBody
     * @return body的文本形式
     */
    String writerTo(Object body, RequestBody requestBody);
}
