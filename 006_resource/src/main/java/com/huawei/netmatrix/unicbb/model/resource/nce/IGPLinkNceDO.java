/*
 * Holds one IGP link record as a plain mutable bean that Jackson fills from JSON and writes back
 * to JSON, on top of the recycle-bin-capable resource base. Every getter and setter only stores or
 * returns a value, with no validation and no cross-field checks, so the two endpoints, their
 * addresses and the TE values can be set in any order and may disagree with each other. Fields
 * whose JSON key differs from the Java name carry @JsonProperty on both the field and the setter,
 * which binds keys such as aEndNeId or the dotted TE.latency to them. Only typeId has a default;
 * every other field starts null.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

/**     
 * <p>Description: IGP链路NCE统一资源数据对象 </p>
 */
@ResourceType("IGPLink")
public class IGPLinkNceDO extends SupportRecycleBinResourceDO {
	/** IGP链路类型，取值范围：0：物理链路   1：逻辑链路 */
	private String typeId = "0";
	
	/** 逻辑链路的传输方向，取值范围：	双向   单向 */
	private String direction;
	
	/** A端网元ID */
	@JsonProperty("aEndNeId")
	private String aEndME;
	
	/** Z端网元ID */
	@JsonProperty("zEndNeId")
	private String zEndME;
	
	/** A端LTP ID */
	@JsonProperty("aEndLtpId")
	private String aEnd;
	
	/** Z端LTP ID */
	@JsonProperty("zEndLtpId")
	private String zEnd;
	
	/** 
	 * 链路层次，一共分八层：
	 *	LVL_PTP 点到点层，包括OTN，ODU等
	 *	LVL_PL 物理链路层
	 *	LVL_LL 逻辑链路层
	 *	LVL_BW_SHARE 带宽共享层
	 *	LVL_DOMAIN_DOMAIN 域间逻辑链路
	 *	LVL_DOMAIN_PL 连接域间逻辑流的下层物理链路
	 *	LVL_DOMAIN_PTP 连接域间物理链路的点到点层
	 *	LVL_DOMAIN_OPTICAL 连接域间点到点的OCH/OMS/OTS层	
	 */
	private String layerRate;
	
	/** 链路标称带宽，单位：Mbit/s */
	private Double bandwidth;
	
	/** 所属拓扑的拓扑ID */
	private Integer topologyId;
	
	/** IGP有效带宽 */
	@JsonProperty("TE.totalAvailableBandwidth")
	private Long availableBandwidth;
	
	/** 最大预约带宽 */
	@JsonProperty("TE.maxReservedBandwidth")
	private Long maxReservedBandwidth;
	
	/** BC 0 下该链路最大预约带宽值 */
	@JsonProperty("TE.bandwidthBc0")
	private Long bandwidthBc0;
	
	/** 链路时延 */
	@JsonProperty("TE.latency")
	private Long latency;
	
	/** 管理状态，取值范围：	上锁（Locked）   解锁（Unlocked） */
	private String adminState;
	
	/** 操作状态，取值范围：	启用（Enabled）   禁用（Disabled） */
	private String operateState;
	
	/** 链路别名 */
	private String alias;
	
	/** A端接口IP地址 */
	private String aEndIPv4;
	
	/** A端接口掩码 */
	private Integer aEndIPMask;
	
	/** A端IP所属LoopBack的IP地址 */
	private String aEndLsrId;
	
	/** Z端接口IP地址 */
	private String zEndIPv4;
	
	/** Z端接口掩码 */
	private Integer zEndIPMask;
	
	/** Z端IP所属LoopBack的IP地址 */
	private String zEndLsrId;
	
	/** 是否能够参与全网优化。true：参与， false：不参与 */
	private Boolean isOptimizable;
	
	/** A端所属网元资源ID */
	private String refAEndNE;
	
	/** Z端所属网元资源ID */
	private String refZEndNE;
	
	/** A端端口资源ID */
	private String refAEndLTP;
	
	/** Z端端口资源ID */
	private String refZEndLTP;
	
	/** 链路TE Metric */
	@JsonProperty("TE.teMetric")
	private Long teMetric;
	
	/** 最大可预约带宽之和 */
	@JsonProperty("TE.totalReservedBandwidth")
	private Long totalReservedBandwidth;
	
	/** 描述链路上每个优先级的最大预约带宽 */
	@JsonProperty("TE.priorityBandwidths")
	private String priorityBandwidths;
	
	/** 链路组 */
	@JsonProperty("TE.affinityGroup")
	private Long affinityGroup;
	
