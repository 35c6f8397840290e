/*
 * Bean pairing a title with a mapping-script string; both are plain text, set and read directly
 * with no validation or defaults.
 */
package com.huawei.netmatrix.unicbb.model.base.mappingtemplate;

public class CustomizedFileMapping {
    private String title;
    private String mappingScript;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMappingScript() {
        return mappingScript;
    }

    public void setMappingScript(String mappingScript) {
        this.mappingScript = mappingScript;
    }
}
