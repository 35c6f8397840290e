/*
 * Describes one configured operation-log parameter and turns its values into log text. A parameter
 * has a name, a resource name used as its label, and a converter key resolved through
 * ParamConverterMgr. The converter receives this object, so it can read convertInfo, subParams and
 * the newFlag set just before each conversion. Labels come from ResourceUtil unless the resource
 * name starts with "!", in which case the rest is used literally. getModLogStr builds change
 * entries from old and new values, and equality and hashing use only the name.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.IParamConverter;

import java.text.MessageFormat;
import java.text.Normalizer;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 操作日志入参对象
 */
public class LogParam {

    /**
     * Marks a resource name as literal text instead of a resource key.
     */
    private static final String NO_I18N_STARTCHAR = "!";

    private String name;

    private String resname;

    private String convertInfo;

    private String convertFunc;

    private List<LogParam> subParams;

    /**
     * 转换时传给转换器的标志，默认为false
     */
    private boolean newFlag;

    /**
     * 国际化操作日志参数名生成操作日志
     */
    private String convertResNameToLog() {
        if (StringUtils.isEmpty(resname)) {
            return "";
        }

        // NFKC folds compatibility forms, so a full-width exclamation mark also counts as the
        // literal marker. For example, "!Port" gives "Port".
        String str = Normalizer.normalize(resname, Normalizer.Form.NFKC);
        if (str.startsWith(NO_I18N_STARTCHAR)) {
            return str.substring(1);
        }

        // Any other resource name is treated as a resource key.
        return ResourceUtil.getMessage(str);

    }

    /**
     * 入参属性值转日志描述信息
     *
     */
    public String convertParamValueToLog(final Object paramValue) {
        return this.convertParamValueToLog(paramValue, false);
    }

    /**
     * 入参属性值转日志描述信息
     *
     */
    public String convertParamValueToLog(final Object paramValue, boolean isNew) {
        StringBuilder logStr = new StringBuilder(1);
        String resName = convertResNameToLog();
        if (!StringUtils.isEmpty(resName)) {
            logStr.append(resName);
        }

        // Without a name or a value, only the label is returned, for example just "Port".
        if (StringUtils.isEmpty(name) || (null == paramValue)) {
            return logStr.toString();
        }

        // An unknown convertFunc also leaves only the label.
        IParamConverter converter = ParamConverterMgr.getInstance().getConverter(convertFunc);
        if (converter != null) {
            // newFlag is set on this shared instance just before converting, so the converter can
            // see which variant was requested.
            newFlag = isNew;
            appendParamLog(logStr, resName, converter.convert(paramValue, this));
        }

        return logStr.toString();
    }

    private void appendParamLog(StringBuilder logStr, String resName, String paramLogValue) {
        // A null converter result wipes the label too, so the whole entry becomes "".
        if (paramLogValue != null) {
            // The colon only joins a label and a value; an unlabelled value stands alone, so
            // "Port" and "8080" give "Port", the colon symbol, then "8080".
            if (!StringUtils.isEmpty(resName)) {
                logStr.append(OperationLogI18NUtil.getColonSymbol());
            }

            logStr.append(paramLogValue);
        } else {
            logStr.delete(0, logStr.length());
        }
    }

    /**
     * 修改操作日志参数拼接
     *
     */
    public String convertModifyLog(String modifyInfo) {
        StringBuilder logStr = new StringBuilder(1);
        String resName = convertResNameToLog();

        // Label and modification text are joined by the colon symbol. Either part alone is used by
        // itself, and both empty yields "".
        if (!StringUtils.isEmpty(resName)) {
            logStr.append(resName);
            if (StringUtils.isNotEmpty(modifyInfo)) {
                logStr.append(OperationLogI18NUtil.getColonSymbol()).append(modifyInfo);
            }
        } else if (StringUtils.isNotEmpty(modifyInfo)) {
            logStr.append(modifyInfo);
        }
        return logStr.toString();
    }

