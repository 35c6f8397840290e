/*
 * Static logging facade over one log4j logger with three styles of call. The *Obj methods split a
 * comma-separated key list, pair each key with the argument at the same position and append each
 * pair as name and JSON through LocationLoggerUtil. The format methods fill slf4j "{}"
 * placeholders. The message-and-throwable methods append the exception's call stack to the text.
 * Every call passes FQCN, so log4j reports the location of the code that called this class rather
 * than of this class itself.
 */
package com.huawei.netmatrix.unicbb.model.util.log;

import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * 日志打印工具类 全局看到日志 工具方法 (log4j/slf4j) 根据入参定位
 *
 */
public final class LocationLogger {
    private static final Logger LOGGER = LogManager.getLogger(LocationLogger.class);

    /**
     * log4j skips stack frames of this class name when it resolves caller location, so location
     * patterns show the real caller.
     */
    private static final String FQCN = LocationLogger.class.getName();

    /**
     * Label put on its own line before an appended call stack.
     */
    private static final String EXCEPTION = "exception:";

    private LocationLogger() {
    }

    /**
     *
     * 根据入参key data1,data2 打印入参 <br>
     * startMsg paramName paras 有先后顺序 如日志打印DIOperation类的addDIEntDevice操作前,参数为 店铺id 店铺id startMsg paramName paras addDIEntDevice storeId int params
     * "001" log.infoObj("DIOperation.addDIEntDevice operation [storeId] storeId", "storeId", params);
     *
     * paramName 个数和顺序 [startMsg][paramName] paras[index] 必须 高度一致 <br>
     *
     * @param startMsg 开头字符串
     * @param paraKey startMsg关联的参数Key,以逗号分隔
     * @param paras 参数列表
     */
    public static void infoObj(String startMsg, String paraKey, Object... paras) {
        // The level is checked first so JSON serialization of the arguments is skipped when INFO
        // is off.
        if (LOGGER.isInfoEnabled()) {
            StringBuilder strbuf = constructLog(startMsg, paraKey, null, paras);
            // The throwable argument is null because any stack trace is already written into the
            // message text.
            LOGGER.log(FQCN, Level.INFO, strbuf.toString(), null);

        }
    }

    public static void info(String format, Object arg) {
        if (LOGGER.isInfoEnabled()) {
            // slf4j treats a trailing Throwable argument that no placeholder uses as the
            // throwable, which is passed on to log4j.
            FormattingTuple ft = MessageFormatter.format(format, arg);
            LOGGER.log(FQCN, Level.INFO, ft.getMessage(), ft.getThrowable());
        }
    }

    public static void info(String format, Object... argArray) {
        if (LOGGER.isInfoEnabled()) {
            FormattingTuple ft = MessageFormatter.arrayFormat(format, argArray);
            LOGGER.log(FQCN, Level.INFO, ft.getMessage(), ft.getThrowable());
        }
    }

    public static void warnObj(String startMsg, String paraKey, Object... paras) {
        if (LOGGER.isEnabledFor(Level.WARN)) {
            StringBuilder strbuf = constructLog(startMsg, paraKey, null, paras);
            LOGGER.log(FQCN, Level.WARN, strbuf.toString(), null);
        }
    }

    public static void warnObj(String startMsg, String paraKey, Throwable throwable, Object... paras) {
        if (LOGGER.isEnabledFor(Level.WARN)) {
            StringBuilder strbuf = constructLog(startMsg, paraKey, throwable, paras);
            // The stack is added only when the throwable is an Exception; an Error is left out of
            // the message.
            LOGGER.log(FQCN, Level.WARN, strbuf.toString(), null);
        }
    }

    /**
     * No keys are given here, so each argument is labelled with its simple class name.
     */
    public static void warnObj(Throwable throwable, Object... paras) {
        if (LOGGER.isEnabledFor(Level.WARN)) {
            StringBuilder strbuf = constructLog(paras, throwable);
            LOGGER.log(FQCN, Level.WARN, strbuf.toString(), null);
        }
    }

    public static void warn(String format, Object arg) {
        if (LOGGER.isEnabledFor(Level.WARN)) {
            FormattingTuple ft = MessageFormatter.format(format, arg);
            LOGGER.log(FQCN, Level.WARN, ft.getMessage(), ft.getThrowable());
        }
    }

    public static void warn(String format, Object... argArray) {
        if (LOGGER.isEnabledFor(Level.WARN)) {
            FormattingTuple ft = MessageFormatter.arrayFormat(format, argArray);
            LOGGER.log(FQCN, Level.WARN, ft.getMessage(), ft.getThrowable());
        }

    }

    /**
     * A call such as warn("msg", ex) resolves to this overload rather than warn(String, Object),
     * because Throwable is the more specific type. There is no level check, so the text is always
     * built, and a null msg fails in the StringBuilder constructor.
     */
    public static void warn(String msg, Throwable throwable) {
        StringBuilder strBuf = new StringBuilder(msg);
        if (throwable instanceof Exception) {
            strBuf.append(System.lineSeparator()).append(EXCEPTION).append(System.lineSeparator())
                    .append(ExceptionStackLogger.getCallStack((Exception) throwable));
        }
        LOGGER.log(FQCN, Level.WARN, strBuf.toString(), null);
    }

    public static void errorObj(String startMsg, String paraKey, Object... paras) {
        if (LOGGER.isEnabledFor(Level.ERROR)) {
            StringBuilder strbuf = constructLog(startMsg, paraKey, null, paras);
            LOGGER.log(FQCN, Level.ERROR, strbuf.toString(), null);
        }
    }

