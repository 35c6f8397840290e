/*
 * Java bean that Jackson fills from one entry of the parameter-check configuration file;
 * toParaVerifyObj passes it to ParaVerifyObjConvertor to build the ParaVerifyObj used when
 * checking requests. Every field starts with a default, so a key missing from the file keeps that
 * value. The keys "minratio", "maxratio" and "errorcode" are bound by annotation, and the rest
 * take the names Jackson derives from the accessors, such as "maxlistsize" or
 * "cancelpublicforbidenchar". equals, hashCode and toString all cover the same seventeen fields,
 * and canEqual keeps equality symmetric when subclasses are involved.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.security.paraverify.convertor.ParaVerifyObjConvertor;

import java.math.BigInteger;

/**
 * 参数配置文件对应的javabean类
 */
public class ParaVerifyCfgFileObj {
    /**
     * 65535, the largest unsigned 16-bit value, is the default maxRatio.
     */
    private static final int MAX_INT_16_SIZE = 65535;

    /**
     * 255, the largest unsigned 8-bit value, is the default maxlistsize.
     */
    private static final int MAX_INT_8_SIZE = 255;

    /**
     * minRatio, maxRatio and maxlistsize are protected, unlike the other fields, so subclasses can
     * read and set them directly.
     */
    @JsonProperty("minratio")
    protected int minRatio = 0;

    @JsonProperty("maxratio")
    protected int maxRatio = MAX_INT_16_SIZE;
    /**
     * Has no annotation, so its JSON key is the accessor-derived "maxlistsize".
     */
    protected int maxlistsize = MAX_INT_8_SIZE;
    /**
     * The strings start empty rather than null. A ParaVerifyObj whose url, method or attr is empty
     * is skipped by ParaVerifyCfgObjHandler.
     */
    private String method = "";
    private String url = "";
    private String attr = "";
    private String datatype = "";
    /**
     * min and max are BigInteger, so limits beyond the long range can be read from the file. Both
     * are zero when the file omits them.
     */
    private BigInteger min = BigInteger.ZERO;

    private BigInteger max = BigInteger.ZERO;

    /**
     * Bound to the JSON key "errorcode", and 0 when that key is absent.
     */
    @JsonProperty("errorcode")
    private int errorCode = 0;
    /**
     * Both flags are false unless the file sets them.
     */
    private boolean required = false;
    private boolean cancelpublicforbidenchar = false;
    private String forbiddenchar = "";
    private String validator = "";
    private String enumscope = "";

    private String resourceKey = "";

    // 注这里要设置默认值
    private boolean privacy = true;

    /**
     * Creates a new ParaVerifyObjConvertor on each call, working from this object's current field
     * values.
     */
    public ParaVerifyObj toParaVerifyObj() {
        return new ParaVerifyObjConvertor(this).toParaVerifyObj();
    }

    public int getMinRatio() {
        return this.minRatio;
    }

    public int getMaxRatio() {
        return this.maxRatio;
    }

    public int getMaxlistsize() {
        return this.maxlistsize;
    }

    public String getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    public String getAttr() {
        return this.attr;
    }

    public String getDatatype() {
        return this.datatype;
    }

    public BigInteger getMin() {
        return this.min;
    }