    @Override
    public String toString() {
        return "OperationParam [name=" + name + ", resname=" + resname + ", convertInfo=" + convertInfo + ", convertFunc="
            + convertFunc + "]";
    }

    /**
     * 参数值获取
     *
     */
    public String getParamValue4Log(Object paramValue) {
        IParamConverter converter = ParamConverterMgr.getInstance().getConverter(convertFunc);
        if (converter != null) {
            // This always converts as new, and returns null when no converter is registered for
            // convertFunc.
            newFlag = true;
            return converter.convert(paramValue, this);
        }
        return null;
    }

    /**
     * 获取修改日志
     *
     * 1、若该属性是关键属性，则只记录原值转成的日志内容
     *
     * 2、否则若需要记录数据信息，则记录变更前后的值，再追加附加信息
     */
    public String getModLogStr(Object oldObject, Object object, ModParamEntity entity, String lang) {
        // For key attributes, only the old value is logged in label-and-value form. entity must
        // not be null.
        if (entity.isKey()) {
            return convertParamValueToLog(oldObject, true);
        }
        StringBuilder modLogStr = new StringBuilder();
        // Otherwise the before-and-after text is optional, and the additional info follows it with
        // no separator.
        if (entity.isNeedModDataInfo()) {
            modLogStr.append(getModInfo(object, oldObject, lang));
        }
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            modLogStr.append(additionalInfo);
        }
        return modLogStr.toString();
    }

    private String getModInfo(Object object, Object oldObj, String lang) {
        // The template receives the old value as {0} and the new value as {1}. A null oldObj skips
        // conversion, and any empty side becomes the localized "empty.value" text; the new value
        // is converted even when it is null.
        String modifyInfo = OperationLogI18NUtil.i18NLogKey("log.sdk.modify.info", lang);
        String newLog = getParamValue4Log(object);
        String oldLog = null;
        if (oldObj != null) {
            oldLog = getParamValue4Log(oldObj);
        }
        // Apostrophes in the template are doubled so MessageFormat prints them literally.
        return MessageFormat.format(modifyInfo.replaceAll("'", "''"), convertEmptyValue(oldLog, lang), convertEmptyValue(newLog, lang));
    }

    private String convertEmptyValue(String log, String lang) {
        if (StringUtils.isEmpty(log)) {
            return OperationLogI18NUtil.i18NLogKey("empty.value", lang);
        }
        return log;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof LogParam))
        {
            return false;
        }
        LogParam other = (LogParam) o;
        // canEqual lets a subclass refuse equality with a plain LogParam, keeping equals
        // symmetric.
        if (!other.canEqual(this))
        {
            return false;
        }
        // Only the name decides equality, matching hashCode.
        Object thisName = this.getName();
        Object otherName = other.getName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName))
        {
            return false;
        }

        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof LogParam;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object nameValue = this.getName();
        // For example, a null name gives 1 × 59 + 43 = 102.
        result = result * PRIME + (nameValue == null ? 43 : nameValue.hashCode());
        return result;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setResname(final String resname) {
        this.resname = resname;
    }

    public void setConvertInfo(final String convertInfo) {
        this.convertInfo = convertInfo;
    }

    public void setConvertFunc(final String convertFunc) {
        this.convertFunc = convertFunc;
    }

    public void setSubParams(final List<LogParam> subParams) {
        this.subParams = subParams;
    }

    public void setNewFlag(final boolean newFlag) {
        this.newFlag = newFlag;
    }

    public String getName() {
        return this.name;
    }

    public String getResname() {
        return this.resname;
    }

    public String getConvertInfo() {
        return this.convertInfo;
    }

    public String getConvertFunc() {
        return this.convertFunc;
    }

    public List<LogParam> getSubParams() {
        return this.subParams;
    }

    public boolean isNewFlag() {
        return this.newFlag;
    }
}
