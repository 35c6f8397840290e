/*
 * Turns operation targets into a list of log detail strings and then into OperationLog records,
 * one per detail entry. The toDetail methods convert each element through LogTemplateConvert and
 * merge short results into the previous entry so that no merge passes MAX_LENGTH. The two list
 * variants also attach per-element error text through LogTemplateUtil. getOptLogList or
 * getOperLogList then wraps the finished details and numbers them when there is more than one. The
 * language used for error text is read from a per-thread value that is null on a thread where it
 * was never set.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 操作日志模板转换成日志描述<br/>
 *
 */
public final class LogTemplateToDetail {
    /**
     * Length limit for merging two detail strings; LogTemplateUtil keeps its own copy of the same
     * value.
     */
    private static final int MAX_LENGTH = 780; // 日志中detail字段的长度
    /**
     * Starts as null on every thread; it is only filled through the accessor below, and
     * toDetail4list and toDetail4listMod read it when they format error text.
     */
    private static final ThreadLocal<String> LANG_THREAD_LOCAL = new ThreadLocal<>();// 用来保存当前语言,线程安全
    /**
     * Falls back to "\n" when the line.separator system property is missing.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private LogTemplateToDetail() {

    }

    /**
     * Package-level access so other classes in the package can set or clear the language for the
     * current thread.
     */
    static ThreadLocal<String> getLangThreadLocal() {
        return LANG_THREAD_LOCAL;
    }

