/*
 * Holds one process-wide registry of parameter converters keyed by name, seeded with a built-in
 * converter named "default". Lookup falls back to that converter for a null or empty key. The
 * default converter reads a named field from an object by reflection and renders it as text,
 * joining collection elements and sub-parameter values and optionally mapping values to localized
 * messages.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.IParamConverter;
import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * @Description: <br>
 * 参数转换管理类
 */
public final class ParamConverterMgr {
    private static ParamConverterMgr instance = new ParamConverterMgr();

    private final Map<String, IParamConverter> paramConverterMap = new ConcurrentHashMap<String, IParamConverter>();

    private ParamConverterMgr() {
        this.regist(new DefaultParamConverter());
    }

    /**
     * @return ParamConverterMgr 返回参数转换管理类实例
     * @Description: <br>
     * 返回参数转换管理类实例
     */
    public static ParamConverterMgr getInstance() {
        return instance;
    }

    /**
     * @param converter 参数转换类
     * @Description:注册转换器 <br>
     */
    public void regist(IParamConverter converter) {
        // Registering a second converter under an existing name replaces the earlier one,
        // including the built-in "default".
        paramConverterMap.put(converter.getName(), converter);
    }

    /**
     * @param key convert实例对象名
     * @return IParamConverter 返回key对应的IParamConverter接口的实例对象
     * @Description:<br> 根据转换器的key，获取对应的转换器对象
     */
    public IParamConverter getConverter(String key) {
        // Null and empty keys both fall back to the default; a non-empty unknown key returns null.
        if (StringUtils.isEmpty(key)) {
            return paramConverterMap.get("default");
        }

        return paramConverterMap.get(key);
    }

    /**
     * 默认参数值转换器，如果配置文件中日志配置的参数没有指定具体的转换器，则使用此默认转换器
     */
    class DefaultParamConverter implements IParamConverter {
        /**
         * Joins a convert-info prefix and the raw value into a resource key, e.g. prefix "state"
         * with value 1 gives "state_1".
         */
        private static final String RESINFO_SPLIT = "_";

        private static final String LIST_LINK = " ";

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return "default";
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String convert(Object object, LogParam logParam) {
            // The field to log is the one named by the log parameter on the given object; a
            // missing value is logged and yields null.
            Object paramValue = JavaEntityUtil.getFieldValue(object, logParam.getName());
            if (paramValue == null) {
                LoggerFactory.getLogger(DefaultParamConverter.class)
                        .error("LogSchema : getParamValue is null!");
                return null;
            }

            // Each element is converted on its own and empty results are skipped; a separator
            // follows every kept element, including the last.
            if (paramValue instanceof Collection<?>) {
                StringBuilder logStr = new StringBuilder(logParam.toString().length());
                for (Object value : (Collection<?>) paramValue) {
                    String logVal = convertFieldValue(value, logParam);
                    if (!StringUtils.isEmpty(logVal)) {
                        logStr.append(logVal);
                        String listLinkStr = ParamConverterMgr.DefaultParamConverter.LIST_LINK;
                        if (logParam.isNewFlag()) {
                            listLinkStr = ",";
                        }
                        logStr.append(listLinkStr);
                    }
                }
                // Both separators are one character, so dropping the last character removes the
                // trailing one: with the new flag "a,b," becomes "[a,b]", without it "a b "
                // becomes "a b". No kept elements gives null.
                int length = logStr.length();
                if (length > 0) {
                    if (logParam.isNewFlag()) {
                        return "[" + logStr.substring(0, length - 1) + "]";
                    }
                    return logStr.substring(0, length - 1);
                }
                return null;
            }
            return convertFieldValue(paramValue, logParam);
        }

        /**
         * @param fieldValue
         * @param logParam
         * @return String
         * @Description: <br>
         * convert the field of the param
         */
        protected String convertFieldValue(Object fieldValue, LogParam logParam){
            boolean isNew = logParam.isNewFlag();
            List<LogParam> subParams = logParam.getSubParams();
            // Each sub-parameter renders the same field value; non-empty results are joined by
            // single spaces and wrapped in braces in the new format, and none gives "" rather than
            // null.
            if (subParams != null && !subParams.isEmpty()) {
                StringBuilder sbLog = new StringBuilder(logParam.toString().length());
                for (LogParam param : subParams) {
                    String paramLogValue = param.convertParamValueToLog(fieldValue, isNew);
                    if (!paramLogValue.isEmpty()) {
                        sbLog.append(paramLogValue).append(' ');
                    }
                }
                int length = sbLog.length();
                if (length > 0) {
                    if (isNew) {
                        return "{" + sbLog.substring(0, length - 1) + "}";
                    }
                    return sbLog.substring(0, length - 1);
                }
                return "";
            }
            // With no sub-parameters, a convert-info prefix turns the value into a message looked
            // up by its resource key; otherwise the value's string form is used.
            if (logParam.getConvertInfo() != null && !logParam.getConvertInfo().isEmpty()) {
                return ResourceUtil
                        .getMessage(logParam.getConvertInfo()
                                + ParamConverterMgr.DefaultParamConverter.RESINFO_SPLIT + fieldValue);
            }
            return String.valueOf(fieldValue);
        }
    }
}
