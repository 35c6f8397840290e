/*
 * Holds one port (LTP) record as a Jackson-bound bean on the recycle-bin-capable base. It carries
 * type, direction, admin state, bandwidth, layer rate, port index, and a usage state read from the
 * dotted key Plan.usageState. The accessors only copy values and apply no defaults, so each field
 * is null until it is set.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

/**     
 * <p>Description: NCE端口数据对象 </p>
 */
@ResourceType("LTP")
public class LTPNceDO extends SupportRecycleBinResourceDO {
    /**
     * LTP类型字段
     */
    public static final String TYPE_FIELD = "scLtpType";

    /**
     * 管理状态字段
     */
    public static final String ADMIN_STATE_FIELD = "adminState";

    /** 端口类型，有4种，包括：
     * 未知（LTP_UNKNOWN）、
     * 客户端端口（LTP_NODEFINE）、
     * 边缘端口（LTP_EDGE）、
     * 内部端口（LTP_INTERNAL）
     */
    private String scLtpType;

    /**
     * 端口的传输方向，取值范围：单向（Unidirection）、双向（Bidirection）、未知（Unknow）
     */
    private String direction;

    /** 管理状态，取值范围：锁定（Locked）、解锁（Unlocked）
     * 管理状态，描述端口是否允许携带业务。
     */
    private String adminState;

    /** 端口的标称带宽，单位Mbit/s */
    private Double bandwidth;

    /** 端口的标称带宽对应的层次速率 */
    private String layerRate;

    /** 所属端口的端口号，用于表示此端口在一个单板/子单板上的位置。 */
    private String portIndex;

    /** 端口使用状态 */
    @JsonProperty("Plan.usageState")
    private String usageState;

    /**
     * The explicit no-argument constructor sets nothing, so every field starts null, and Jackson
     * can create an instance before it calls the setters.
     */
    public LTPNceDO() {

    }

    /**
     * Prints only resId and name from the base class, leaving out the port's type, state and
     * bandwidth.
     */
    @Override
    public String toString() {
        return "LTPNceDO [resId=" + resId + ", name=" + name + "]";
    }

    public void setScLtpType(String scLtpType) {
        this.scLtpType = scLtpType;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    /**
     * Bandwidth is a boxed Double, so an absent value stays null rather than becoming 0.0.
     */
    public void setBandwidth(Double bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public void setPortIndex(String portIndex) {
        this.portIndex = portIndex;
    }

    /**
     * Plan.usageState is one literal key containing a dot, not a nested Plan object; the setter
     * repeats the key so input under that name is bound through this method.
     */
    @JsonProperty("Plan.usageState")
    public void setUsageState(String usageState) {
        this.usageState = usageState;
    }

    public String getScLtpType() {
        return scLtpType;
    }

    public String getDirection() {
        return direction;
    }

    public String getAdminState() {
        return adminState;
    }

    public Double getBandwidth() {
        return bandwidth;
    }

    public String getLayerRate() {
        return layerRate;
    }

    public String getPortIndex() {
        return portIndex;
    }

    public String getUsageState() {
        return usageState;
    }
}
