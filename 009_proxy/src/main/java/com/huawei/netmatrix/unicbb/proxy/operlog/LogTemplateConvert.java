/*
 * Builds the detail lines of operation log records from parameter values, with the message first
 * when there is one, and keeps lines to about 780 characters. Each builder gathers text in a
 * StringBuilder through appendParamValue. When the next piece would go past the limit,
 * addDetailToList cuts the combined text into full lines in the result list, and the unfinished
 * tail goes back into the builder. Where possible, cuts fall beside a character other than a
 * letter, digit, underscore, comma, period or hyphen; findNextBeginIdx searches backwards from the
 * limit for one. Each builder ends by adding what is left in its StringBuilder as the last line.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 完成操作模板对象到日志对象的转换工具类
 *
 */
public final class LogTemplateConvert {

    /**
     * 每行记录最大长度
     */
    private static final int MAX_LENGTH = 780;

    /**
     * 换行符
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private LogTemplateConvert() {
    }

    /**
     * Parameters without a ModParamEntity are written with their current value from "object".
     * Parameters with one are written as the change between "oldObj" and "object" through
     * getModLogStr, prefixed by the localized resource name and a colon when that name is
     * non-empty. At the end the caller's builder is emptied, and its remaining text becomes the
     * last line.
     */
    static List<String> convertBeanToLog4Mod(Map<String, Object> valueMap,
                                             Map<String, ModParamEntity> paramEntitys, StringBuilder logDetail,
                                             List<LogParam> logParamLst, String delimiter) {
        List<String> ret = new ArrayList<>(logParamLst.size());
        for (LogParam logParam : logParamLst) {
            ModParamEntity entity = LogProcessUtil.getParamEntity(logParam, paramEntitys);
            if (entity == null) {
                String paramLogStr = logParam.convertParamValueToLog(valueMap.get("object"), true);
                if (!StringUtils.isEmpty(paramLogStr)) {
                    appendParamValue(logDetail, ret, paramLogStr);
                }
            } else {
                String modLogStr = logParam.getModLogStr(valueMap.get("oldObj"),
                        valueMap.get("object"), entity, String.valueOf(valueMap.get("lang")));
                if (modLogStr.length() > 0) {
                    String paramLogStr = modLogStr;
                    String resnameTmp = OperationLogI18NUtil.convertResNameToLog(logParam.getResname());
                    if (!StringUtils.isEmpty(resnameTmp)) {
                        StringBuilder sb = new StringBuilder();
                        paramLogStr = sb.append(resnameTmp).append(OperationLogI18NUtil.getColonSymbol()).append
                                (paramLogStr).toString();
                    }
                    appendParamValue(logDetail, ret, paramLogStr, delimiter);
                }
            }
        }
        int len = logDetail.length();
        if (len > 0) {
            ret.add(logDetail.toString());
            logDetail.delete(0, len);
        }
        return ret;
    }

    /**
     * Returns an empty list for a null object or parameter list; a null opLogEntity just means no
     * message line.
     */
    static List<String> convertBeanToLog(Object object, OperationLogEntity opLogEntity, Map<String, String>
            modifyParams, List<LogParam> logParamLst) {
        if (null == object || null == logParamLst) {
            return Collections.emptyList();
        }
    
        StringBuilder logDetail = new StringBuilder();
        String message = opLogEntity == null ? null : opLogEntity.getMessage();
        if (message != null && !message.isEmpty()) {
            logDetail.append(message).append(LINE_SEPARATOR);
        }
        return convertValueToLog(object, modifyParams, logDetail, logParamLst);
    }

    /**
     * Unlike the overload above, opLogEntity and logParamLst are used without null checks. The
     * leftover text becomes the last line only if the builder holds any.
     */
    static List<String> convertBeanToLog(Object object, OperationLogEntity opLogEntity, List<LogParam> logParamLst) {
        StringBuilder logDetail = new StringBuilder();
        String message = opLogEntity.getMessage();
        if (!StringUtils.isEmpty(message)) {
            logDetail.append(message).append(LINE_SEPARATOR);
        }
        List<String> ret = new ArrayList<>(logParamLst.size());
        for (LogParam logParam : logParamLst) {
            String paramLogStr = logParam.convertParamValueToLog(object, true);
            if (!StringUtils.isEmpty(paramLogStr)) {
                appendParamValue(logDetail, ret, paramLogStr);
            }
        }
        if (logDetail.length() > 0) {
            ret.add(logDetail.toString());
        }
    
        return ret;
    }

    /**
     * modifyParams selects the mode. Null logs every parameter's current value. A non-empty map
     * logs only parameters whose name maps to non-empty change text, through convertModifyLog. An
     * empty map logs no parameters. The builder is always added at the end, so the result has at
     * least one entry, which may be an empty string.
     */
    private static List<String> convertValueToLog(Object object, Map<String, String> modifyParams,
                                                  StringBuilder logDetail, List<LogParam> logParamLst) {
        List<String> ret = new ArrayList<>(logParamLst.size());
    
        if (modifyParams == null) {
            for (LogParam logParam : logParamLst) {
                String paramLogStr = logParam.convertParamValueToLog(object);
                if (!StringUtils.isEmpty(paramLogStr)) {
                    appendParamValue(logDetail, ret, paramLogStr);
                }
            }
        } else if (!modifyParams.isEmpty()) {
            for (LogParam logParam : logParamLst) {
                String modifyInfo = modifyParams.get(logParam.getName());
                if (!StringUtils.isEmpty(modifyInfo)) {
                    String paramLogStr = logParam.convertModifyLog(modifyInfo);
                    appendParamValue(logDetail, ret, paramLogStr);
                }
            }
        }
    
        ret.add(logDetail.toString());
        return ret;
    }

