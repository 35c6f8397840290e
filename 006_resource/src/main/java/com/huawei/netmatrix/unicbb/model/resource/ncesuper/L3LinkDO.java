/*
 * Package-private abstract base for layer-3 links, adding latency, cross-domain, length, SRLG and
 * available-lambda values with their validation rules and a filter marker. The fields have package
 * access, so subclasses in this package such as IGPLinkDO read them directly. Its merge resolves
 * these five fields against an older object through getValue.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

/**
 * L3LinkMO
 */
abstract class L3LinkDO extends LinkSuperDO {
    /**
     * 时延
     */
    @StrRule(regex = "^(([1-9]\\d*)|0)(\\.\\d*[0-9])?$", range = "0-255", paramName = "latency")
    String latency;

    /**
     * 是否跨域
     */
    @StrRule(range = "0-32", paramName = "crossDomain")
    @SupportFilter(exactQuery = true, paramName = "crossDomain")
    String crossDomain;

    /**
     * 长度
     */
    @StrRule(range = "0-16", paramName = "length")
    String length;

    /**
     * srlg
     */
    @StrRule(range = "0-255", paramName = "srlg")
    String srlg;

    /**
     * 可用的波道数目
     */
    @StrRule(range = "0-300", paramName = "availableLambda")
    String availableLambda;

    @Override
    public void merge(Object object) {
        // The argument must be a non-null L3LinkDO: the cast throws ClassCastException on any
        // other type, and a null argument throws NullPointerException at the first getter;
        // IGPLinkDO checks for null before calling here.
        L3LinkDO oldObject = (L3LinkDO) object;
        // All five fields follow one rule, each replaced by what getValue returns for the older
        // value and the current one; a field added to this class needs a matching line here to be
        // merged.
        this.latency = (String) getValue(oldObject.getLatency(), this.latency);
        this.crossDomain = (String) getValue(oldObject.getCrossDomain(), this.crossDomain);
        this.length = (String) getValue(oldObject.getLength(), this.length);
        this.srlg = (String) getValue(oldObject.getSrlg(), this.srlg);
        this.availableLambda = (String) getValue(oldObject.getAvailableLambda(), this.availableLambda);
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public void setCrossDomain(String crossDomain) {
        this.crossDomain = crossDomain;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setSrlg(String srlg) {
        this.srlg = srlg;
    }

    public void setAvailableLambda(String availableLambda) {
        this.availableLambda = availableLambda;
    }

    public String getLatency() {
        return latency;
    }

    public String getCrossDomain() {
        return crossDomain;
    }

    public String getLength() {
        return length;
    }

    public String getSrlg() {
        return srlg;
    }

    public String getAvailableLambda() {
        return availableLambda;
    }

}
