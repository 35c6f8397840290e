/*
 * Sends one property of a list of resource objects to RSS in a single batch update.
 * getJsonNameFieldNameMap maps JSON property names to Java field names by reflection.
 * updateResourceSingleProperty uses that map to check the requested JSON name and to find which
 * field to read. It then builds an array of {resId, name: value} objects and sends it through
 * RSSProxy.updateResources. The target type is named by the ResourceType annotation value if that
 * is non-empty, otherwise by the class's simple name.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rss查询自定义工具类
 *
 */
public final class RssDataUtil {


    private static final Logger LOGGER = LoggerFactory.getLogger(RssDataUtil.class);

    private RssDataUtil() {

    }

    /**
     * 更新单个数据
     *
     * @param resType           类型
     * @param resourceDataList  数据列表
     * @param jsonProperName    属性名称
     * @throws ServiceException e
     */
    public static <T extends NceBaseResourceDO> void updateResourceSingleProperty(Class<T> resType,
                                                                                  List<T> resourceDataList, String jsonProperName)
            throws ServiceException {
        // A null or empty list is logged and ignored without contacting RSS.
        if (CollectionUtils.isEmpty(resourceDataList)) {
            LOGGER.error("Input parameters resourceDataList is null!No need to update!");
            return;
        }
        Map<String, String> jsonNameFieldNameMap = getJsonNameFieldNameMap(resType);
        // Only names known to getJsonNameFieldNameMap are accepted. An unknown name raises
        // ServiceException before any payload is built.
        if (!jsonNameFieldNameMap.containsKey(jsonProperName)) {
            final String errorMsg = MessageFormat.format("Resource type is:{0}.not support jsonProperName is:{1}.",
                    resType.getName(), jsonProperName);
            LOGGER.error(errorMsg);
            throw new ServiceException(errorMsg);
        }
        // 更新数据准备
        JsonNodeFactory jsonNodeFactory = JsonNodeFactory.instance;
        ArrayNode arrayNode = jsonNodeFactory.arrayNode();//[]
        for (T resourceData : resourceDataList) {
            ObjectNode objectNode = jsonNodeFactory.objectNode();//{}
            objectNode.put("resId", resourceData.getResId());
            // String.valueOf turns a null field into the text "null". As a result, null fields,
            // empty strings and the literal "null" in any case are all sent as JSON null. Every
            // other value is sent as a string, so an int field holding 5 becomes "5".
            String value =
                    String.valueOf((Object) ReflectionUtil.getFieldValue(resourceData, jsonNameFieldNameMap.get(jsonProperName)));
            if (StringUtils.isEmpty(value) || StringUtils.equalsIgnoreCase("null", value)) {
                objectNode.putNull(jsonProperName);
            } else {
                objectNode.put(jsonProperName, value);
            }
            arrayNode.add(objectNode);
        }
        String rssObjectType = resType.getSimpleName();
        // A non-empty ResourceType value replaces the simple class name as the RSS object type.
        if (StringUtils.isNotEmpty(resType.getAnnotation(ResourceType.class).value())) {
            rssObjectType = resType.getAnnotation(ResourceType.class).value();
        }
        LOGGER.warn("Update resourceList SingleProperty , rssObjectType is {}.jsonProperName is {}.",
                rssObjectType, jsonProperName);
        try {
            RSSProxy.updateResources(rssObjectType, arrayNode);
        } catch (ServiceException e) {
            LOGGER.error("Update resourceList SingleProperty failed, rssObjectType is {}.data is {}", rssObjectType,
                    JsonUtil.toJson(arrayNode));
            throw e;
        }
    }

    /**
     * 获取json属性名与字段名的映射
     *
     * @param classType classType
     * @return map
     */
    public static Map<String, String> getJsonNameFieldNameMap(Class<?> classType) {
        Map<String, String> jsonNameFieldNameMap = new HashMap<String, String>();
        List<Field> fields = JavaEntityUtil.getAllField(classType);
        for (Field field : fields) {
            // Static fields are skipped because they carry no per-object data.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            JsonProperty jsonProperty = field.getAnnotation(JsonProperty.class);
            // Fields without JsonProperty map to themselves. Annotated fields are keyed by the
            // annotation value, so @JsonProperty("neName") on field name gives neName → name. If
            // two fields produce the same key, the one processed last wins.
            if (jsonProperty == null) {
                jsonNameFieldNameMap.put(field.getName(), field.getName());
            } else {
                jsonNameFieldNameMap.put(jsonProperty.value(), field.getName());
            }
        }
        return jsonNameFieldNameMap;
    }
}
