/*
 * Stand-in for the platform's i18n messages: looks keys up in the classpath files
 * i18n/<locale>/*.properties (e.g. i18n/en_US/x.properties); a missing key gives "!key!".
 */
package com.huawei.cloudsop.sys.util.i18n;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public final class MessageUtil {
    private static final Map<Locale, Properties> BUNDLES = new ConcurrentHashMap<>();

    private MessageUtil() {
    }

    public static String getMessage(String key) {
        return getMessage(key, DefaultEnvUtil.getOssLocale());
    }

    public static String getMessage(String key, Locale locale) {
        String value = BUNDLES.computeIfAbsent(locale, MessageUtil::load).getProperty(key);
        return value == null ? "!" + key + "!" : value;
    }

    private static Properties load(Locale locale) {
        Properties props = new Properties();
        try {
            Resource[] resources = new PathMatchingResourcePatternResolver()
                .getResources("classpath*:i18n/" + locale + "/*.properties");
            for (Resource resource : resources) {
                try (InputStream in = resource.getInputStream();
                    Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    props.load(reader);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read i18n files for " + locale, e);
        }
        return props;
    }
}
