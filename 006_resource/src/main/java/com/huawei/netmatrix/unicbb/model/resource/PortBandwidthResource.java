/*
 * Bean describing one port's bandwidth: three identifier strings plus inbound and outbound maximum
 * and available bandwidth, each read and written through plain getters and setters. The fields
 * carry length or range annotations, but nothing here enforces them or keeps available bandwidth
 * at or below maximum.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.huawei.netmatrix.unicbb.model.base.AbstractSvcModel;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntegerDesc;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;

public class PortBandwidthResource extends AbstractSvcModel {
	/**
	 * All three identifier fields share a 36-character maximum, the length of a textual UUID.
	 */
	@StringDesc(maxLen = 36)
	private String uuid;
	
	@StringDesc(maxLen = 36)
	private String neUuid;
	
	@StringDesc(maxLen = 36)
	private String portUuid;
	
	/**
	 * Long is needed because the upper bound 4294967295, that is 2^32 - 1, exceeds int; the same 0
	 * to 2^32 - 1 range applies to all four bandwidth fields, and each may be null.
	 */
	@IntegerDesc(minVal = 0, maxVal = 4294967295L)
	private Long inboundMaxBandwidth;
	
	@IntegerDesc(minVal = 0, maxVal = 4294967295L)
	private Long inboundAvailableBandwidth;

	@IntegerDesc(minVal = 0, maxVal = 4294967295L)
	private Long outboundMaxBandwidth;
	
	@IntegerDesc(minVal = 0, maxVal = 4294967295L)
	private Long outboundAvailableBandwidth;

	public String getUuid() {
		return this.uuid;
	}

	public String getNeUuid() {
		return this.neUuid;
	}

	public String getPortUuid() {
		return this.portUuid;
	}

	public Long getInboundMaxBandwidth() {
		return this.inboundMaxBandwidth;
	}

	public Long getInboundAvailableBandwidth() {
		return this.inboundAvailableBandwidth;
	}

	public Long getOutboundMaxBandwidth() {
		return this.outboundMaxBandwidth;
	}

	public Long getOutboundAvailableBandwidth() {
		return this.outboundAvailableBandwidth;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setNeUuid(String neUuid) {
		this.neUuid = neUuid;
	}

	public void setPortUuid(String portUuid) {
		this.portUuid = portUuid;
	}

	public void setInboundMaxBandwidth(Long inboundMaxBandwidth) {
		this.inboundMaxBandwidth = inboundMaxBandwidth;
	}

	public void setInboundAvailableBandwidth(Long inboundAvailableBandwidth) {
		this.inboundAvailableBandwidth = inboundAvailableBandwidth;
	}

	public void setOutboundMaxBandwidth(Long outboundMaxBandwidth) {
		this.outboundMaxBandwidth = outboundMaxBandwidth;
	}

	public void setOutboundAvailableBandwidth(Long outboundAvailableBandwidth) {
		this.outboundAvailableBandwidth = outboundAvailableBandwidth;
	}

	
}
