/*
 * Converts rows of title-to-cell maps into JSON strings by following a template's mapping scripts.
 * Each title of the first file mapping has a script of statements like setJsonPath('$.a.b'[,
 * 'fixed']), compiled into JsonPathValue lists. Every cell is then written into a nested map at
 * each of its title's paths, with parent maps and lists created on the way, and the finished map
 * is serialized with JsonUtil. The singleton keeps one concurrent cache of compiled PathContext
 * objects keyed by path string, shared by all calls.
 */
package com.huawei.netmatrix.unicbb.model.util.mappingtemplate;

import com.google.common.collect.Lists;
import com.huawei.baize.resource.jpath.JPathConfig;
import com.huawei.baize.resource.jpath.JPathHelper;
import com.huawei.baize.resource.jpath.JPathOption;
import com.huawei.baize.resource.jpath.PathContext;
import com.huawei.baize.resource.jpath.provider.converter.JacksonConverter;
import com.huawei.netmatrix.unicbb.model.base.mappingtemplate.CustomizedFileMapping;
import com.huawei.netmatrix.unicbb.model.base.mappingtemplate.ObjectMappingTemplate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 映射脚本解析辅助类
 */
public enum MappingTemplateHelper {
    /**
     * 单例
     */
    INSTANCE;

    private static final Logger LOGGER = LoggerFactory.getLogger(MappingTemplateHelper.class);

    private final ConcurrentMap<String, PathContext> jsonPathCache = new ConcurrentHashMap<>();

    private final JPathConfig configuration =
        JPathConfig
            .builder()
            .converterProvider(new JacksonConverter())
            .jPathOptions(
                new JPathOption[]{JPathOption.SUPPRESS_EXCEPTIONS,
                    JPathOption.REQUIRE_PROPERTIES})
            .build();


    /**
     * 将单个Map数据映射转换为json
     *
     * @param value           数据
     * @param mappingTemplate 映射模板
     * @return json字符串
     */
    public String toJsonFromMapping(Map<String, Object> value, ObjectMappingTemplate mappingTemplate) {
        // Null comes back only when the list form returns nothing, that is for a null template or
        // when no title scripts are found.
        List<String> jsons = toJsonFromMapping(Collections.singletonList(value), mappingTemplate);
        if (CollectionUtils.isEmpty(jsons)) {
            return null;
        }
        return jsons.get(0);
    }

