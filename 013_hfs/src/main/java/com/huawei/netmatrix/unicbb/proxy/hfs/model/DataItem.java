/*
 * Holds one index entry, naming the model a data file belongs to and the object it was collected
 * for. Jackson leaves out null fields and skips unknown properties. filePath is runtime-only:
 * HFSReader fills it with the absolute path after parsing.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataItem {

    private String uuid;

    private String modelName;

    private String collectObjID;

    /**
     * Excluded from JSON in both directions, so it is only set by code such as
     * HFSReader.getDataIndex.
     */
    @JsonIgnore
    private String filePath;

    public DataItem() {
    }

    /**
     * HFSWriter passes the model name and the controller uuid here, leaving uuid null, so uuid is
     * not written out.
     */
    public DataItem(String modelName, String collectObjID) {
        this.modelName = modelName;
        this.collectObjID = collectObjID;
    }

    public String getUuid() {
        return uuid;
    }

    public String getModelName() {
        return this.modelName;
    }

    public String getCollectObjID() {
        return this.collectObjID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setCollectObjID(String collectObjID) {
        this.collectObjID = collectObjID;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
