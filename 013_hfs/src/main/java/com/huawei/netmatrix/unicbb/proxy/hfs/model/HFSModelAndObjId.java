/*
 * A bean with the two entry fields, modelName and collectObjID, used as the values of
 * HFSDataIndex.datas.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.model;

/**
 * {
 * "datas":{
 * "文件（包括路径）名":{
 * "modelName":"staticl3vpnBase",
 * "collectObjID": "string"
 * }
 * }
 * }
 */
public class HFSModelAndObjId {
    private String modelName;

    private String collectObjID;

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setCollectObjID(String collectObjID) {
        this.collectObjID = collectObjID;
    }

    public String getModelName() {
        return modelName;
    }

    public String getCollectObjID() {
        return collectObjID;
    }
}
