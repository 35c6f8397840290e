/*
 * Turns logged parameter values into text for LocationLogger through one shared ObjectMapper. The
 * mapper leaves out properties with the listed names and members marked NoPrintField, omits null
 * properties and ignores unknown properties when reading. Exceptions are written as call stacks,
 * and other values as JSON. JSON longer than MAX_SIZE characters is split across lines.
 */
package com.huawei.netmatrix.unicbb.model.util.log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.huawei.netmatrix.unicbb.model.base.SvcModel;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 解析器工具类
 *
 */
public final class LocationLoggerUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Largest number of characters written on one line before appendMapperValue inserts a line
     * break.
     */
    private static final int MAX_SIZE = 50000;

    /**
     * Property names removed by the filter. Because LoggerFilterIntrospector gives every class the
     * filter id, the exclusion reaches every bean the mapper serializes.
     */
    private static final Set<String> FILTER_FIELDS = new HashSet<>(8);
    static {
        FILTER_FIELDS.add("password");
        FILTER_FIELDS.add("value");
        FILTER_FIELDS.add("bgpPeersAuthKey");
        FILTER_FIELDS.add("authKey");
        FILTER_FIELDS.add("bgpkey");
        FILTER_FIELDS.add("accessKeyId");
        FILTER_FIELDS.add("securityKeyId");
        FILTER_FIELDS.add("parameterValue");
        FILTER_FIELDS.add("headers");
        FILTER_FIELDS.add("x-user-token");
        SimpleFilterProvider provider =
            new SimpleFilterProvider() // Filter params
                .addFilter(LoggerFilterIntrospector.FILTER_ID,
                    SimpleBeanPropertyFilter.serializeAllExcept(FILTER_FIELDS));
        // set filter into mapper
        MAPPER.setFilterProvider(provider);
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // disable FAIL_ON_UNKNOWN_PROPERTIES
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // set annotationintrospectors
        AnnotationIntrospectorPair annotationIntrospectorPair =
            new AnnotationIntrospectorPair(new LoggerFilterIntrospector(), new JacksonAnnotationIntrospector());
        // The custom introspector is consulted first, so its ignore marker and filter id take
        // effect, with Jackson's own annotations handled by the second.
        MAPPER.setAnnotationIntrospector(annotationIntrospectorPair);
    }

    private LocationLoggerUtil() {
    }

    /**
     * Appends "name:value ,"; a null value gives "name: ,", with no JSON.
     */
    public static void appendParamInfo(StringBuilder strbuf, String name, Object value) {
        strbuf.append(name).append(':');
        if (value != null) {
            if (value instanceof Exception) {
                strbuf.append(ExceptionStackLogger.getCallStack((Exception) value));
            } else {
                String valueStr;
                try {
                    valueStr = MAPPER.writeValueAsString(convertValue(value));
                } catch (IOException | IllegalArgumentException e) {
                    // A failed serialization becomes this fixed text, so logging never throws for
                    // a bad value.
                    valueStr = "Print model json failed.";
                }
                appendMapperValue(strbuf, valueStr);
            }
        }
        strbuf.append(" ,");
    }

    // 将传入的实体对象转换成标准的json格式 便于后续String的构建
    private static Object convertValue(Object obj) throws IOException {
        // Model objects, the four listed scalar types and enums are serialized directly. A Double
        // or other unlisted scalar goes to convertValue with Map.class, which Jackson rejects, and
        // the caller then logs the failure text.
        if (obj instanceof SvcModel || isSimpleType(obj) || obj instanceof Enum) {
            return obj;
        }
        if (obj instanceof Collection || obj instanceof ArrayNode) {
            // Collections are written through the filtered mapper and read back as a plain List,
            // so filtered fields are already gone.
            return MAPPER.readValue(MAPPER.writeValueAsString(obj), List.class);
        }
        if (obj instanceof Map) {
            return MAPPER.readValue(MAPPER.writeValueAsString(obj), Map.class);
        }
        return MAPPER.convertValue(obj, Map.class);
    }

    private static boolean isSimpleType(Object obj) {
        return obj instanceof Integer ||
            obj instanceof String ||
            obj instanceof Long ||
            obj instanceof Boolean;
    }

    /**
     * Example: a 120000-character string is written as 50000 characters and a line break, 50000
     * and a line break, then the last 20000. Exactly 100000 ends without a trailing break, because
     * the final 50000 fits the limit.
     */
    private static void appendMapperValue(StringBuilder strbuf, String valueStr) {
        int strLen = valueStr.length();
        if (strLen > MAX_SIZE) {
            int startPos = 0;
            while (startPos < strLen) {
                if (strLen - startPos <= MAX_SIZE) {
                    strbuf.append(valueStr.substring(startPos, strLen));
                    break;
                } else {
                    strbuf.append(valueStr.substring(startPos, startPos + MAX_SIZE)).append(System.lineSeparator());
                }
                startPos += MAX_SIZE;
            }
        } else {
            strbuf.append(valueStr);
        }
    }
}
