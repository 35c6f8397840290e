/*
 * Wraps a list of SubnetId entries, which stays null until setObjList is called.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import java.util.List;

/**
 *
 * 子网信息类
 *
 */
public class SubnetList {

    /**
     * 子网ID列表
     */
    private List<SubnetId> objList;

    public void setObjList(List<SubnetId> objList) {
        this.objList = objList;
    }

    public List<SubnetId> getObjList() {
        return objList;
    }

}
