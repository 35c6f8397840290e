/*
 * Jackson-bound form of a device record. Its annotations map the JSON keys class_Name, class_Id,
 * last_Modified and nativeId onto Java-style field names. paramInfo carries a JSON string that
 * Device parses again into IesParamInfo. Device's constructor reads the host name, protocol, id
 * and param info.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The root name "data" takes effect only when the mapper wraps or unwraps root values;
 * DeviceIesContainer handles an explicit {"data": ...} wrapper instead.
 */
@JsonRootName("data")
public class DeviceIes {
    private String hostName;
    private String systemId;
    private String protocol;
    @JsonProperty("class_Name")
    private String className;
    /**
     * classId is boxed, so a missing key leaves it null rather than 0.
     */
    @JsonProperty("class_Id")
    private Integer classId;
    private String ciClass;
    private String paramInfo;
    private String id;
    @JsonProperty("last_Modified")
    private String lastModified;
    /**
     * Without this annotation, Jackson would derive the property name nativeID from setNativeID,
     * so a JSON key nativeId would not match.
     */
    @JsonProperty("nativeId")
    private String nativeID;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @JsonProperty("class_Name")
    public void setClassName(String className) {
        this.className = className;
    }

    @JsonProperty("class_Id")
    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public void setCiClass(String ciClass) {
        this.ciClass = ciClass;
    }

    public void setParamInfo(String paramInfo) {
        this.paramInfo = paramInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("last_Modified")
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    @JsonProperty("nativeId")
    public void setNativeID(String nativeID) {
        this.nativeID = nativeID;
    }

    public String getHostName() {
        return hostName;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getClassName() {
        return className;
    }

    public Integer getClassId() {
        return classId;
    }

    public String getCiClass() {
        return ciClass;
    }

    public String getParamInfo() {
        return paramInfo;
    }

    public String getId() {
        return id;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getNativeID() {
        return nativeID;
    }



}
