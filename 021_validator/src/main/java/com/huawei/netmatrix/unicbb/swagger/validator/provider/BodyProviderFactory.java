/*
 * Maps a media type to a body writer through one shared instance. Only the JSON type yields a
 * writer; any other type, or null, yields an empty Optional.
 */
package com.huawei.netmatrix.unicbb.swagger.validator.provider;

import com.huawei.netmatrix.unicbb.swagger.validator.constants.Constants;
import com.huawei.netmatrix.unicbb.swagger.validator.provider.inf.IMessageBodyWriter;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * 按媒体类型提供消息体序列化器，当前支持application/json
 */
public final class BodyProviderFactory {
    private static final BodyProviderFactory INSTANCE = new BodyProviderFactory();

    /**
     * A String body is returned as it is; any other object is serialized with
     * JsonUtil.toJsonWithNull. The RequestBody argument is not used.
     */
    private final IMessageBodyWriter jsonWriter =
        (body, requestBody) -> body instanceof String ? (String) body : JsonUtil.toJsonWithNull(body);

    private BodyProviderFactory() {
    }

    public static BodyProviderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param mediaType
     *            媒体类型，可带参数，如 application/json;charset=UTF-8
     * @return 对应的序列化器
     */
    public Optional<IMessageBodyWriter> getMessageBodyWriter(String mediaType) {
        // Parameters are cut at ';' and spaces trimmed, so "application/JSON ; charset=UTF-8"
        // becomes "application/JSON" before a case-insensitive compare. A null input stays null
        // and no writer is found.
        String type = StringUtils.trim(StringUtils.substringBefore(mediaType, ";"));
        if (Constants.APPLICATION_JSON.equalsIgnoreCase(type)) {
            return Optional.of(jsonWriter);
        }
        return Optional.empty();
    }
}
