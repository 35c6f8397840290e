/*
 * Public entry point for JSON work in this package. Each method forwards to JsonMapperBuilder for
 * mappers, to JsonSerializeUtil for writing or to JsonDeserializeUtil for reading, so callers need
 * only this class. Overloads without a mapper use the shared default mapper, those that take an
 * ObjectMapper let the caller pick one, and the withRoot flags route to the root-wrapping
 * variants. The few methods with their own logic check string shape or node nullness without
 * parsing.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * Returns the shared instance, not a copy; changing its configuration affects every caller of
     * the default overloads.
     */
    public static ObjectMapper getMapper() {
        return JsonMapperBuilder.getMapper();
    }

    public static ObjectMapper getMapperWithNull() {
        return JsonMapperBuilder.getMapperWithNull();
    }

    /**
     * 非Bean忽略NULL和缺省值
     */
    public static ObjectMapper buildIgnoreNullFailOnUnkownMapper() {
        return JsonMapperBuilder.buildIgnoreNullFailOnUnkownMapper();
    }

    /**
     * 忽略null字段
     */
    public static ObjectMapper buildIgnoreNullFailMapper() {
        return JsonMapperBuilder.buildIgnoreNullFailMapper();
    }

    public static String toJson(Object obj) {
        // A null obj yields null, and null bean properties are left out.
        return JsonSerializeUtil.toJson(obj);
    }

    public static String toJson(ObjectMapper mapper, Object obj) {
        return JsonSerializeUtil.toJson(mapper, obj);
    }

    public static String toJson(Object obj, boolean withRoot) {
        return JsonSerializeUtil.toJson(obj, withRoot);
    }

    public static String toJsonWithNull(Object obj) {
        // Null properties are written, because the native mapper keeps Jackson's default
        // inclusion.
        return JsonSerializeUtil.toJsonWithNull(obj);
    }

    public static JsonNode toJsonNode(String json) {
        return JsonDeserializeUtil.toJsonNode(json);
    }

    public static <T> T fromJson(String jsonStr, Class<T> objClass) {
        // Reads with the shared default mapper, which ignores unknown properties.
        return fromJson(JsonMapperBuilder.getMapper(), jsonStr, objClass);
    }

    public static <T> T fromJson(ObjectMapper mapper, String jsonStr, Class<T> objClass) {
        return JsonDeserializeUtil.fromJson(mapper, jsonStr, objClass);
    }

    public static <T> T fromJson(String jsonStr, boolean withRoot, Class<T> objClass) {
        // With withRoot true, the value is expected to be wrapped in its root name.
        return withRoot ? fromJsonWithRoot(jsonStr, objClass) : fromJson(jsonStr, objClass);
    }

    public static <T> T fromJson(String jsonStr, TypeReference<T> typeRef) {
        return fromJson(JsonMapperBuilder.getMapper(), jsonStr, typeRef);
    }

    public static <T> T fromJson(ObjectMapper mapper, String jsonStr, TypeReference<T> typeRef) {
        return JsonDeserializeUtil.fromJson(mapper, jsonStr, typeRef);
    }

    public static <T> T fromJson(File file, Class<T> objClass) {
        return JsonDeserializeUtil.fromJson(file, objClass);
    }

    public static <T> T fromJson(File file, TypeReference<T> typeRef) {
        return JsonDeserializeUtil.fromJson(file, typeRef);
    }

    public static boolean isGoodJson(String jsonStr) {
        if (jsonStr != null) {
            // Only the first and last characters are checked, so "{abc}" passes while " {}" with a
            // leading space and "" fail; the literal "null" is also accepted.
            boolean isTrue = jsonStr.startsWith("{") && jsonStr.endsWith("}");
            boolean isList = jsonStr.startsWith("[") && jsonStr.endsWith("]");
            return "null".equals(jsonStr) || isList || isTrue;
        } else {
            return false;
        }
    }

    public static Map<String, Object> mapFromString(String stringJson) throws IOException {
        return JsonDeserializeUtil.mapFromString(stringJson);
    }

    public static Object objFromString(String stringJson) throws IOException {
        return JsonDeserializeUtil.objFromString(stringJson);
    }

    public static <T> List<T> fromJsonList(String jsonStr, Class<T> elementClass) {
        return JsonDeserializeUtil.fromJsonList(jsonStr, elementClass);
    }

    public static <K, V> Map<K, V> fromJsonMap(String jsonStr, Class<K> keyClass, Class<V> valueClass) {
        return JsonDeserializeUtil.fromJsonMap(jsonStr, keyClass, valueClass);
    }

    public static String toJsonWithRoot(Object obj) {
        // Falls back to plain toJson when the class has no @JsonRootName.
        return JsonSerializeUtil.toJsonWithRoot(obj);
    }

    public static <T> T fromJsonWithRoot(String jsonStr, Class<T> objClass) {
        return JsonDeserializeUtil.fromJsonWithRoot(jsonStr, objClass);
    }

    public static <E extends Enum<E>> E getEnumByJsonProperty(Class<E> clazz, String value) {
        return JsonDeserializeUtil.getEnumByJsonProperty(clazz, value);
    }

    public static <T> T fromJsonAsArray(String jsonStr, TypeReference<T> typeRef) {
        return JsonDeserializeUtil.fromJsonAsArray(jsonStr, typeRef);
    }

    public static String getJsonPropertyValue(Enum<?> enumField) {
        return JsonSerializeUtil.getJsonPropertyValue(enumField);
    }

    // 把jsonNode转为Object
    public static <T> T jsonNodeToObj(JsonNode jsonNode, Class<T> type) throws ServiceException {
        return JsonDeserializeUtil.jsonNodeToObj(jsonNode, type);
    }

    // 把jsonNode转为byte[]
    public static byte[] jsonNodeToByte(JsonNode jsonNode) throws ServiceException {
        return JsonDeserializeUtil.jsonNodeToByte(jsonNode);
    }

    // 把byte[]转为jsonNode
    public static JsonNode jsonNodeFromByte(byte[] bytes) throws ServiceException {
        return JsonDeserializeUtil.jsonNodeFromByte(bytes);
    }

    public static boolean isNull(JsonNode jsonNode) {
        // Unlike JsonNodeUtil.isNodeNotExist, a MissingNode is not treated as null here.
        return jsonNode == null || jsonNode.isNull();
    }

}
