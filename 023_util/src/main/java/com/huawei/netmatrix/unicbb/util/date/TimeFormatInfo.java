/*
 * Holds the settings for rendering a time value: a delimiter, a format pattern, a client time-zone
 * id and a language tag. Lombok's @Data supplies the accessors, equals, hashCode and toString.
 */
package com.huawei.netmatrix.unicbb.util.date;

import lombok.Data;

@Data
public class TimeFormatInfo {

    private String delimiter;
    private String format;
    private String clientTimezoneId;
    /**
     * The no-argument and two-argument constructors keep this default, as does the copy
     * constructor given null. The four-argument constructor always overwrites it, even with null.
     */
    private String lang = "en_US";

    public TimeFormatInfo() {
        super();
    }

    public TimeFormatInfo(String delimiter, String format) {
        super();
        this.delimiter = delimiter;
        this.format = format;
    }

    public TimeFormatInfo(TimeFormatInfo timeFormatInfo) {
        super();
        if (null == timeFormatInfo) {
            return;
        }
        this.delimiter = timeFormatInfo.getDelimiter();
        this.format = timeFormatInfo.getFormat();
        this.clientTimezoneId = timeFormatInfo.getClientTimezoneId();
        this.lang = timeFormatInfo.getLang();
    }

    public TimeFormatInfo(String delimiter, String format, String clientTimezoneId, String lang) {
        super();
        this.delimiter = delimiter;
        this.format = format;
        this.clientTimezoneId = clientTimezoneId;
        this.lang = lang;
    }

}
