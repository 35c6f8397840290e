/*
 * Holds one subnet id string, and its field name matches ExternalConstants DOMAIN_SUBNET_ID.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

/**
 *
 * 子网信息类
 *
 */
public class SubnetId {

    /**
     * 子网ID
     */
    private String domainSubnetId;

    public void setDomainSubnetId(String domainSubnetId) {
        this.domainSubnetId = domainSubnetId;
    }

    public String getDomainSubnetId() {
        return domainSubnetId;
    }

}