    public static void errorObj(String startMsg, String paraKey, Throwable throwable, Object... paras) {
        if (LOGGER.isEnabledFor(Level.ERROR)) {
            StringBuilder strbuf = constructLog(startMsg, paraKey, throwable, paras);
            LOGGER.log(FQCN, Level.ERROR, strbuf.toString(), null);
        }
    }

    public static void error(String format, Object arg) {
        if (LOGGER.isEnabledFor(Level.ERROR)) {
            FormattingTuple ft = MessageFormatter.format(format, arg);
            LOGGER.log(FQCN, Level.ERROR, ft.getMessage(), ft.getThrowable());
        }
    }

    public static void error(String format, Object... argArray) {
        if (LOGGER.isEnabledFor(Level.ERROR)) {
            FormattingTuple ft = MessageFormatter.arrayFormat(format, argArray);
            LOGGER.log(FQCN, Level.ERROR, ft.getMessage(), ft.getThrowable());
        }
    }

    public static void error(String msg, Throwable throwable) {
        StringBuilder strBuf = new StringBuilder(msg);
        // As in warn, only an Exception contributes its call stack.
        if (throwable instanceof Exception) {
            strBuf.append(System.lineSeparator()).append(EXCEPTION).append(System.lineSeparator())
                    .append(ExceptionStackLogger.getCallStack((Exception) throwable));
        }
        LOGGER.log(FQCN, Level.ERROR, strBuf.toString(), null);
    }

    private static StringBuilder constructLog(Object[] paras, Throwable throwable) {
        StringBuilder strbuf = new StringBuilder("record data");
        // Parameter
        setParaInfo(paras, strbuf);
        // Each appended parameter ends in " ,", so deleting the last character drops the comma.
        // Example: ("a", 1) gives "record data, parameters:String:"a" ,Integer:1 ".
        if (paras.length > 0) {
            // filter ','
            strbuf.deleteCharAt(strbuf.length() - 1);
        }
        // Exception
        if (throwable instanceof Exception) {
            strbuf.append(System.lineSeparator()).append(EXCEPTION).append(System.lineSeparator())
                    .append(ExceptionStackLogger.getCallStack((Exception) throwable));
        }
        return strbuf;
    }

    private static StringBuilder constructLog(String startMsg, String paraKey, Throwable throwable, Object... paras) {
        // A null paraKey fails at split, before anything is logged.
        List<String> setPara = parseKey(paraKey);

        Map<String, Object> mapKeyValue = bindkeyValue(setPara, paras);

        StringBuilder strbuf = new StringBuilder(startMsg);

        // Parameter
        setParaInfo(mapKeyValue, strbuf);
        // Exception
        if (throwable instanceof Exception) {
            strbuf.append(System.lineSeparator()).append(EXCEPTION).append(System.lineSeparator())
                    .append(ExceptionStackLogger.getCallStack((Exception) throwable));
        }
        return strbuf;
    }

    private static void setParaInfo(Object[] paras, StringBuilder strbuf) {
        if (paras.length == 0) {
            return;
        }

        strbuf.append(", parameters:");
        for (Object obj : paras) {
            String paraName = obj == null ? "null" : simplifierName(obj.getClass().getName());
            LocationLoggerUtil.appendParamInfo(strbuf, paraName, obj);

        }

    }

    /**
     * 拼接 parametersName 及参数值
     */
    private static void setParaInfo(Map<String, Object> mapKeyValue, StringBuilder strbuf) {
        // bindkeyValue returns an empty map when the counts do not fit, so only startMsg is
        // logged.
        if (mapKeyValue.isEmpty()) {
            return;
        }

        strbuf.append(", parameters:");

        // The map is a HashMap, so parameters may appear in a different order from the keys.
        for (Map.Entry<String, Object> entry : mapKeyValue.entrySet()) {

            LocationLoggerUtil.appendParamInfo(strbuf, entry.getKey(), entry.getValue());
        }
        // filter ','
        strbuf.deleteCharAt(strbuf.length() - 1);
    }

    /**
     * <br>
     * 绑定key-value，将paraName 和 parameter进行一一对应<br>
     */
    private static Map<String, Object> bindkeyValue(List<String> setPara, Object[] paras) {
        Map<String, Object> mapPara = new HashMap<>();
        // 如果key 为空, paras为空或个数小于key的个数, 则只打印startMsg
        if (setPara.isEmpty() || paras == null || paras.length < setPara.size()) {
            return mapPara;
        }

        for (int i = 0; i < setPara.size(); i++) {
            mapPara.put(setPara.get(i), paras[i]);
        }
        return mapPara;
    }

    /**
     * <br>
     * 把实体参数中的key转换为列表
     *
     * @param paraKey[In] 实体参数key
     * @return 参数key列表<br>
     */
    private static List<String> parseKey(String paraKey) {
        List<String> paraKeys = new ArrayList<>();
        // Keys are not trimmed, so "a, b" yields " b". split drops trailing empty parts, so ","
        // yields none, while "" yields one empty key.
        String[] data = paraKey.split(",");
        if (data.length > 0) {
            paraKeys.addAll(Arrays.asList(data));
        }

        return paraKeys;
    }

    private static String simplifierName(String className) {
        String classNameTmp = className;
        int index = classNameTmp.lastIndexOf('.');
        // Keeps the text after the last dot, e.g. "java.lang.String" becomes "String"; a name
        // without a dot gives index -1 and stays whole.
        classNameTmp = classNameTmp.substring(index + 1);
        return classNameTmp;

    }
}
