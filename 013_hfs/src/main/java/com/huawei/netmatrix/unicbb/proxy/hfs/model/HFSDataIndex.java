/*
 * A plain bean with the same three index fields as DataIndex, but its entry values are
 * HFSModelAndObjId. It has no Jackson annotations and no default map, so datas stays null until it
 * is set.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.model;

import java.util.Map;

/**
 * {
 * "dataFormat":"string",
 * "collectObjType":"string",
 * "datas":{
 * "文件（包括路径）名":{
 * "modelName":"string",
 * "collectObjID":"string"
 * }
 * }
 * }
 */
public class HFSDataIndex {

    private String dataFormat;

    private String collectObjType;

    private Map<String, HFSModelAndObjId> datas;


    public String getDataFormat() {
        return dataFormat;
    }


    public String getCollectObjType() {
        return collectObjType;
    }


    public Map<String, HFSModelAndObjId> getDatas() {
        return datas;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setCollectObjType(String collectObjType) {
        this.collectObjType = collectObjType;
    }

    public void setDatas(Map<String, HFSModelAndObjId> datas) {
        this.datas = datas;
    }

}