    public BigInteger getMax() {
        return this.max;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean isRequired() {
        return this.required;
    }

    public boolean isCancelpublicforbidenchar() {
        return this.cancelpublicforbidenchar;
    }

    public String getForbiddenchar() {
        return this.forbiddenchar;
    }

    public String getValidator() {
        return this.validator;
    }

    public String getEnumscope() {
        return this.enumscope;
    }

    public String getResourceKey() {
        return this.resourceKey;
    }

    public boolean isPrivacy() {
        return this.privacy;
    }

    /**
     * Annotated like the field, so the setter binds to the same "minratio" key that the file uses.
     */
    @JsonProperty("minratio")
    public void setMinRatio(int minRatio) {
        this.minRatio = minRatio;
    }

    @JsonProperty("maxratio")
    public void setMaxRatio(int maxRatio) {
        this.maxRatio = maxRatio;
    }

    public void setMaxlistsize(int maxlistsize) {
        this.maxlistsize = maxlistsize;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public void setMin(BigInteger min) {
        this.min = min;
    }

    public void setMax(BigInteger max) {
        this.max = max;
    }

    /**
     * Annotated like the field, so the setter binds to the "errorcode" key.
     */
    @JsonProperty("errorcode")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setCancelpublicforbidenchar(boolean cancelpublicforbidenchar) {
        this.cancelpublicforbidenchar = cancelpublicforbidenchar;
    }

    public void setForbiddenchar(String forbiddenchar) {
        this.forbiddenchar = forbiddenchar;
    }

    public void setValidator(String validator) {
        this.validator = validator;
    }

    public void setEnumscope(String enumscope) {
        this.enumscope = enumscope;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ParaVerifyCfgFileObj)) {
            return false;
        }
        ParaVerifyCfgFileObj other = (ParaVerifyCfgFileObj) o;
        // canEqual is asked of the other object. A subclass that overrides it to reject this class
        // makes equals false in both directions, keeping the relation symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Fields are compared in declaration order. Ints and booleans are compared by value, and
        // the rest with equals after a null check, so two nulls count as equal. BigInteger equals
        // compares numeric value.
        if (getMinRatio() != other.getMinRatio()) {
            return false;
        }
        if (getMaxRatio() != other.getMaxRatio()) {
            return false;
        }
        if (getMaxlistsize() != other.getMaxlistsize()) {
            return false;
        }
        Object thisMethod = getMethod();
        Object otherMethod = other.getMethod();
        if (thisMethod == null ? otherMethod != null : !thisMethod.equals(otherMethod)) {
            return false;
        }
        Object thisUrl = getUrl();
        Object otherUrl = other.getUrl();
        if (thisUrl == null ? otherUrl != null : !thisUrl.equals(otherUrl)) {
            return false;
        }
        Object thisAttr = getAttr();
        Object otherAttr = other.getAttr();
        if (thisAttr == null ? otherAttr != null : !thisAttr.equals(otherAttr)) {
            return false;
        }
        Object thisDatatype = getDatatype();
        Object otherDatatype = other.getDatatype();
        if (thisDatatype == null ? otherDatatype != null : !thisDatatype.equals(otherDatatype)) {
            return false;
        }
        Object thisMin = getMin();
        Object otherMin = other.getMin();
        if (thisMin == null ? otherMin != null : !thisMin.equals(otherMin)) {
            return false;
        }
        Object thisMax = getMax();
        Object otherMax = other.getMax();
        if (thisMax == null ? otherMax != null : !thisMax.equals(otherMax)) {
            return false;
        }
        if (getErrorCode() != other.getErrorCode()) {
            return false;
        }
        if (isRequired() != other.isRequired()) {
            return false;
        }
        if (isCancelpublicforbidenchar() != other.isCancelpublicforbidenchar()) {
            return false;
        }
        Object thisForbiddenchar = getForbiddenchar();
        Object otherForbiddenchar = other.getForbiddenchar();
        if (thisForbiddenchar == null ? otherForbiddenchar != null : !thisForbiddenchar.equals(otherForbiddenchar)) {
            return false;
        }
        Object thisValidator = getValidator();
        Object otherValidator = other.getValidator();
        if (thisValidator == null ? otherValidator != null : !thisValidator.equals(otherValidator)) {
            return false;
        }
        Object thisEnumscope = getEnumscope();
        Object otherEnumscope = other.getEnumscope();
        if (thisEnumscope == null ? otherEnumscope != null : !thisEnumscope.equals(otherEnumscope)) {
            return false;
        }
        Object thisResourceKey = getResourceKey();
        Object otherResourceKey = other.getResourceKey();
        if (thisResourceKey == null ? otherResourceKey != null : !thisResourceKey.equals(otherResourceKey)) {
            return false;
        }
        if (isPrivacy() != other.isPrivacy()) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ParaVerifyCfgFileObj;
    }

    @Override
    public int hashCode() {
        // Uses the same seventeen fields as equals, so equal objects hash alike. Each step
        // multiplies by 59 and adds the field's part, letting int overflow wrap. Starting from 1,
        // minRatio 0 gives 59, and then the default maxRatio 65535 gives 59*59+65535=69016.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + getMinRatio();
        result = result * PRIME + getMaxRatio();
        result = result * PRIME + getMaxlistsize();
        Object method_ = getMethod();
        // A null object field adds 43 in place of its own hash.
        result = result * PRIME + (method_ == null ? 43 : method_.hashCode());
        Object url_ = getUrl();
        result = result * PRIME + (url_ == null ? 43 : url_.hashCode());
        Object attr_ = getAttr();
        result = result * PRIME + (attr_ == null ? 43 : attr_.hashCode());
        Object datatype_ = getDatatype();
        result = result * PRIME + (datatype_ == null ? 43 : datatype_.hashCode());
        Object min_ = getMin();
        result = result * PRIME + (min_ == null ? 43 : min_.hashCode());
        Object max_ = getMax();
        result = result * PRIME + (max_ == null ? 43 : max_.hashCode());
        result = result * PRIME + getErrorCode();
        // Booleans add 79 for true and 97 for false.
        result = result * PRIME + (isRequired() ? 79 : 97);
        result = result * PRIME + (isCancelpublicforbidenchar() ? 79 : 97);
        Object forbiddenchar_ = getForbiddenchar();
        result = result * PRIME + (forbiddenchar_ == null ? 43 : forbiddenchar_.hashCode());
        Object validator_ = getValidator();
        result = result * PRIME + (validator_ == null ? 43 : validator_.hashCode());
        Object enumscope_ = getEnumscope();
        result = result * PRIME + (enumscope_ == null ? 43 : enumscope_.hashCode());
        Object resourceKey_ = getResourceKey();
        result = result * PRIME + (resourceKey_ == null ? 43 : resourceKey_.hashCode());
        result = result * PRIME + (isPrivacy() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field by name with its stored value; null strings and limits print as
        // "null".
        return "ParaVerifyCfgFileObj(minRatio=" + getMinRatio() + ", maxRatio=" + getMaxRatio() + ", maxlistsize="
                + getMaxlistsize() + ", method=" + getMethod() + ", url=" + getUrl() + ", attr=" + getAttr()
                + ", datatype=" + getDatatype() + ", min=" + getMin() + ", max=" + getMax() + ", errorCode="
                + getErrorCode() + ", required=" + isRequired() + ", cancelpublicforbidenchar="
                + isCancelpublicforbidenchar() + ", forbiddenchar=" + getForbiddenchar() + ", validator="
                + getValidator() + ", enumscope=" + getEnumscope() + ", resourceKey=" + getResourceKey()
                + ", privacy=" + isPrivacy() + ")";
    }
}
