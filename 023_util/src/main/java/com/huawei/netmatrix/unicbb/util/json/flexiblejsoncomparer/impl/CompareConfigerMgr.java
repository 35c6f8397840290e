/*
 * Comparison settings held in an enum-backed singleton. One method finds the list key property
 * configured for a node's path, which lets comparers match list children by key. The other reads a
 * strategy JSON file and returns the section for one strategy type, giving an empty map when
 * nothing applies.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.util.JsonPathUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 比较配置管理<br/>
 */
public final class CompareConfigerMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(CompareConfigerMgr.class);

    private CompareConfigerMgr() {
    }

    public static CompareConfigerMgr getInstance() {
        return SingletonEnum.INSTANCE.factoryInstance;
    }

    /**
     * 获取列表键属性名称<br/>
     * @param strategy 比较策略
     * @param basePath 节点路径
     * @return 键属性
     */
    public String getListKeyProperty(Map<String, String> strategy, IPath basePath) {
        // Only the base side of the path is used, converted to the common JSON path form that
        // strategy keys are matched against; a null strategy or a missing entry returns null,
        // which means similarity matching.
        String normalJsonPath = JsonPathUtil.transJsonPathToCommon(basePath.getBasePath());
        return null == strategy ? null : strategy.get(normalJsonPath);

    }

    
    /**
     * 读取策略配置<br/>
     * @param strategyFileName 文件名称
     * @param strategyType 策略类型
     * @return 配置Map形式
     */
    public Object readStrategy(String strategyFileName, String strategyType) throws IOException {
        // A blank file name returns an empty map without touching the file system.
        if (StringUtils.isBlank(strategyFileName)) {
            return Collections.EMPTY_MAP;
        }
        
        try (BufferedReader strategyBufferReader = Files.newBufferedReader(Paths.get(strategyFileName))) {
            LOGGER.info("read strategy file {} success!", strategyFileName);
            // The success log comes before parsing; the whole file is parsed as one JSON object,
            // and parse errors are IOExceptions too, so they reach the catch below.
            Map<String, Object> strategyMap = new ObjectMapper().readValue(strategyBufferReader, Map.class);

            if (null == strategyMap || strategyMap.isEmpty()) {
                return Collections.EMPTY_MAP;
            }
            
            // Returned as Object because the section can be any JSON value, not only a map.
            Object exactlyStrategyMap = strategyMap.get(strategyType);

            if (null == exactlyStrategyMap) {
                return Collections.EMPTY_MAP;
            }
            return  exactlyStrategyMap;
        } catch (IOException ioe) {
            LOGGER.error("read strategy error, please check the strategy file : {}", strategyFileName);
            throw ioe;
        }
    }

    /**
     * 枚举单例<br/>
     */
    enum SingletonEnum {
        /**
         * 单例生产工厂单例
         */
        INSTANCE;
        /**
         * 单例生产工厂单例
         */
        private final transient CompareConfigerMgr factoryInstance;

        /**
         * The enum constant is built once when the enum is initialised, so getInstance always
         * returns the same manager.
         */
        SingletonEnum() {
            this.factoryInstance = new CompareConfigerMgr();
        }
    }
}
