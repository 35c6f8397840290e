/*
 * A link from a source object to a destination object of a given type, with relation and service
 * type labels, used as a value whose identity is src, dst, dst type and service type.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import org.apache.commons.lang3.StringUtils;

public class Relation
{
    private String srcId;

    private String dstId;

    private String dstType;

    private String moRelation;
    
    private String serviceType;

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dstType == null) ? 0 : dstType.hashCode());
        result = prime * result + ((dstId == null) ? 0 : dstId.hashCode());
        result = prime * result + ((srcId == null) ? 0 : srcId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Relation other = (Relation)obj;
        // StringUtils.equals treats two nulls as equal, so relations with matching null fields
        // compare equal.
        return StringUtils.equals(dstType, other.dstType) && StringUtils.equals(dstId, other.dstId)
            && StringUtils.equals(srcId, other.srcId) && StringUtils.equals(serviceType, other.serviceType);
    }

    public String getSrcId()
    {
        return srcId;
    }

    public String getDstId()
    {
        return dstId;
    }

    public String getDstType()
    {
        return dstType;
    }

    public String getMoRelation()
    {
        return moRelation;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public void setSrcId(String srcId)
    {
        this.srcId = srcId;
    }

    public void setDstId(String dstId)
    {
        this.dstId = dstId;
    }

    public void setDstType(String dstType)
    {
        this.dstType = dstType;
    }

    public void setMoRelation(String moRelation)
    {
        this.moRelation = moRelation;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

}
