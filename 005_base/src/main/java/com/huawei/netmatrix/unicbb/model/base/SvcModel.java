/*
 * Contract for models with a uuid, left out of JSON when null, and a key-value setter.
 */
package com.huawei.netmatrix.unicbb.model.base;

import com.fasterxml.jackson.annotation.JsonInclude;

public interface SvcModel {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getUuid();

    public void setUuid(String uuid);

    public void setValue4Po(String key, Object value);

}
