/*
 * Bean describing how one file type maps to an object type. Besides those two strings it holds a
 * FileNameRule, an NVString split rule and a CsvMapping. Each accessor reads or writes its field
 * directly. Nested objects are shared by reference, so changes made through a getter's result show
 * up in this template.
 */
package com.huawei.netmatrix.unicbb.model.base.mappingtemplate;

import com.huawei.netmatrix.unicbb.model.base.NVString;

public class FileMappingTemplate {
    private String fileType;
    private String objectType;
    private FileNameRule fileNameRule;
    private NVString fileSplitRule;
    private CsvMapping csvMapping;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public FileNameRule getFileNameRule() {
        return fileNameRule;
    }

    public void setFileNameRule(FileNameRule fileNameRule) {
        this.fileNameRule = fileNameRule;
    }

    public NVString getFileSplitRule() {
        return fileSplitRule;
    }

    public void setFileSplitRule(NVString fileSplitRule) {
        this.fileSplitRule = fileSplitRule;
    }

    public CsvMapping getCsvMapping() {
        return csvMapping;
    }

    public void setCsvMapping(CsvMapping csvMapping) {
        this.csvMapping = csvMapping;
    }
}