    /**
     * 解析为detail字段list
     *
     * @param object
     *            操作对象集合
     * @param opLogEntity
     *            操作日志实体
     * @param logParamLst
     *            日志参数列表
     * @return detail字段列表
     */
    static List<String> toDetailList(Object object, OperationLogEntity opLogEntity, List<LogParam> logParamLst) {
        // Entries collect here in order; each element's text is either merged into the last entry
        // or appended as new entries.
        List<String> detail = new ArrayList<>(1);
        // The argument must be a Collection, or the cast throws ClassCastException; an empty
        // collection gives an empty list.
        for (Object obj : (Collection<?>) object) {
            List<String> singleLog = LogTemplateConvert.convertBeanToLog(obj, opLogEntity, null, logParamLst);
            // Only a conversion that yields exactly one string is a candidate for merging;
            // multi-part results are appended unchanged.
            if (singleLog.size() == 1) {
                // The first single result starts the list and is never merged with anything.
                if (detail.isEmpty()) {
                    detail.addAll(singleLog);
                    continue;
                }
                /*
                 * FIXME 判断是否考虑将换行符计算在数据的组成部分？
                 */
                String log1 = detail.get(detail.size() - 1);
                String log2 = singleLog.get(0);
                // Only the two text lengths are compared, so 500 + 280 = 780 still merges, while
                // 500 + 281 starts a new entry.
                if (log1.length() + log2.length() <= MAX_LENGTH) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Adds a separator only when the previous text does not already end with one,
                    // so lines are never separated by an empty line.
                    if (log1.endsWith(LINE_SEPARATOR)) {
                        log1 = stringBuilder.append(log1).append(log2).toString();
                    }
                    else {
                        log1 = stringBuilder.append(log1).append(LINE_SEPARATOR).append(log2).toString();
                    }
                    // Replaces the last entry with the merged text instead of adding a second
                    // entry.
                    detail.remove(detail.size() - 1);
                    detail.add(log1);
                }
                else {
                    // Too long to merge, so the element starts a new detail entry.
                    detail.addAll(singleLog);
                }
            }
            else {
                // Multi-part results are kept as separate entries and never joined to earlier
                // text.
                detail.addAll(singleLog);
            }
        }
        return detail;
    }

    /**
     * list类型的数据转换为detail字段list
     *
     * @param obj
     *            操作方法参数中的list或者数组
     * @param opLogEntity
     * @param resName
     *            资源名称
     * @param logParamLst
     *            日志参数列表
     * @return detail字段列表
     */
    static List<String> toDetail4list(List<?> obj, OperationLogEntity opLogEntity, String resName,
        List<LogParam> logParamLst) {

        // The entity message, if any, becomes the first line; this one builder is passed to the
        // conversion of every element.
        StringBuilder logDetail = new StringBuilder();
        String message = opLogEntity.getMessage();
        if (!StringUtils.isEmpty(message)) {
            logDetail.append(message).append(LINE_SEPARATOR);
        }
        List<String> detail = new ArrayList<>(obj.size());

        for (int i = 0; i < obj.size(); i++) {
            // The resource name goes through the i18n conversion again on each pass of the loop.
            String logResName = OperationLogI18NUtil.convertResNameToLog(resName);

            List<String> singleLog = LogTemplateConvert.convertBeanToLog4list(obj.get(i), logDetail, logResName,
                logParamLst);

            // Appends the error recorded for index i, if there is one, using a space as the
            // delimiter because isList is true.
            LogTemplateUtil.appendException(opLogEntity, singleLog, i, true, LANG_THREAD_LOCAL.get());
            // Merges the element text into the running detail list under the same MAX_LENGTH rule
            // as toDetailList.
            LogTemplateUtil.appendSingeLog(detail, singleLog);
        }

        return detail;
    }

    /**
     * 解析为detail字段list
     *
     * @param resName
     *            资源名称
     * @param logParamLst
     *            日志参数列表
     * @return detail字段列表
     */
    static List<String> toDetail4listMod(Map<Integer, Object> mOldObject, List<?> object,
        OperationLogEntity opLogEntity, String resName, List<LogParam> logParamLst) {

        StringBuilder logDetail = new StringBuilder();
        String message = opLogEntity.getMessage();
        if (!StringUtils.isEmpty(message)) {
            logDetail.append(message).append(LINE_SEPARATOR);
        }
        List<String> detail = new ArrayList<>(object.size());
        for (int i = 0; i < object.size(); i++) {
            Map<String, ModParamEntity> paramEntitys = opLogEntity.getParamEntity(i);
            // An index with no modified-parameter map produces no text, and no error text is
            // appended for it either.
            if (paramEntitys == null || paramEntitys.isEmpty()) {
                // 校验结果，如果没有请求参数的结果信息，则忽略记录日志.
                continue;
            }
            String logResName = OperationLogI18NUtil.convertResNameToLog(resName);

            // Adds the localized resource name followed by a colon when the conversion returns
            // non-empty text.
            if (!StringUtils.isEmpty(logResName)) {
                logDetail.append(logResName).append(OperationLogI18NUtil.getColonSymbol());
            }

            Object obj = object.get(i);
            Object oldObj = LogProcessUtil.getOldObject(mOldObject, i);

            // Bundles the old object, new object and thread language under the keys "oldObj",
            // "object" and "lang" for convertBeanToLog4Mod.
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("oldObj", oldObj);
            valueMap.put("object", obj);
            valueMap.put("lang", LANG_THREAD_LOCAL.get());
            // A single space is passed as the final argument, and logDetail carries the message
            // and resource-name prefixes.
            List<String> singleLog = LogTemplateConvert.convertBeanToLog4Mod(valueMap, paramEntitys, logDetail,
                logParamLst, " ");

            // Error text is attached after the element's own text, so it always follows the
            // description for that index.
            LogTemplateUtil.appendException(opLogEntity, singleLog, i, true, LANG_THREAD_LOCAL.get());
            LogTemplateUtil.appendSingeLog(detail, singleLog);
        }

        return detail;
    }

    /**
     * 获取OperationLog对象列表
     *
     * @param opLogEntity
     *            操作日志实体
     * @param targetName
     *            操作对象名称
     * @param detail
     *            描述字段
     * @param logTemplate
     *            操作日志模板
     * @return List<OperationLog>
     */
    static List<OperationLog> getOptLogList(OperationLogEntity opLogEntity, String targetName, List<String> detail,
        LogTemplate logTemplate) {
        OperationLogEntity.Result result = opLogEntity.getResult();
        // A missing result is treated as SUCCESS, so the records carry code 0.
        if (result == null) {
            result = OperationLogEntity.Result.SUCCESS;
        }
        return getOperLogList(result.getIntCode(), targetName, detail, logTemplate);
    }

    /**
     * 获取OperationLog对象列表
     *
     * @param result
     *            操作结果码
     * @param targetName
     *            操作对象名称
     * @param detail
     *            描述字段
     * @param logTemplate
     *            操作日志模板
     * @return List<OperationLog>
     */
    static List<OperationLog> getOperLogList(int result, String targetName, List<String> detail,
        LogTemplate logTemplate) {
        List<OperationLog> operationLogList = new ArrayList<>(detail.size());
        // No detail at all still yields one record, with the default empty detail.
        if (detail.isEmpty()) {
            OperationLog opLog = new OperationLog(ResourceUtil.getMessage(logTemplate.getSource()), targetName,
                ResourceUtil.getMessage(logTemplate.getOperateName()), result, logTemplate.getLevel());
            operationLogList.add(opLog);
        }
        else if (detail.size() == 1) {
            OperationLog opLog = new OperationLog(ResourceUtil.getMessage(logTemplate.getSource()), targetName,
                ResourceUtil.getMessage(logTemplate.getOperateName()), result, logTemplate.getLevel());
            // A single entry is used as is, without a page prefix.
            opLog.setDetail(detail.get(0));
            operationLogList.add(opLog);
        }
        else {
            int allCount = detail.size();
            for (int count = 1; count <= allCount; count++) {
                StringBuilder buffer = new StringBuilder();
                // Each part gets a position prefix, for example three entries become "(1/3)...",
                // "(2/3)..." and "(3/3)...".
                buffer.append("(" + count + "/" + allCount + ")").append(detail.get(count - 1));
                OperationLog opLog = new OperationLog(ResourceUtil.getMessage(logTemplate.getSource()), targetName,
                    ResourceUtil.getMessage(logTemplate.getOperateName()), result, logTemplate.getLevel());
                opLog.setDetail(buffer.toString());
                operationLogList.add(opLog);
            }
        }
        return operationLogList;
    }

}
