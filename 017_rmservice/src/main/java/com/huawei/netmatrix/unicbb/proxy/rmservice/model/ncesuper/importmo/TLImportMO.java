/*
 * Holds one imported link row as plain strings for the import path: the two end ports and their
 * devices, bandwidths, latencies, metrics, direction, type, cross-domain flag, states and row
 * number. Nothing is parsed or validated here; numeric values such as bandwidth and latency stay
 * text.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class TLImportMO
{
    /**
     * Not annotated, so Jackson binds it under the default key name.
     */
    private String name;

    /**
     * A端口
     */
    @JsonProperty("aEnd")
    private String aEnd;

    /**
     * Z端口
     */
    @JsonProperty("zEnd")
    private String zEnd;

    /**
     * A端网元
     */
    @JsonProperty("aEndME")
    private String aEndME;

    /**
     * Z端网元
     */
    @JsonProperty("zEndME")
    private String zEndME;

    /**
     * 物理带宽 (Mb/s)
     */
    private String phyBW;

    /**
     * 可预留总带宽(Mb/s)
     */
    private String maxReservedBandwidth;

    /**
     * 剩余可预留上行带宽(Mb/s)
     */
    private String remainingUpBandwidth;

    /**
     * 剩余可预留下行带宽(Mb/s)
     */
    private String remainingDownBandwidth;

    /**
     * 上行时延(ms)
     */
    private String latency;

    /**
     * 下行时延(ms)
     */
    private String downLatency;

    /**
     * 上行度量值
     */
    private String metric;

    /**
     * 下行度量值
     */
    private String downMetric;

    /**
     * 方向
     */
    private String direction;

    /**
     * 链路类型
     */
    private String logicalType;

    /**
     * 是否为跨层链路
     */
    private String crossDomain;

    /**
     * 描述
     */
    private String description;

    /**
     * 行ID 
     */
    private String rownum;
    
    /**
     * 管理状态
     */
    private String adminState;
    
    /**
     * 运行状态
     */
    private String operState; 
    
    public String getName()
    {
        return name;
    }

    
    public String getAEnd()
    {
        return aEnd;
    }

    
    public String getZEnd()
    {
        return zEnd;
    }

    
    /**
     * Device at the A end as text; the port at that end comes from getAEnd.
     */
    public String getAEndME()
    {
        return aEndME;
    }

    
    public String getZEndME()
    {
        return zEndME;
    }

    
    /**
     * Raw text, for example "10000" for 10000 Mb/s; no number parsing happens here.
     */
    public String getPhyBW()
    {
        return phyBW;
    }

    
    /**
     * Total reservable bandwidth as text; nothing here checks it against phyBW or the remaining
     * values.
     */
    public String getMaxReservedBandwidth()
    {
        return maxReservedBandwidth;
    }

    
    /**
     * Up and down remaining bandwidth are separate strings with no cross-check.
     */
    public String getRemainingUpBandwidth()
    {
        return remainingUpBandwidth;
    }

    
    public String getRemainingDownBandwidth()
    {
        return remainingDownBandwidth;
    }

    
    /**
     * Uplink latency in ms as text; the downlink value is read through getDownLatency.
     */
    public String getLatency()
    {
        return latency;
    }

    
    public String getDownLatency()
    {
        return downLatency;
    }

    
    /**
     * Uplink metric as text; its downlink counterpart is getDownMetric.
     */
    public String getMetric()
    {
        return metric;
    }

    
    public String getDownMetric()
    {
        return downMetric;
    }

    
    /**
     * Direction is free text; no allowed values are enforced here.
     */
    public String getDirection()
    {
        return direction;
    }

    
    public String getLogicalType()
    {
        return logicalType;
    }

    
    /**
     * Flag kept as text rather than as a boolean, so any string passes through.
     */
    public String getCrossDomain()
    {
        return crossDomain;
    }

    
    public String getDescription()
    {
        return description;
    }

    
    /**
     * Row identifier in string form, matching rownum in the error classes.
     */
    public String getRownum()
    {
        return rownum;
    }

    
    /**
     * Admin and operational states are raw strings and are not checked here.
     */
    public String getAdminState()
    {
        return adminState;
    }

    
    public String getOperState()
    {
        return operState;
    }
   
    /**
     * Setters take final parameters and assign directly; none checks for null or blank values.
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    
    /**
     * The key is explicit because Jackson's default naming would lower-case the leading capitals
     * of setAEnd and bind a key other than aEnd; the same holds for the other three end setters.
     */
    @JsonProperty("aEnd")
    public void setAEnd(final String aEnd)
    {
        this.aEnd = aEnd;
    }

    
    /**
     * Binds the JSON key zEnd, matching the field annotation.
     */
    @JsonProperty("zEnd")
    public void setZEnd(final String zEnd)
    {
        this.zEnd = zEnd;
    }

    /**
     * Binds the JSON key aEndME, matching the field annotation.
     */
    @JsonProperty("aEndME")
    public void setAEndME(final String aEndME)
    {
        this.aEndME = aEndME;
    }

    /**
     * Binds the JSON key zEndME, matching the field annotation.
     */
    @JsonProperty("zEndME")
    public void setZEndME(final String zEndME)
    {
        this.zEndME = zEndME;
    }

    public void setPhyBW(final String phyBW)
    {
        this.phyBW = phyBW;
    }

    public void setMaxReservedBandwidth(final String maxReservedBandwidth)
    {
        this.maxReservedBandwidth = maxReservedBandwidth;
    }

    public void setRemainingUpBandwidth(final String remainingUpBandwidth)
    {
        this.remainingUpBandwidth = remainingUpBandwidth;
    }

    public void setRemainingDownBandwidth(final String remainingDownBandwidth)
    {
        this.remainingDownBandwidth = remainingDownBandwidth;
    }

    public void setLatency(final String latency)
    {
        this.latency = latency;
    }

   
    public void setDownLatency(final String downLatency)
    {
        this.downLatency = downLatency;
    }

    public void setMetric(final String metric)
    {
        this.metric = metric;
    }

    public void setDownMetric(final String downMetric)
    {
        this.downMetric = downMetric;
    }

    public void setDirection(final String direction)
    {
        this.direction = direction;
    }

    public void setLogicalType(final String logicalType)
    {
        this.logicalType = logicalType;
    }

    public void setCrossDomain(final String crossDomain)
    {
        this.crossDomain = crossDomain;
    }

   
    public void setDescription(final String description)
    {
        this.description = description;
    }

  
    public void setRownum(final String rownum)
    {
        this.rownum = rownum;
    }
    
    public void setAdminState(final String adminState)
    {
        this.adminState = adminState;
    }
    
    public void setOperState(final String operState)
    {
        this.operState = operState;
    }
}
