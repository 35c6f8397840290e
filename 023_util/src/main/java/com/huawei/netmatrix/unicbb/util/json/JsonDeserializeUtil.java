/*
 * Wraps Jackson reading: each method turns a string, file, byte array or JsonNode into a tree,
 * map, list, enum or typed object. Mappers come from JsonMapperBuilder: the default one for most
 * calls, getMapperRoot for @JsonRootName classes and getMapperList for fromJsonAsArray. No state
 * is kept beyond the logger and message constants. Empty input mostly yields null, or an empty
 * byte array, after an error log. Parse failures are usually logged and rethrown as
 * IllegalArgumentException; mapFromString and objFromString pass IOException through, and
 * fromJsonAsArray returns null.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Json解析工具类, 用于将一个json字符串转换成一个对象(或json)
 */
public final class JsonDeserializeUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonDeserializeUtil.class);

    /**
     * These two messages serve both as SLF4J patterns, where {} receives the call stack, and as
     * exception messages, where the {} stays as literal text.
     */
    private static final String PARSER_TO_OBJECT_ERROR = "Parser json to object error, {}.";

    private static final String PARSER_TO_JSON_ERROR = "Parser object to json error, {}.";

    private static final String JSON_STR_IS_EMPTY = "The jsonStr is empty";

    private JsonDeserializeUtil() {
    }

    /**
     * JsonNode转换, 解析string
     *
     * @param json string
     * @return parse后的JsonNode
     */
    static JsonNode toJsonNode(String json) {
        // Empty means null or zero length (StringUtils.isEmpty); a whitespace-only string is not
        // caught here and goes on to the reader.
        if (StringUtils.isEmpty(json)) {
            LOGGER.error(JSON_STR_IS_EMPTY);
            return null;
        }

        try {
            return JsonMapperBuilder.getMapper().reader().readTree(json);
        } catch (IOException e) {
            LOGGER.error("Parser to JsonNode error, {}", ExceptionStackLogger.getCallStack(e));
            // Unlike the other methods, the thrown message repeats the raw input, while the
            // IOException is only logged and not attached as cause.
            throw new IllegalArgumentException("Parser to JsonNode error. input is: " + json);
        }
    }

    /**
     * fromJson的方法，指定解析json的对象
     *
     * @param mapper   解析心模板
     * @param jsonStr  字符串
     * @param objClass 类的模板
     * @param <T>      反序列化对象
     * @return 对象
     */
    static <T> T fromJson(ObjectMapper mapper, String jsonStr, Class<T> objClass) {
        if (mapper == null || StringUtils.isEmpty(jsonStr)) {
            LOGGER.error(JSON_STR_IS_EMPTY);
            return null;
        }
        try {
            return mapper.readValue(jsonStr, objClass);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            // The IllegalArgumentException carries no cause, so callers see only the fixed message
            // and not Jackson's detail, which is in the log.
            throw new IllegalArgumentException(PARSER_TO_JSON_ERROR);
        }
    }

    /**
     * fromJson的方法，指定解析json的对象
     *
     * @param mapper  解析心模板
     * @param jsonStr 字符串
     * @param typeRef 反序列化对象模板
     * @param <T>     反序列化对象
     * @return 对象
     */
    public static <T> T fromJson(ObjectMapper mapper, String jsonStr, TypeReference<T> typeRef) {
        if (mapper == null || StringUtils.isEmpty(jsonStr)) {
            LOGGER.error(JSON_STR_IS_EMPTY);
            return null;
        }
        try {
            // A TypeReference keeps generic arguments, so for example new
            // TypeReference<List<Foo>>(){} yields Foo elements rather than the plain maps a raw
            // List.class read gives.
            return mapper.readValue(jsonStr, typeRef);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException(PARSER_TO_JSON_ERROR);
        }
    }

    /**
     * fromJson的方法，指定解析json的对象
     *
     * @param file     字符串文件
     * @param objClass 类的模板
     * @param <T>      反序列化对象
     * @return 对象
     */
    public static <T> T fromJson(File file, Class<T> objClass) {
        if (null == file) {
            LOGGER.error("The file is null");
            return null;
        }
        try {
            return JsonMapperBuilder.getMapper().readValue(file, objClass);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException(PARSER_TO_JSON_ERROR);
        }
    }

    /**
     * fromJson的方法，指定解析json的对象
     *
     * @param file    字符串文件
     * @param typeRef 反序列化对象模板
     * @param <T>     反序列化对象
     * @return 对象
     */
    public static <T> T fromJson(File file, TypeReference<T> typeRef) {
        if (null == file) {
            LOGGER.error("The file is null");
            return null;
        }
        try {
            return JsonMapperBuilder.getMapper().readValue(file, typeRef);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException(PARSER_TO_JSON_ERROR);
        }
    }

    /**
     * 将string解析成Map
     *
     * @param stringJson string字符串
     * @return parser的Map结构
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> mapFromString(String stringJson) throws IOException {
        if (StringUtils.isEmpty(stringJson)) {
            LOGGER.error("The stringJson is empty");
            return null;
        }
        // Parse errors are not caught here; the IOException goes to the caller, unlike the
        // fromJson variants.
        return JsonMapperBuilder.getMapper().readerFor(Map.class).readValue(stringJson);
    }

    /**
     * 将string解析成Object
     *
     * @param stringJson jsonnode字符串
     * @return parser的Object结构
     */
    @SuppressWarnings("unchecked")
    static Object objFromString(String stringJson) throws IOException {
        if (StringUtils.isEmpty(stringJson)) {
            LOGGER.error("The stringJson is empty");
            return null;
        }
        // Reading as Object.class lets Jackson pick the shape: objects become maps, arrays become
        // lists, and scalars become strings, numbers or booleans.
        return JsonMapperBuilder.getMapper().readerFor(Object.class).readValue(stringJson);
    }

    /**
     * 将string解析成List
     *
     * @param jsonStr      string字符串
     * @param elementClass 元素类型
     * @param <T>          T
     * @return parser的List结构
     */
    static <T> List<T> fromJsonList(String jsonStr, Class<T> elementClass) {
        if (StringUtils.isEmpty(jsonStr)) {
            LOGGER.error(JSON_STR_IS_EMPTY);
            return null;
        }
        try {
            // constructCollectionType gives the mapper the element class, so each entry is bound
            // to elementClass. For example, a two-object array with Foo.class yields a two-element
            // List<Foo>.
            return JsonMapperBuilder.getMapper()
                .readValue(jsonStr, JsonMapperBuilder.getMapper().getTypeFactory()
                    .constructCollectionType(List.class, elementClass));
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_OBJECT_ERROR, ExceptionStackLogger.getCallStack(e));
            // Here the IOException is chained as cause, so Jackson's message and location survive
            // in the stack trace.
            throw new IllegalArgumentException(PARSER_TO_OBJECT_ERROR, e);
        }
    }

    /**
     * 将string解析成Map
     *
     * @param jsonStr    string字符串
     * @param keyClass   key类型
     * @param valueClass value类型
     * @param <K>        K
     * @param <V>        V
     * @return parser的Map结构
     */
    static <K, V> Map<K, V> fromJsonMap(String jsonStr, Class<K> keyClass, Class<V> valueClass) {
        if (StringUtils.isEmpty(jsonStr)) {
            LOGGER.error(JSON_STR_IS_EMPTY);
            return null;
        }
        try {
            return JsonMapperBuilder.getMapper().readValue(jsonStr, JsonMapperBuilder.getMapper()
                .getTypeFactory()
                .constructMapType(Map.class, keyClass, valueClass));
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_OBJECT_ERROR, ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException(PARSER_TO_OBJECT_ERROR, e);
        }
    }

    /**
     * 解析的方法，判断一下是否需要根节点
     *
     * @param jsonStr  json字符串
     * @param objClass 类对象
     * @param <T>      解析对象
     * @return 解析对象
     */
    static <T> T fromJsonWithRoot(String jsonStr, Class<T> objClass) {
        if (StringUtils.isEmpty(jsonStr)) {
            LOGGER.error(JSON_STR_IS_EMPTY);
            return null;
        }
        try {
            // The mapper is chosen only by whether objClass itself carries @JsonRootName:
            // annotated classes use getMapperRoot and all others use the default mapper.
            if (objClass.getAnnotation(JsonRootName.class) != null) {
                return JsonMapperBuilder.getMapperRoot().readValue(jsonStr, objClass);
            }
            // A failure on this branch never reaches the catch below. fromJson already turns its
            // IOException into an IllegalArgumentException with PARSER_TO_JSON_ERROR, so the
            // objClass-suffixed message applies only to the root-mapper path.
            return fromJson(JsonMapperBuilder.getMapper(), jsonStr, objClass);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_OBJECT_ERROR, ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException(PARSER_TO_OBJECT_ERROR + objClass, e);
        }
    }

    /**
     * 根据枚举的jsonproperty获取枚举值
     *
     * @param clazz 枚举类型
     * @param value 枚举的jsonproperty
     * @param <E>   枚举
     * @return 枚举
     */
    static <E extends Enum<E>> E getEnumByJsonProperty(Class<E> clazz, String value) {
        if (clazz == null || value == null) {
            return null;
        }
        // getDeclaredFields returns the enum constants together with any other declared fields, in
        // no specified order, so if two fields carry the same property value either may be
        // returned.
        Field[] fields = clazz.getDeclaredFields();
        JsonProperty property;
        for (Field field : fields) {
            property = field.getAnnotation(JsonProperty.class);
            if (property == null) {
                continue;
            }
            if (value.equals(property.value())) {
                // Matching is exact and case-sensitive against the annotation value, and
                // unannotated constants never match. For example, a constant ON with
                // @JsonProperty("on") is returned for "on" but not for "ON". Enum.valueOf throws
                // IllegalArgumentException if the matched field is not a constant.
                return Enum.valueOf(clazz, field.getName());
            }
        }
        return null;
    }

    /**
     * 使用列表专用的mapper解析json字符串, 解析失败时返回null
     *
     * @param jsonStr json字符串
     * @param typeRef 反序列化对象模板
     * @param <T>     反序列化对象
     * @return 对象
     */
    static <T> T fromJsonAsArray(String jsonStr, TypeReference<T> typeRef) {
        // Only null is rejected. An empty string reaches the mapper, where Jackson reports missing
        // content as an IOException, so it also ends as null.
        if (null == jsonStr) {
            LOGGER.error(JSON_STR_IS_EMPTY);
            return null;
        }

        try {
            return JsonMapperBuilder.getMapperList().readValue(jsonStr, typeRef);
        } catch (IOException e) {
            LOGGER.error(PARSER_TO_JSON_ERROR, ExceptionStackLogger.getCallStack(e));
            // Failures are swallowed, so callers get null for both null input and unparseable
            // input and cannot tell them apart.
            return null;
        }
    }

    /**
     * 将jsonnode转换成obj
     *
     * @param jsonNode jsonnode
     * @param type     对象class
     * @param <T>      对象
     * @return 对象
     * @throws ServiceException jsonnode转换错误
     */
    static <T> T jsonNodeToObj(JsonNode jsonNode, Class<T> type) throws ServiceException {
        // A JSON null (NullNode) is treated like a missing node; convertValue reports a type
        // mismatch as IllegalArgumentException.
        if (jsonNode == null || jsonNode.isNull()) {
            return null;
        }
        return JsonMapperBuilder.getMapper().convertValue(jsonNode, type);
    }

    /**
     * 将jsonnode转换成byte
     *
     * @param jsonNode jsonnode
     * @return byte[]
     * @throws ServiceException jsonnode转换错误
     */
    static byte[] jsonNodeToByte(JsonNode jsonNode) throws ServiceException {
        if (jsonNode == null || jsonNode.isNull()) {
            // Returns an empty array, not null, for a missing or JSON-null node; passing that
            // array to jsonNodeFromByte gives back null, not a NullNode.
            return new byte[0];
        }

        try {
            return JsonMapperBuilder.getMapper().writeValueAsBytes(jsonNode);
        } catch (IOException e) {
            LOGGER.error("Parser JsonNode to JsonNode error, {}", ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException("Parse to byte[] error");
        }
    }

    /**
     * 将bytes转换成jsonnode
     *
     * @param bytes request body
     * @return jsonNode响应体
     * @throws ServiceException jsonnode转换错误
     */
    static JsonNode jsonNodeFromByte(byte[] bytes) throws ServiceException {
        // Both null and zero-length arrays yield null, without logging.
        if (ArrayUtils.isEmpty(bytes)) {
            return null;
        }

        try {
            return JsonMapperBuilder.getMapper().readTree(bytes);
        } catch (IOException e) {
            LOGGER.error("Parser JsonNode to JsonNode error {}.", ExceptionStackLogger.getCallStack(e));
            throw new IllegalArgumentException("Parse byte[] error");
        }
    }
}
