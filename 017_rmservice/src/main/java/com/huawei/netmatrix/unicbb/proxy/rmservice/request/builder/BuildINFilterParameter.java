/*
 * Groups a key mapping, a super key, a value and separator characters so they can be passed as one
 * argument. Unlike the other parameter classes, it has a public constructor and no builder.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder;

import java.util.List;
import java.util.Map;

/**
 * Build INFilter Parameter.
 *
 */
public class BuildINFilterParameter {
    private Map<String, List<String>> nceKeys;
    private String superKey;
    private String value;
    private String separatorChars;

    /**
     * All four values are stored as given with no checks, so null is accepted for any of them, and
     * the setters can replace each one later.
     */
    public BuildINFilterParameter(Map<String, List<String>> nceKeys, String superKey,
        String value, String separatorChars) {
        this.nceKeys = nceKeys;
        this.superKey = superKey;
        this.value = value;
        this.separatorChars = separatorChars;
    }

    public Map<String, List<String>> getNceKeys() {
        return nceKeys;
    }

    public String getSuperKey() {
        return superKey;
    }

    public String getValue() {
        return value;
    }

    public String getSeparatorChars() {
        return separatorChars;
    }

    public void setNceKeys(Map<String, List<String>> nceKeys) {
        this.nceKeys = nceKeys;
    }

    public void setSuperKey(String superKey) {
        this.superKey = superKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSeparatorChars(String separatorChars) {
        this.separatorChars = separatorChars;
    }
}