	/** 链路分段标识 */
	@JsonProperty("TE.segmentId")
	private Long segmentId;
	
	/** 与链路关联的SRLG */
	@JsonProperty("TE.srlgs")
	private String srlgs;
	
	/** 链路用户自定义约束 */
	@JsonProperty("TE.userDefinedConstraints")
	private String userDefinedConstraints;
	
	/** 所属端口，关联关系字段 */
    @NceRelationField
	private String ltp;
	
	/**
	 * Overwrites the default "0"; passing null makes getTypeId return null rather than falling
	 * back to the default.
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	public void setDirection(String direction) {
		this.direction = direction;
	}
	
	/**
	 * The setter repeats the field's key aEndNeId, so input under that key is bound through this
	 * method; the A-end and Z-end network element IDs are set separately, and nothing checks that
	 * they differ.
	 */
	@JsonProperty("aEndNeId")
	public void setAEndME(String aEndME) {
		this.aEndME = aEndME;
	}
	
	@JsonProperty("zEndNeId")
	public void setZEndME(String zEndME) {
		this.zEndME = zEndME;
	}
	
	/**
	 * aEndLtpId and zEndLtpId bind to aEnd and zEnd. refAEndLTP and refZEndLTP are a separate pair
	 * of port resource IDs, and setting one pair never updates the other.
	 */
	@JsonProperty("aEndLtpId")
	public void setAEnd(String aEnd) {
		this.aEnd = aEnd;
	}
	
	@JsonProperty("zEndLtpId")
	public void setZEnd(String zEnd) {
		this.zEnd = zEnd;
	}
	
	public void setLayerRate(String layerRate) {
		this.layerRate = layerRate;
	}
	
	/**
	 * Bandwidth is a Double while the TE bandwidth fields are Long, so copying a value from one to
	 * the other needs an explicit conversion that drops any fractional part, for example 1000.5
	 * becomes 1000.
	 */
	public void setBandwidth(Double bandwidth) {
		this.bandwidth = bandwidth;
	}
	
	public void setTopologyId(Integer topologyId) {
		this.topologyId = topologyId;
	}
	
	/**
	 * TE.totalAvailableBandwidth is matched as one literal JSON name containing a dot; Jackson
	 * does not read it as a field of a nested TE object.
	 */
	@JsonProperty("TE.totalAvailableBandwidth")
	public void setAvailableBandwidth(Long availableBandwidth) {
		this.availableBandwidth = availableBandwidth;
	}
	
	@JsonProperty("TE.maxReservedBandwidth")
	public void setMaxReservedBandwidth(Long maxReservedBandwidth) {
		this.maxReservedBandwidth = maxReservedBandwidth;
	}
	
	@JsonProperty("TE.bandwidthBc0")
	public void setBandwidthBc0(Long bandwidthBc0) {
		this.bandwidthBc0 = bandwidthBc0;
	}
	
	@JsonProperty("TE.latency")
	public void setLatency(Long latency) {
		this.latency = latency;
	}
	
	public void setAdminState(String adminState) {
		this.adminState = adminState;
	}
	
