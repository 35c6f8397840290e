/*
 * Bean holding three string rules for file names: a name segment rule, a length rule and a
 * permitted special-character setting. The strings are stored as given; nothing here parses or
 * checks them.
 */
package com.huawei.netmatrix.unicbb.model.base.mappingtemplate;

public class FileNameRule {
    private String nameSegmentRule;
    private String lengthRule;
    private String permitSpecChar;

    public String getNameSegmentRule() {
        return nameSegmentRule;
    }

    public void setNameSegmentRule(String nameSegmentRule) {
        this.nameSegmentRule = nameSegmentRule;
    }

    public String getLengthRule() {
        return lengthRule;
    }

    public void setLengthRule(String lengthRule) {
        this.lengthRule = lengthRule;
    }

    public String getPermitSpecChar() {
        return permitSpecChar;
    }

    public void setPermitSpecChar(String permitSpecChar) {
        this.permitSpecChar = permitSpecChar;
    }
}
