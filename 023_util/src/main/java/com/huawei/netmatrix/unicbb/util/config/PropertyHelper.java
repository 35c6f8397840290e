/*
 * Spring placeholder configurer that keeps the property resolver it receives in a static field, so
 * static code can look up resolved properties. The field is set only when Spring calls
 * processProperties, so getProperty must not be called before that. Only isTestRunStatus guards
 * the unset case, returning false.
 */
package com.huawei.netmatrix.unicbb.util.config;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.ConfigurablePropertyResolver;

/**
 * PropertyHelper
 *
 */
public class PropertyHelper extends PropertySourcesPlaceholderConfigurer {

    private static ConfigurablePropertyResolver resolver;

    /**
     * 设置配置解析器
     *
     * @param resolver 配置解析器
     */
    public static void setResolver(ConfigurablePropertyResolver resolver) {
        PropertyHelper.resolver = resolver;
    }

    public static String getProperty(String key) {
        return resolver.getProperty(key);
    }

    public static String getProperty(String key, String defaultVal) {
        return resolver.getProperty(key, defaultVal);
    }

    /**
     * 判断当前的运行状态是否为TEST
     *
     * @return true-run-status=test, false-其他情况
     */
    public static boolean isTestRunStatus() {
        if (Objects.isNull(resolver)) {
            return false;
        }
        String runStatus = resolver.getProperty("run-status");
        // Exact, case-sensitive match: "TEST" or an unset property gives false.
        return StringUtils.isNotEmpty(runStatus) && "test".equals(runStatus);
    }

    @Override
    protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess,
        ConfigurablePropertyResolver propertyResolver) throws BeansException {
        // The parent sets up placeholder resolution first; the resolver is then published for
        // static use.
        super.processProperties(beanFactoryToProcess, propertyResolver);
        setResolver(propertyResolver);
    }
}
