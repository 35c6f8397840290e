/*
 * Holds the JSON model of the HFS index file. It maps each data file name to a DataItem, together
 * with a format and an object-type label. Jackson leaves out null fields and skips unknown
 * properties when reading.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataIndex {

    private String dataFormat;

    private String collectObjType;

    private Map<String, DataItem> datas;

    /**
     * Used when JSON is parsed. dataFormat and collectObjType stay null, so they are not written
     * back out, and datas starts empty.
     */
    public DataIndex() {
        datas = new HashMap<>();
    }

    /**
     * HFSWriter uses this constructor, fixing the labels to "json" and "Controller" and storing
     * the given map as it is.
     */
    public DataIndex(Map<String, DataItem> datas) {
        this.dataFormat = "json";
        this.collectObjType = "Controller";
        this.datas = datas;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setCollectObjType(String collectObjType) {
        this.collectObjType = collectObjType;
    }

    public void setDatas(Map<String, DataItem> datas) {
        this.datas = datas;
    }

    public String getDataFormat() {
        return this.dataFormat;
    }

    public String getCollectObjType() {
        return this.collectObjType;
    }

    public Map<String, DataItem> getDatas() {
        return this.datas;
    }

}