    /**
     * 将多个Map数据映射转换为json
     *
     * @param values          数据
     * @param mappingTemplate 映射模板
     * @return json字符串
     */
    public List<String> toJsonFromMapping(List<Map<String, Object>> values, ObjectMappingTemplate mappingTemplate) {
        // Empty input or a null template gives an empty list rather than null.
        if (CollectionUtils.isEmpty(values) || mappingTemplate == null) {
            return Lists.newArrayList();
        }
        Map<String, List<JsonPathValue>> title2JsonPath = getTitleScript(mappingTemplate);
        if (MapUtils.isEmpty(title2JsonPath)) {
            LOGGER.warn("Can not find customizedFileMapping");
            return Lists.newArrayList();
        }

        List<String> jsons = new ArrayList<>(values.size());
        // Output keeps the input row order; a cell whose title has no compiled statements is
        // skipped with a warning, so a row with no mapped titles yields the JSON of an empty map.
        for (Map<String, Object> value : values) {
            Map<String, Object> jsonMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : value.entrySet()) {
                String title = entry.getKey();
                Object jsonPathValue = entry.getValue();
                List<JsonPathValue> jsonPathValues = title2JsonPath.get(title);
                if (CollectionUtils.isEmpty(jsonPathValues)) {
                    LOGGER.warn("JsonPath for title {} is null.", title);
                    continue;
                }
                setJsonPath(jsonMap, jsonPathValues, jsonPathValue);
            }

            jsons.add(JsonUtil.toJson(jsonMap));
        }
        return jsons;
    }

    private Map<String, List<JsonPathValue>> getTitleScript(ObjectMappingTemplate mappingTemplate) {
        // Only the first file mapping template is read; a null or empty template list or a null
        // customized mapping list gives null. A repeated title keeps the last script.
        Optional<Map<String, List<JsonPathValue>>> mappingsOpt =
            Optional.of(mappingTemplate)
                .map(ObjectMappingTemplate::getFileMappingTemplates)
                .filter(CollectionUtils::isNotEmpty)
                .map(templates -> templates.get(0))
                .map(fmTemplate -> fmTemplate.getCsvMapping().getCustomizedFileMapping())
                .map(mappings -> {
                    Map<String, List<JsonPathValue>> titleScript = new HashMap<>();
                    for (CustomizedFileMapping mapping : mappings) {
                        titleScript.put(mapping.getTitle(), compile(mapping.getMappingScript()));
                    }
                    return titleScript;
                });

        return mappingsOpt.orElse(null);
    }

    private List<JsonPathValue> compile(String mappingScript) {
        List<JsonPathValue> jsonPathValues = new ArrayList<>();
        // Statements are split on ';' and parameters on ',', so neither character can appear
        // inside a path or fixed value; invalid statements are logged and dropped.
        String[] mappingScriptStatements = mappingScript.split(";");
        for (String mappingScriptStatement : mappingScriptStatements) {
            if (!isMappingScriptStatementValid(mappingScriptStatement)) {
                LOGGER.error("Mapping script is not valid, mappingScriptStatement: {}", mappingScriptStatement);
                continue;
            }

            // Trace: setJsonPath('$.a.b', 'x') leaves '$.a.b', 'x' between the first parenthesis
            // and the last ')'; stripping the quotes gives path $.a.b and value x. Parameters past
            // the second are ignored.
            String paramString =
                mappingScriptStatement.trim().substring("setJsonPath(".length(),
                    mappingScriptStatement.trim().lastIndexOf(")"));
            String[] paramList = paramString.split(",");

            JsonPathValue jsonPathValue = new JsonPathValue();
            jsonPathValue.setJsonPath(
                paramList[0].trim().substring("'".length(), paramList[0].trim().lastIndexOf("'")));
            if (paramList.length > 1) {
                jsonPathValue
                    .setValue(paramList[1].trim().substring("'".length(), paramList[1].trim().lastIndexOf("'")));
            }

            jsonPathValues.add(jsonPathValue);
        }

        return jsonPathValues;
    }

    /**
     * A statement passes only when, trimmed, it starts with setJsonPath(' and ends with '), every
     * comma-separated parameter is single-quoted, and the first begins with '$.
     */
    private boolean isMappingScriptStatementValid(String mappingScriptStatement) {
        boolean hasSerJsonPath =
            mappingScriptStatement != null && mappingScriptStatement.trim().startsWith("setJsonPath('")
                && mappingScriptStatement.trim().endsWith("')");
        if (!hasSerJsonPath) {
            return false;
        }

        String paramString =
            mappingScriptStatement.trim().substring("setJsonPath(".length(),
                mappingScriptStatement.trim().lastIndexOf(")"));
        String[] paramList = paramString.split(",");
        for (String param : paramList) {
            if (param == null || !param.trim().startsWith("'") || !param.trim().endsWith("'")) {
                return false;
            }
        }
        if (paramList.length < 1) {
            return false;
        }

        if (!paramList[0].trim().startsWith("'$.")) {
            return false;
        }

        return true;
    }

    /**
     * Each path gets a new JsonPathNode chain; a fixed value from the script takes the place of
     * the cell value, and either passes through jsonStringPrepare.
     */
    private void setJsonPath(Map<String, Object> vpn, List<JsonPathValue> jsonPathValues, Object val) {
        for (JsonPathValue jsonPathValue : jsonPathValues) {
            JsonPathNode node = new JsonPathNode(jsonPathValue.getJsonPath());
            if (jsonPathValue.getValue() == null) {
                setJsonPath(vpn, node, jsonStringPrepare(jsonPathValue.getJsonPath(), val));
            } else {
                setJsonPath(vpn, node, jsonStringPrepare(jsonPathValue.getJsonPath(), jsonPathValue.getValue()));
            }
        }
    }

    /**
     * Ensures the parent named by the head path exists, creating it by recursion, then stores the
     * value under the node's key in it. Trace for $.a[1].b on an empty map: $.a reads null, so a
     * list of two empty maps is put under a, then element 1 receives b, giving {a:[{},
     * {b:value}]}.
     */
    @SuppressWarnings("unchecked")
    private void setJsonPath(Map<String, Object> vpn, JsonPathNode node, Object val) {
        JsonPathNode head = node.getHead();
        // A first-level segment goes straight into vpn; an array key gets an empty list if absent
        // and the value is added through the compiled list path.
        if (head == null) {
            if (node.isArray()) {
                vpn.computeIfAbsent(node.getKey(), key -> new ArrayList<>(node.getArrIdx() + 1));
                jsonPathCache.computeIfAbsent(node.getArrJsonPath(), path -> JPathHelper.compile(path))
                    .add(vpn, jsonPrepare(val), configuration);
            } else {
                vpn.put(node.getKey(), jsonPrepare(val));
            }
            return;
        }
        PathContext headPath =
            jsonPathCache.computeIfAbsent(head.getJsonPath(), path -> JPathHelper.compile(path));
        if (head.isArray()) {
            PathContext headArrPath =
                jsonPathCache.computeIfAbsent(head.getArrJsonPath(), path -> JPathHelper.compile(path));
            Object headArrVal = headArrPath.read(vpn, configuration);
            // A missing list is created with arrIdx + 1 empty maps so the indexed element exists,
            // and is stored by recursing on a plain node for the list's own path.
            if (headArrVal == null) {
                List<Object> initList = new ArrayList<>(head.getArrIdx() + 1);
                for (int i = 0; i <= head.getArrIdx(); i++) {
                    initList.add(new HashMap<String, Object>());
                }
                setJsonPath(vpn, new JsonPathNode(head.getArrJsonPath()), initList);
            } else {
                List<Map<String, Object>> headList = CastUtil.castList(headArrVal);
                // An existing list is padded with empty maps until arrIdx is valid: size 1 and
                // index 2 give growth 1, two maps are added, size becomes 3; a longer list is left
                // alone.
                int growth = head.getArrIdx() - headList.size();
                if (growth >= 0) {
                    for (int i = 0; i <= growth; i++) {
                        headList.add(new HashMap<>());
                    }
                }
            }
        } else {
            Object headVal = headPath.read(vpn, configuration);
            // A missing non-array parent is written as an empty map through this same method,
            // which builds its own parents first.
            if (headVal == null) {
                setJsonPath(vpn, head, new HashMap<>());
            }
        }

        // The last segment goes into the parent found by headPath: an array key gets an empty list
        // if absent and the value is added to it, otherwise the key is overwritten.
        if (node.isArray()) {
            PathContext nodeArrPath =
                jsonPathCache.computeIfAbsent(node.getArrJsonPath(), path -> JPathHelper.compile(path));
            Object nodeArrVal = nodeArrPath.read(vpn, configuration);
            if (nodeArrVal == null) {
                List<Object> initList = new ArrayList<>(node.getArrIdx() + 1);
                headPath.put(vpn, node.getKey(), initList, configuration);
            }
            nodeArrPath.add(vpn, jsonPrepare(val), configuration);
        } else {
            headPath.put(vpn, node.getKey(), jsonPrepare(val), configuration);
        }

    }

    /**
     * Only when the path's last segment contains additionalInfo is every single quote turned into
     * a backslash and double quote; the value must then be a non-null String, or the cast or
     * replace throws.
     */
    private Object jsonStringPrepare(String jsonPath, Object jsonString) {
        String[] jsonPathNodes = jsonPath.split("\\.");

        if (jsonPathNodes[jsonPathNodes.length - 1].contains("additionalInfo")) {
            return ((String) jsonString).replace("'", "\\\"");
        }

        return jsonString;
    }

    private Object jsonPrepare(Object val) {
        // Strings JsonUtil accepts as JSON become structures so they nest in the output: [{ gives
        // a list of maps, { a map, [" a list of strings. Other strings, including JSON with
        // another leading character, and all non-strings stay as they are.
        if (!(val instanceof String)) {
            return val;
        }
        String jsonStr = (String) val;
        if (JsonUtil.isGoodJson(jsonStr)) {
            if (jsonStr.startsWith("[{")) {
                return JsonUtil.fromJsonList(jsonStr, Map.class);
            } else if (jsonStr.startsWith("{")) {
                return JsonUtil.fromJson(jsonStr, Map.class);
            } else if (jsonStr.startsWith("[\"")) {
                return JsonUtil.fromJsonList(jsonStr, String.class);
            }
        }
        return jsonStr;
    }
}
