/*
 * Cache key combining a resource id with a recycle-bin flag and a status flag. Two keys match only
 * when all three agree, and equals and hashCode use the same three fields, so lookups in
 * hash-based caches work.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache;

import java.util.Objects;

public class ResourceKeyEntry {
    // 资源ID
    private String resId;

    // 是否包含回收站
    private boolean includeRecycle;

    // 是否包含资源状态
    private boolean includeStatus;

    public ResourceKeyEntry(String resId, boolean includeRecycle, boolean includeStatus) {
        this.resId = resId;
        this.includeRecycle = includeRecycle;
        this.includeStatus = includeStatus;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;

        // Comparing getClass means an instance of a subclass never equals a ResourceKeyEntry.
        if (null == other || getClass() != other.getClass())
            return false;

        ResourceKeyEntry that = (ResourceKeyEntry) other;

        // Objects.equals lets two keys with a null id match each other.
        return (includeRecycle == that.includeRecycle) && (includeStatus == that.includeStatus)
                && Objects.equals(resId, that.resId);
    }

    @Override
    public int hashCode() {

        return Objects.hash(resId, includeRecycle, includeStatus);
    }

    public String getResId() {
        return resId;
    }

    public boolean isIncludeRecycle() {
        return includeRecycle;
    }

    public boolean isIncludeStatus() {
        return includeStatus;
    }

    /**
     * A key must not be changed while it is stored in a hash-based cache, since its hash depends
     * on these fields and the entry would no longer be found.
     */
    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setIncludeRecycle(boolean includeRecycle) {
        this.includeRecycle = includeRecycle;
    }

    public void setIncludeStatus(boolean includeStatus) {
        this.includeStatus = includeStatus;
    }

}
