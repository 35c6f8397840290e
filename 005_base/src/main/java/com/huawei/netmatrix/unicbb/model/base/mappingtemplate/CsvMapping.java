/*
 * Mutable bean describing a CSV mapping. It holds a transfer-mode string, a list of NTVString
 * resource context entries, and a list of CustomizedFileMapping entries, each pairing a title with
 * a mapping script. Setters store the given list references and getters return them, so callers
 * share the same lists.
 */
package com.huawei.netmatrix.unicbb.model.base.mappingtemplate;

import com.huawei.netmatrix.unicbb.model.base.NTVString;

import java.util.List;

public class CsvMapping {
    private String transMode;
    private List<NTVString> resourceContext;
    private List<CustomizedFileMapping> customizedFileMapping;

    public String getTransMode() {
        return transMode;
    }

    public void setTransMode(String transMode) {
        this.transMode = transMode;
    }

    public List<NTVString> getResourceContext() {
        return resourceContext;
    }

    public void setResourceContext(List<NTVString> resourceContext) {
        this.resourceContext = resourceContext;
    }

    public List<CustomizedFileMapping> getCustomizedFileMapping() {
        return customizedFileMapping;
    }

    public void setCustomizedFileMapping(List<CustomizedFileMapping> customizedFileMapping) {
        this.customizedFileMapping = customizedFileMapping;
    }
}
