/*
 * Adds a name field to BaseMO for named resources, and prints the simple class name with id, name
 * and nativeID, for example LtpMO [id=1, name=eth0, nativeID=null].
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.huawei.netmatrix.unicbb.model.base.BaseMO;

/**
 * 带名称的资源模型基类
 */
public abstract class BaseExMO extends BaseMO {
    protected String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + id + ", name=" + name + ", nativeID=" + nativeID + "]";
    }
}