    static void appendParamValue(StringBuilder logDetail, List<String> ret, String paramLogStr) {
        appendParamValue(logDetail, ret, paramLogStr, LINE_SEPARATOR);
    }

    /**
     * Example: with 700 characters buffered and a 100-character piece, 800 > 780, so the combined
     * text is split. The first line ends at the cut found at or below position 780. The short
     * tail, with the delimiter, is taken back out of the list into the builder so later pieces
     * continue it.
     */
    private static void appendParamValue(StringBuilder logDetail, List<String> ret, String paramLogStr,
                                         String delimiter) {
        if (logDetail.length() + paramLogStr.length() > MAX_LENGTH) {
            String currentDetail = logDetail.toString() + paramLogStr;
            addDetailToList(ret, currentDetail, delimiter);
            if (logDetail.length() > 0) {
                logDetail.delete(0, logDetail.length());
            }
            // 最后一段未满，放回logDetail继续拼接
            String lastStr = ret.get(ret.size() - 1);
            logDetail.append(lastStr);
            ret.remove(lastStr);
        } else {
            // Below the limit the piece and delimiter simply accumulate; the length check leaves
            // out the delimiter.
            logDetail.append(paramLogStr);
            logDetail.append(delimiter);
        }
    }

    /**
     * 分行记录日志，每行不超过MAX_LENGTH，尽量不在字母、数字、下划线、英文逗号、英文句号和连字符之间分行。
     *
     * @param ret 日志行列表
     * @param currentDetail 待分行的日志内容
     */
    static void addDetailToList(List<String> ret, String currentDetail) {
        addDetailToList(ret, currentDetail, LINE_SEPARATOR);
    }

    /**
     * Each pass emits one line of at most 780 characters starting at beginIdx, and the final
     * shorter piece ends the loop. The delimiter is added to the last line only, which is the
     * piece appendParamValue moves back into the builder.
     */
    private static void addDetailToList(List<String> ret, String currentDetail, String delimiter) {
        int beginIdx = 0;
        int nextBeginIdx = 0;
        int totalLen = currentDetail.length();

        while (beginIdx < totalLen) {
            int length = Math.subtractExact(totalLen, beginIdx);
            if (length > MAX_LENGTH) {
                // findNextBeginIdx may return a position before the limit, so a line can be
                // shorter than 780 characters.
                nextBeginIdx = findNextBeginIdx(currentDetail, beginIdx, Math.addExact(beginIdx, MAX_LENGTH));
                ret.add(currentDetail.substring(beginIdx, nextBeginIdx));
                beginIdx = nextBeginIdx;
            } else {
                ret.add(currentDetail.substring(beginIdx, totalLen));
                break;
            }
        }
        int lastIndex = ret.size() - 1;
        String lastStr = ret.get(lastIndex);
        ret.set(lastIndex, lastStr + delimiter);
    }

    /**
     * 从end向begin逆序遍历，当前字符或前一个字符为可分隔字符时，返回当前字符的idx，即下一行的起始位置；
     * 找不到时返回end。
     *
     * @param str 日志内容
     * @param begin 当前行起始位置
     * @param end 当前行最大结束位置
     * @return 下一行起始位置
     */
    private static int findNextBeginIdx(String str, int begin, int end) {
        // Example: if position 780 is a letter and 779 is a space, 780 is returned, and the space
        // stays at the end of the current line. If every position back to begin sits between
        // non-separable characters, the hard cut at end is used. end is below the string length
        // because the caller calls this only when more than 780 characters remain, so
        // substring(idx, idx + 1) stays in range.
        int idx = end;
        while (idx > begin) {
            String nextStart = str.substring(idx, idx + 1);
            if (!(nonSeparateStr(nextStart))) {
                return idx;
            }
            String lastEnd = str.substring(idx - 1, idx);
            if (!(nonSeparateStr(lastEnd))) {
                return idx;
            }
            idx = Math.subtractExact(idx, 1);
        }
        return end;
    }

    /**
     * Matches one character against the class; the pattern is compiled on each call.
     */
    private static boolean nonSeparateStr(String str) {
        // 如果为字母、数字、下划线、英文逗号、英文句号或连字符,返回true，否则false
        final String regEx = "[A-Za-z0-9_,.\\-]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Used for list elements. The resource name and colon, if any, start the builder, and
     * parameters are joined by a single space instead of a line separator. The builder is emptied
     * at the end, leaving the caller's instance empty.
     */
    static List<String> convertBeanToLog4list(Object object, StringBuilder logDetail, String resName,
                                              List<LogParam> logParamLst) {
        if (!StringUtils.isEmpty(resName)) {
            logDetail.append(resName).append(OperationLogI18NUtil.getColonSymbol());
        }
    
        List<String> ret = new ArrayList<>(logParamLst.size());
        for (LogParam logParam : logParamLst) {
            String paramLogStr = logParam.convertParamValueToLog(object, true);
            if (!StringUtils.isEmpty(paramLogStr)) {
                final String delimiter = " ";
                appendParamValue(logDetail, ret, paramLogStr, delimiter);
            }
        }
    
        int length = logDetail.length();
        if (length > 0) {
            ret.add(logDetail.toString());
            logDetail.delete(0, length);
        }
        return ret;
    }
}
