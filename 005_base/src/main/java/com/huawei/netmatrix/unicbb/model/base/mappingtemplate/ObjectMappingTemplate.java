/*
 * Mutable bean describing an object mapping template. It holds a name, descriptions, a template
 * type, a validity scope, the file mapping templates it contains, a privilege, a status and an
 * AlarmPmIndicatorTemplate. Accessors read and write fields directly, with no validation or
 * copying.
 */
package com.huawei.netmatrix.unicbb.model.base.mappingtemplate;

import com.huawei.netmatrix.unicbb.model.base.NVString;

import java.util.List;

public class ObjectMappingTemplate {
    private String name;
    private String description;
    private String templateType;
    /**
     * Validity scope is kept as NVString entries, and the list is stored by reference.
     */
    private List<NVString> validScope;
    /**
     * Nested FileMappingTemplate entries, each carrying its own file name rule, split rule and CSV
     * mapping.
     */
    private List<FileMappingTemplate> fileMappingTemplates;
    /**
     * Kept apart from description; neither field is filled from the other.
     */
    private String enDescription;
    /**
     * Boxed Integer, so an unset privilege stays null rather than 0, and unboxing it directly
     * would throw.
     */
    private Integer priviledge;
    private String status;
    private AlarmPmIndicatorTemplate alarmPmIndicatorTemplate;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setValidScope(List<NVString> validScope) {
        this.validScope = validScope;
    }

    public void setFileMappingTemplates(List<FileMappingTemplate> fileMappingTemplates) {
        this.fileMappingTemplates = fileMappingTemplates;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    public void setPriviledge(Integer priviledge) {
        this.priviledge = priviledge;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAlarmPmIndicatorTemplate(AlarmPmIndicatorTemplate alarmPmIndicatorTemplate) {
        this.alarmPmIndicatorTemplate = alarmPmIndicatorTemplate;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTemplateType() {
        return templateType;
    }

    public List<NVString> getValidScope() {
        return validScope;
    }

    public List<FileMappingTemplate> getFileMappingTemplates() {
        return fileMappingTemplates;
    }

    public String getEnDescription() {
        return enDescription;
    }

    public Integer getPriviledge() {
        return priviledge;
    }

    public String getStatus() {
        return status;
    }

    public AlarmPmIndicatorTemplate getAlarmPmIndicatorTemplate() {
        return alarmPmIndicatorTemplate;
    }
}
