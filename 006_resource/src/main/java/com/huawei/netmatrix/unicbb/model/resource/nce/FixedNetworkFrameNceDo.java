/*
 * Holds the attributes of a fixed-network frame as plain fields with accessors, tagged
 * FixedNetworkFrame. It extends NceBaseResourceDO, not the recycle-bin base used by the card and
 * domain classes.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;

@ResourceType("FixedNetworkFrame")
public class FixedNetworkFrameNceDo extends NceBaseResourceDO {

    /**
     * Jackson reads and writes this field under the dotted key OTN.xcCapacity, not xcCapacity. The
     * setter repeats the name so both directions agree.
     */
    @JsonProperty("OTN.xcCapacity")
    private String xcCapacity;

    private String refParentNE;

    private String id;

    private String frameId;

    public String getXcCapacity() {
        return xcCapacity;
    }

    public String getRefParentNE() {
        return refParentNE;
    }

    public String getId() {
        return id;
    }

    public String getFrameId() {
        return frameId;
    }

    @JsonProperty("OTN.xcCapacity")
    public void setXcCapacity(String xcCapacity) {
        this.xcCapacity = xcCapacity;
    }

    public void setRefParentNE(String refParentNE) {
        this.refParentNE = refParentNE;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }
}