	public void setOperateState(String operateState) {
		this.operateState = operateState;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	/**
	 * The A-end address, mask and LSR ID are three independent fields; the mask is a boxed Integer
	 * with no range check, so null or any prefix length passes through unchanged.
	 */
	public void setAEndIPv4(String aEndIPv4) {
		this.aEndIPv4 = aEndIPv4;
	}
	
	public void setAEndIPMask(Integer aEndIPMask) {
		this.aEndIPMask = aEndIPMask;
	}
	
	public void setAEndLsrId(String aEndLsrId) {
		this.aEndLsrId = aEndLsrId;
	}
	
	public void setZEndIPv4(String zEndIPv4) {
		this.zEndIPv4 = zEndIPv4;
	}
	
	public void setZEndIPMask(Integer zEndIPMask) {
		this.zEndIPMask = zEndIPMask;
	}
	
	public void setZEndLsrId(String zEndLsrId) {
		this.zEndLsrId = zEndLsrId;
	}
	
	/**
	 * The field is Boolean rather than boolean, so a link whose input omits this key reads back
	 * null, not false, and unboxing it directly throws NullPointerException.
	 */
	public void setIsOptimizable(Boolean isOptimizable) {
		this.isOptimizable = isOptimizable;
	}
	
	public void setRefAEndNE(String refAEndNE) {
		this.refAEndNE = refAEndNE;
	}
	
	public void setRefZEndNE(String refZEndNE) {
		this.refZEndNE = refZEndNE;
	}
	
	public void setRefAEndLTP(String refAEndLTP) {
		this.refAEndLTP = refAEndLTP;
	}
	
	public void setRefZEndLTP(String refZEndLTP) {
		this.refZEndLTP = refZEndLTP;
	}
	
	@JsonProperty("TE.teMetric")
	public void setTeMetric(Long teMetric) {
		this.teMetric = teMetric;
	}
	
	@JsonProperty("TE.totalReservedBandwidth")
	public void setTotalReservedBandwidth(Long totalReservedBandwidth) {
		this.totalReservedBandwidth = totalReservedBandwidth;
	}
	
	/**
	 * Priority bandwidths are kept as one raw String, so any per-priority structure must be parsed
	 * by the caller.
	 */
	@JsonProperty("TE.priorityBandwidths")
	public void setPriorityBandwidths(String priorityBandwidths) {
		this.priorityBandwidths = priorityBandwidths;
	}
	
	@JsonProperty("TE.affinityGroup")
	public void setAffinityGroup(Long affinityGroup) {
		this.affinityGroup = affinityGroup;
	}
	
	@JsonProperty("TE.segmentId")
	public void setSegmentId(Long segmentId) {
		this.segmentId = segmentId;
	}
	
	/**
	 * The SRLG list is also one String, not a collection; splitting it into individual groups is
	 * left to the caller.
	 */
	@JsonProperty("TE.srlgs")
	public void setSrlgs(String srlgs) {
		this.srlgs = srlgs;
	}
	
	@JsonProperty("TE.userDefinedConstraints")
	public void setUserDefinedConstraints(String userDefinedConstraints) {
		this.userDefinedConstraints = userDefinedConstraints;
	}
	
	public void setLtp(String ltp) {
		this.ltp = ltp;
	}
	
	/**
	 * Returns "0" for an object that was never given a type, because the field is initialised with
	 * that value.
	 */
	public String getTypeId() {
		return typeId;
	}
	
	public String getDirection() {
		return direction;
	}
	
	public String getAEndME() {
		return aEndME;
	}
	
	public String getZEndME() {
		return zEndME;
	}
	
	public String getAEnd() {
		return aEnd;
	}
	
	public String getZEnd() {
		return zEnd;
	}
	
	public String getLayerRate() {
		return layerRate;
	}
	
	/**
	 * Returns null when no bandwidth was supplied; the value is never defaulted to zero.
	 */
	public Double getBandwidth() {
		return bandwidth;
	}
	
	public Integer getTopologyId() {
		return topologyId;
	}
	
	public Long getAvailableBandwidth() {
		return availableBandwidth;
	}
	
	public Long getMaxReservedBandwidth() {
		return maxReservedBandwidth;
	}
	
	public Long getBandwidthBc0() {
		return bandwidthBc0;
	}
	
	public Long getLatency() {
		return latency;
	}
	
	public String getAdminState() {
		return adminState;
	}
	
	public String getOperateState() {
		return operateState;
	}
	
	public String getAlias() {
		return alias;
	}
	
	public String getAEndIPv4() {
		return aEndIPv4;
	}
	
	public Integer getAEndIPMask() {
		return aEndIPMask;
	}
	
	public String getAEndLsrId() {
		return aEndLsrId;
	}
	
	public String getZEndIPv4() {
		return zEndIPv4;
	}
	
	public Integer getZEndIPMask() {
		return zEndIPMask;
	}
	
	public String getZEndLsrId() {
		return zEndLsrId;
	}
	
	public Boolean getIsOptimizable() {
		return isOptimizable;
	}
	
	public String getRefAEndNE() {
		return refAEndNE;
	}
	
	public String getRefZEndNE() {
		return refZEndNE;
	}
	
	public String getRefAEndLTP() {
		return refAEndLTP;
	}
	
	public String getRefZEndLTP() {
		return refZEndLTP;
	}
	
	public Long getTeMetric() {
		return teMetric;
	}
	
	public Long getTotalReservedBandwidth() {
		return totalReservedBandwidth;
	}
	
	public String getPriorityBandwidths() {
		return priorityBandwidths;
	}
	
	public Long getAffinityGroup() {
		return affinityGroup;
	}
	
	public Long getSegmentId() {
		return segmentId;
	}
	
	public String getSrlgs() {
		return srlgs;
	}
	
	public String getUserDefinedConstraints() {
		return userDefinedConstraints;
	}
	
	/**
	 * Returns the stored relation value as is; no lookup of the related port happens here.
	 */
	public String getLtp() {
		return ltp;
	}
	
}
