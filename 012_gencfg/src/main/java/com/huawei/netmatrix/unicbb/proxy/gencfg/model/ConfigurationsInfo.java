package com.huawei.netmatrix.unicbb.proxy.gencfg.model;

/**
 * GenCfg配置项信息
 */
public class ConfigurationsInfo {
    /**
     * Field and accessor names match the lowercase JSON keys, such as "cfgkey" and "cfgvalue".
     * Renaming either one changes which key it binds to.
     */
    private String domain;
    private String cfgkey;
    /**
     * Kept as received. Unlike the single-item query, nothing trims it here.
     */
    private String cfgvalue;
    private String defaultvalue;
    private String encrypt;
    private String validator;
    /**
     * Held as text rather than a boolean. ParaCfgRegister sends this flag as "true" or "false".
     */
    private String readonly;
    private String description;

    /**
     * Gets domain.
     *
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Gets cfgkey.
     * @return the cfgkey
     */
    public String getCfgkey() {
        return cfgkey;
    }

    /**
     * Gets cfgvalue.
     * @return the cfgvalue
     */
    public String getCfgvalue() {
        return cfgvalue;
    }

    /**
     * Gets defaultvalue.
     * @return the defaultvalue
     */
    public String getDefaultvalue() {
        return defaultvalue;
    }

    /**
     * Gets encrypt.
     * @return the encrypt
     */
    public String getEncrypt() {
        return encrypt;
    }

    /**
     * Gets validator.
     * @return the validator
     */
    public String getValidator() {
        return validator;
    }

    /**
     * Gets readonly.
     * @return the readonly
     */
    public String getReadonly() {
        return readonly;
    }

    /**
     * Gets description.
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets domain.
     *
     * @param domain the domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Sets cfgkey.
     *
     * @param cfgkey the cfgkey
     */
    public void setCfgkey(String cfgkey) {
        this.cfgkey = cfgkey;
    }

    /**
     * Sets cfgvalue.
     *
     * @param cfgvalue the cfgvalue
     */
    public void setCfgvalue(String cfgvalue) {
        this.cfgvalue = cfgvalue;
    }

    /**
     * Sets defaultvalue.
     *
     * @param defaultvalue the defaultvalue
     */
    public void setDefaultvalue(String defaultvalue) {
        this.defaultvalue = defaultvalue;
    }

    /**
     * Sets encrypt.
     *
     * @param encrypt the encrypt
     */
    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Sets validator.
     *
     * @param validator the validator
     */
    public void setValidator(String validator) {
        this.validator = validator;
    }

    /**
     * Sets readonly.
     *
     * @param readonly the readonly
     */
    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    /**
     * Sets description.
     *
     * @param description the description
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
