/*
 * Holds one compiled setJsonPath statement: the target path and, when given, a fixed value that
 * replaces the cell's own value.
 */
package com.huawei.netmatrix.unicbb.model.util.mappingtemplate;

public class JsonPathValue {
    private String jsonPath;

    private String value;

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public String getValue() {
        return value;
    }
}
