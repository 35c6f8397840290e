/*
 * JSON-bound mapping definition: a model name, a version, a list of MappingAttribute rules,
 * untyped additional info and an ExportConfig. The attribute list starts empty, and the export
 * field carries bean-validation constraints.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.export.ExportConfig;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Class ObjectMapping
 */
public final class ObjectMapping {
    @JsonProperty("model")
    private String model;
    @JsonProperty("version")
    private String version;
    /**
     * Non-null on a fresh object, but setAttributes, or JSON with an explicit null, can replace it
     * with null.
     */
    @JsonProperty("attributes")
    private List<MappingAttribute> attributes = new ArrayList<>();
    @JsonProperty("additionalInfo")
    private Object additionalInfo;
    @NotNull
    @Valid
    @JsonProperty("export")
    private ExportConfig export;


    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public List<MappingAttribute> getAttributes() {
        return attributes;
    }

    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    public ExportConfig getExport() {
        return export;
    }

    /**
     * 设置 model 的值
     * @param model
     */
    @JsonProperty("model")
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 设置 version 的值
     * @param version
     */
    @JsonProperty("version")
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 设置 attributes 的值
     * @param attributes
     */
    @JsonProperty("attributes")
    public void setAttributes(List<MappingAttribute> attributes) {
        this.attributes = attributes;
    }
    /**
     * 设置 additionalInfo 的值
     * @param additionalInfo
     */
    @JsonProperty("additionalInfo")
    public void setAdditionalInfo(Object additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * 设置 export 的值
     * @param export
     */
    @JsonProperty("export")
    public void setExport(ExportConfig export) {
        this.export = export;
    }

}
