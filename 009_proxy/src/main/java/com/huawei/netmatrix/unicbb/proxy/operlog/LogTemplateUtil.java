/*
 * Helpers for building operation log details: they join error text and element text onto a list of
 * detail strings within a fixed length, build a bracketed target name, pick the parameter names
 * that have no sub-parameters, and check whether a template is valid. LogTemplateToDetail calls
 * appendSingeLog and the entity-based appendException for each list element, and ModifiedParamMgr
 * calls getLogParamName. The two appendException overloads work as a pair: the entity-based one
 * finds and formats the error for an index, and the string-based one appends the result to the
 * last detail entry.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.operlog.consts.LogLevel;
import com.huawei.netmatrix.unicbb.proxy.operlog.consts.LogMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 模板工具类<br/>
 *
 */
public final class LogTemplateUtil {

    /**
     * Same limit as in LogTemplateToDetail; a joined entry longer than this is handed to
     * addDetailToList instead of being stored whole.
     */
    private static final int MAX_LENGTH = 780; // 日志中detail字段的长度定为
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private LogTemplateUtil() {
        // 构造函数
    }

    /**
     * 在最后一行拼接
     *
     * @param exception
     * @param detail
     */
    static void appendException(String exception, List<String> detail) {
        String convertDetail = "";
        // On an empty list the exception is added here only so that the shared remove below has an
        // entry to drop.
        if (detail.isEmpty()) {
            convertDetail = exception;
            detail.add(convertDetail);
        }
        else {
            // Error text is appended straight onto the last entry, with no separator added here.
            convertDetail = detail.get(detail.size() - 1) + exception;
        }
        // Drops the old last entry; the joined text replaces it below.
        detail.remove(detail.size() - 1);
        // For example, a 700-character entry plus a 100-character error gives 800, which is over
        // 780 and goes to addDetailToList.
        if (convertDetail.length() > MAX_LENGTH) {
            LogTemplateConvert.addDetailToList(detail, convertDetail);
        }
        else {
            detail.add(convertDetail);
        }
    }

    static void appendException(OperationLogEntity opLogEntity, List<String> detail, int index, boolean isList,
        String lang) {

        Map<Integer, Object> mErrorInfo = opLogEntity.getmErrorInfo();
        // A null error map means no element failed, so nothing is appended.
        if (mErrorInfo == null) {
            return;
        }
        Object errorInfo = mErrorInfo.get(index);

        if (errorInfo == null) {
            return;
        }
        String errorInfoStr = errorInfo.toString();
        // Only a ServiceException gets parsed formatting; any other error object is logged through
        // its toString.
        if (errorInfo instanceof ServiceException) {
            ServiceException except = (ServiceException) errorInfo;
            boolean isNeedI18n = !(OperationLogI18NUtil.isI18n(except));
            String delimiter = LINE_SEPARATOR;
            // List elements keep their error text inline with a space, while a single entry uses
            // line breaks.
            if (isList) {
                delimiter = " ";
            }
            errorInfoStr = ExceptionProcess.parseException2String(lang, (ServiceException) errorInfo, isNeedI18n,
                delimiter);
            // Strips one trailing delimiter, so "a b " becomes "a b" before it is joined to the
            // detail.
            if (!StringUtils.isEmpty(errorInfoStr) && errorInfoStr.endsWith(delimiter)) {
                errorInfoStr = errorInfoStr.substring(0, errorInfoStr.length() - delimiter.length());
            }
        }

        // An empty result leaves the detail list untouched.
        if (!StringUtils.isEmpty(errorInfoStr)) {
            LogTemplateUtil.appendException(errorInfoStr, detail);
        }

    }

    /**
     * 获取操作对象名称
     *
     * @param obj
     *            方法参数值列表
     * @param targetObject
     *            操作对象参数
     * @return 操作对象名称
     */
    static String getTargetName(List<?> obj, LogParam targetObject) {
        // Collects each non-empty converted value followed by a comma; the last comma is cut off
        // below.
        StringBuilder target = new StringBuilder();
        for (Object targetObj : obj) {
            String str = targetObject.convertParamValueToLog(targetObj, true);
            if (!StringUtils.isEmpty(str)) {
                target.append(str).append(",");
            }
        }
        int length = target.length();
        // For example, values "a", "" and "b" give "[a,b]"; when nothing converts to text the
        // result is "".
        if (length > 0) {
            return "[" + target.substring(0, length - 1) + "]";
        }
        return "";
    }

    /**
     * 逐条拼接日志时，使用这个方法
     *
     * @param detail
     * @param singleLog
     */
    static void appendSingeLog(List<String> detail, List<String> singleLog) {
        // A null result from a conversion is ignored instead of failing.
        if (singleLog == null) {
            return;
        }
        if (detail.isEmpty()) {
            detail.addAll(singleLog);
            return;
        }
        // Only a one-part result can be joined onto the previous entry; multi-part results are
        // always appended.
        if (singleLog.size() == 1) {
            String log1 = detail.get(detail.size() - 1);
            String log2 = singleLog.get(0);
            // The separator is added on top of the checked length, so a merged entry can exceed
            // MAX_LENGTH by the separator's length.
            if (log1.length() + log2.length() <= MAX_LENGTH) {
                log1 = log1 + LINE_SEPARATOR + log2;
                detail.remove(detail.size() - 1);
                detail.add(log1);
            }
            else {
                detail.addAll(singleLog);
            }
        }
        else {
            // Multi-part results keep their own split and are never merged.
            detail.addAll(singleLog);
        }
    }

    static List<String> getLogParamName(List<LogParam> paramLst) {
        List<String> logParamsNames = new ArrayList<>(paramLst.size());
        for (LogParam param : paramLst) {
            // Parameters that have sub-parameters are left out, so only plain names can be matched
            // against modified parameters.
            if (CollectionUtils.isEmpty(param.getSubParams())) {
                logParamsNames.add(param.getName());
            }
        }
        return logParamsNames;
    }

    public static boolean isValid(LogTemplate template) {
        // A template needs either a single url or a non-empty url list.
        if (StringUtils.isEmpty(template.url) && CollectionUtils.isEmpty(template.getUrlList())) {
            return false;
        }
        // The method must be present and accepted by LogMethod.isValid.
        if ((null == template.method || !LogMethod.isValid(template.method))) {
            return false;
        }
        // The level is optional, but if it is set it must pass LogLevel.isValid.
        if (null != template.getLevel() && !LogLevel.isValid(template.getLevel())) {
            return false;
        }
        return true;
    }

}
