/*
 * Maps fields between two model classes using rules read from a JSON classpath resource named
 * after both simple class names, cached in a singleton. getConfigs builds the resource name, loads
 * it once under the instance lock, and returns a map keyed by source field name. getDtsFieldName
 * and getFieldTranslate query that map for destination names and a field translator. A resource
 * that fails to load is still recorded as attempted, so later calls return null for it without
 * retrying.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and caches the field mapping configuration used to translate one model class into another.
 */
public final class TanslateConfigure {
    private static final Logger LOGGER = LoggerFactory.getLogger(TanslateConfigure.class);

    private static final TanslateConfigure INSTANCE = new TanslateConfigure();

    /**
     * Keyed by resource file name; each value maps a source field name to all of its rules, in
     * file order.
     */
    private final Map<String, Map<String, List<Configure>>> configs = new HashMap<>();

    /**
     * Names whose load was attempted, including failed ones.
     */
    private final List<String> existsConfig = new ArrayList<>(20);

    private final ObjectMapper mapper = new ObjectMapper();

    {
        initMapper();
    }

    private TanslateConfigure() {
    }

    private synchronized void initMapper() {
        // Lets the configuration files use single-quoted JSON strings.
        mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
    }

    public static TanslateConfigure getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so the check and the load happen only once per name; returns null when that
     * load failed.
     */
    public synchronized Map<String, List<Configure>> getConfigs(Class<?> srcClass, Class<?> dtsClass) {
        String fileName = buildConfigFileName(srcClass, dtsClass);
        if (!existsConfig.contains(fileName)) {
            loadConfigFile(fileName);
        }
        return configs.get(fileName);
    }

    /**
     * Falls back to a one-element list holding srcName when the map is empty, lacks the key, or
     * maps it to null; with no rule for "id" the result is ["id"]. A source field with two rules
     * yields both destination names.
     */
    public List<String> getDtsFieldName(Map<String, List<Configure>> configMap, String srcName) {
        List<String> dtsLieldList = new ArrayList<>(1);
        if (MapUtils.isNotEmpty(configMap)){
            if (configMap.containsKey(srcName)) {
                List<Configure> dstFieldConfig = configMap.get(srcName);
                if (Objects.nonNull(dstFieldConfig)) {
                    for (Configure config : dstFieldConfig) {
                        dtsLieldList.add(config.getDstFieldName());
                    }
                    return dtsLieldList;
                }
            }
        }
        dtsLieldList.add(srcName);
        return dtsLieldList;
    }

    /**
     * Returns the translator of the first rule whose destination name equals snkFiledName. Returns
     * null when nothing matches or creating the translator throws, which is logged.
     */
    public IModelFiledTranslate getFieldTranslate(Map<String, List<Configure>> configMap, String srcName, String snkFiledName) {
        if (MapUtils.isNotEmpty(configMap)){
            if (configMap.containsKey(srcName)) {
                try {
                    List<Configure> configsName = configMap.get(srcName);
                    for (Configure configName : configsName) {
                        if (configName.getDstFieldName().equals(snkFiledName)) {
                            return configName.getFieldTranslatorClass();
                        }
                    }
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                    LOGGER.warn("Failed new instance filed translator", e);
                }
            }
        }
        return null;
    }

    public String buildConfigFileName(Class<?> srcClass, Class<?> dtsClass) {
        // Example: User and UserDto give "User_UserDto.json"; only simple names are used, so
        // same-named classes in different packages share one file.
        return srcClass.getSimpleName() + '_' + dtsClass.getSimpleName() + ".json";
    }

    private synchronized void loadConfigFile(String name) {
        // Recorded before reading so that a failed load is not retried.
        existsConfig.add(name);
        if (!configs.containsKey(name)) {
            try (InputStream in = getClass().getResourceAsStream("/modeltranslate/" + name)) {
                List<Configure> configList = mapper.readValue(in, new TypeReference<List<Configure>>() {
                });
                Map<String, List<Configure>> srcClassConfig = new HashMap<>();
                for (Configure config : configList) {
                    loadConfig(srcClassConfig, config);
                }
                LOGGER.info("Load file[{}] config is {}", name, srcClassConfig);
                configs.put(name, srcClassConfig);
            } catch (IOException | IllegalArgumentException e) {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Read translate model config failed for {}. {}", name, ExceptionStackLogger.getCallStack(e));
                }
            }
        }
    }


    /**
     * Groups rules by source field name, appending rules for a repeated name in order.
     */
    private synchronized void loadConfig(Map<String, List<Configure>> srcClassConfig, Configure config) {
        if (srcClassConfig.containsKey(config.getFieldName())) {
            srcClassConfig.get(config.getFieldName()).add(config);
        } else {
            List<Configure> configureList = new ArrayList<>();
            configureList.add(config);
            srcClassConfig.put(config.getFieldName(), configureList);
        }
    }
}
