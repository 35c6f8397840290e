/*
 * Contract for values exposing a common name, which Jackson reads from JSON through
 * CommonNameDeserializer.
 */
package com.huawei.netmatrix.unicbb.model.base;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.huawei.netmatrix.unicbb.model.base.deserialize.CommonNameDeserializer;

/**
 * 中英文语言接口
 *
 */
@JsonDeserialize(using = CommonNameDeserializer.class)
public interface CommonName {
    public String getCommonName();
}
