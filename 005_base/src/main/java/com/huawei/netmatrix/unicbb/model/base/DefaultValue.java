package com.huawei.netmatrix.unicbb.model.base;

/**
 * DefaultValue<br> 获取枚举默认值
 *
 * @param <T> 表示枚举值
 */
public interface DefaultValue<T extends Enum<T>> {
    /**
     * Implemented by an enum to name the constant it treats as its default.
     */
    T getDefaultValue();
}
