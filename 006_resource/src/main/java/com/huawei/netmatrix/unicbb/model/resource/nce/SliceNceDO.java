/*
 * Holds a resource tagged "NetworkSlice" whose only own field is sliceId.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("NetworkSlice")
public class SliceNceDO extends SupportRecycleBinResourceDO {
    /**
     * A boxed Integer, so an unset id stays null; unboxing it to int before it is set throws
     * NullPointerException.
     */
    private Integer sliceId;


    public Integer getSliceId() {
        return sliceId;
    }

    public void setSliceId(Integer sliceId) {
        this.sliceId = sliceId;
    }
}
