/*
 * Loads a properties file from a path, falling back to a caller-supplied Properties when the path
 * does not name a .properties file or reading fails. The one-argument overload uses an empty
 * Properties as that fallback.
 */
package com.huawei.netmatrix.unicbb.util.config;

import com.huawei.baize.resource.properties.PropertiesUtils;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PropertiesReader {

    /**
     * 全局日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesReader.class);

    private PropertiesReader() {
    }

    /**
     * 外部提供的获取property文件的通用API
     *
     * @param fileName 文件名
     * @return 读取到的属性
     */
    public static Properties readPropertiesFile(String fileName) {
        return readPropertiesFile(fileName, new Properties());
    }

    /**
     * 外部提供的获取property文件的通用API
     *
     * @param filePath 文件路径
     * @param defaultValue 默认值
     * @return 读取到的属性，失败或非properties文件时返回默认值
     */
    public static Properties readPropertiesFile(String filePath, Properties defaultValue) {
        try {
            // The path is NFKC-normalized before use. The .properties suffix is checked on the
            // canonical path, which resolves relative segments such as "..", while loading uses
            // the normalized path.
            String normalizedFile = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
            File propertyFile = new File(normalizedFile);
            if (!propertyFile.getCanonicalPath().endsWith(".properties")) {
                return defaultValue;
            }
            return PropertiesUtils.load(Paths.get(normalizedFile));
        } catch (IOException e) {
            // Only IOException, from canonicalization or loading, is caught and logged, after
            // which the default is returned.
            LOGGER.error("ReadPropertiesFile failed: {}", ExceptionStackLogger.getCallStack(e));
            return defaultValue;
        }
    }

}
