package com.huawei.netmatrix.unicbb.model.resource.nce.base;

/**
 * Entity classes that can be put into the recycle bin
 */
public class SupportRecycleBinResourceDO extends NceBaseResourceDO {

    /**
     * The time at which the resource was deleted
     */
    protected Long deleteTime;

    /**
     * Holds the value named by DELETE_TIME_FIELD, which the base class declares without a matching
     * field.
     */
    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

}
