/*
 * Lists logical port roles, each exposing its display string through getCommonName.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

/**
 * 逻辑端口角色
 */
public enum LtpUniRole implements CommonName {
    /**
     * 虚拟主用
     */
	VIRTUALMASTER("VirtualMaster"),

    /**
     * 虚拟备用
     */
	VIRTUALSLAVE("VirtualSlave"),

    /**
     * 未知
     */
	UNKNOWN("Unkown");

    private String name;

    LtpUniRole(String _name) {
		this.name = _name;
	}

    /**
     * Returns the string given to the constant, e.g. "VirtualMaster" for VIRTUALMASTER.
     */
    public String getCommonName() {
        return this.name;
    }
}
