/*
 * Serializes any object to JSON with one shared Jackson mapper. A mix-in registered once in the
 * static initializer makes the mapper drop the cause and stackTrace properties of Exception types.
 * A serialization failure is logged and rethrown as IllegalArgumentException.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 对异常实现过滤的序列化转换工具类 <br>
 */
public final class ExceptionFilterUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionFilterUtil.class);

    /**
     * 过滤器自定义类
     * <code>@JsonIgnoreProperties({"cause", "stackTrace"})</code>
     * 这个注解的意思也就是在JSON序列化的时候，不用进行序列化的Java的一些属性的列表。
     */
    @JsonIgnoreProperties({
        "cause", "stackTrace"
    })
    public interface ExceptionFilter {

    }

    private static final ObjectMapper SERIALIZER = new ObjectMapper();

    static {
        // The mix-in targets Exception, so the two ignored properties apply to its subclasses as
        // well, including exceptions nested inside the serialized object.
        SERIALIZER.addMixIn(Exception.class, ExceptionFilter.class);
    }

    private ExceptionFilterUtil() {
    }

    public static <T> String getJSONStrWithExceptionFilter(T obj) {
        try {
            return SERIALIZER.writeValueAsString(obj);
        } catch (IOException e) {
            LOGGER.error("<<ExceptionFilterUtil>> getExceptionStr error.");
            throw new IllegalArgumentException("getExceptionStr error.", e);
        }
    }


}
