/*
 * Turns objects into JSON strings using the shared mappers from JsonMapperBuilder, and reads the
 * @JsonProperty name of enum constants; JsonUtil exposes these package-private methods. The mapper
 * chosen decides whether null properties appear and whether a root name wraps the output. Write
 * failures are logged with their stack and rethrown as IllegalArgumentException.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.IOException;
import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JsonSerializeUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonSerializeUtil.class);

    private static final String PARSER_TO_JSON_ERROR = "Parser object to json error, {}.";

    private JsonSerializeUtil() {
    }

    static String toJson(Object obj) {
        // Uses MAPPER, so null properties are left out.
        return toJson(JsonMapperBuilder.getMapper(), obj);
    }

    static String toJson(ObjectMapper mapper, Object obj) {
        // Returns null, not the text "null", when either argument is null.
        if (mapper == null || obj == null) {
            LOGGER.error("The mapper or obj is null");
            return null;
        }

        try {
            return mapper.writeValueAsString(obj);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            // The cause is not attached here, so only the log holds the stack.
            throw new IllegalArgumentException(PARSER_TO_JSON_ERROR);
        }
    }
    
    static String toJson(Object obj, boolean withRoot) {
        return withRoot ? toJsonWithRoot(obj) : toJson(obj);
    }

    static String toJsonWithNull(Object obj) {
        try {
            // MAPPER_NATIVE writes null properties, and a null obj becomes the text "null" because
            // nothing checks it first.
            return JsonMapperBuilder.getMapperNative().writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException(PARSER_TO_JSON_ERROR);
        }
    }

    static String toJsonWithRoot(Object obj) {
        try {
            // Only a class annotated with @JsonRootName goes through MAPPER_ROOT, which gives
            // {"rootName":{...}}; other objects, and null, fall back to toJson.
            if (obj == null || (obj.getClass().getAnnotation(JsonRootName.class) == null)) {
                return toJson(obj);
            }
            return JsonMapperBuilder.getMapperRoot().writeValueAsString(obj);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException(PARSER_TO_JSON_ERROR, e);
        }
    }
    
    static String getJsonPropertyValue(Enum<?> enumField) {
        if (enumField == null) {
            return null;
        }
        
        Field field;
        try {
            // getDeclaringClass, not getClass, finds the field even for a constant with its own
            // body. For example, a constant annotated @JsonProperty("red") yields "red", and one
            // without the annotation yields null.
            field = enumField.getDeclaringClass().getDeclaredField(enumField.name());
        } catch (NoSuchFieldException | SecurityException e) {
            return null;
        }
        
        JsonProperty property = field.getAnnotation(JsonProperty.class);
        return property != null ? property.value() : null;
    }

}
