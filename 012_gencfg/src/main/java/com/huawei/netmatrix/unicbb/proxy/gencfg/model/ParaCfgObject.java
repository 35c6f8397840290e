/*
 * Exposes inherited cfgkey, cfgvalue and readonly as key, value and readFlag; readFlag is true
 * only for readonly text "true", any case.
 */
package com.huawei.netmatrix.unicbb.proxy.gencfg.model;

/**
 * 待注册的配置项，数据与ConfigurationsInfo相同，按ParaCfgRegister使用的名字读取
 */
public class ParaCfgObject extends ConfigurationsInfo {
    public String getKey() {
        return getCfgkey();
    }

    public String getValue() {
        return getCfgvalue();
    }

    public boolean isReadFlag() {
        return Boolean.parseBoolean(getReadonly());
    }
}
