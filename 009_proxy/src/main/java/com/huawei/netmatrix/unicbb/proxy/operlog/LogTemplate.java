/*
 * Turns an operated object, or a list of objects, into operation log records: it builds detail
 * lines through LogTemplateConvert or LogTemplateToDetail, picks a target name, and hands both
 * with this template to LogTemplateToDetail, which builds the records. There are two groups of
 * entry points. toOperationLog and toOperationLogForExcep share one path that can append an
 * exception text. toOperationLogV2 and toOperationLog4mod first store the caller's language in a
 * thread-local, and the private helpers read it later on the same thread. Equality and hashing use
 * only method, url and level; method and url come from LogTemplateKey.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;

public class LogTemplate extends LogTemplateKey {
    /**
     * 多语言使用的线程变量
     */
    private static final ThreadLocal<String> LANG_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * 换行符
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    
    /**
     * Multiplier used in hashCode when folding method, url and level.
     */
    private static final int PRIME = 31;

    /*
      日志级别
     */
    private String level;

    /*
      日志来源
     */
    private String source;

    /*
      接口名称
     */
    private String operateName;

    /*
      目标对象参数
     */
    private LogParam targetObject;

    /*
      参数列表
     */
    private List<LogParam> logParamLst;

    /*
      修改参数函数
     */
    private String modifyParamFunc;

    /**
     * 操作接口资源名称
     */
    private String resname;

    /**
     * 模板对应的url列表
     */
    private List<String> urlList;

    /**
     * 日志转换
     */
    public List<OperationLog> toOperationLog(Object object, int result, OperationLogEntity opLogEntity,
                                             Map<String, String> modifyParams) {
        // Passes a null exception, so no exception text is appended.
        return getOperlogForException(object, result, opLogEntity,
                modifyParams, null);
    }

    /**
     * 针对需要传递操作异常信息日志使用
     * 
     * @param object 操作后的对象或者对象列表
     * @param result 操作结果
     * @param opLogEntity 对象操作相关的日志信息
     * @param modifyParams 修改后对象的不同
     * @param exception 操作异常信息
     * @return 操作日志列表
     */
    public List<OperationLog> toOperationLogForExcep(Object object, int result, OperationLogEntity opLogEntity,
                                             Map<String, String> modifyParams, String exception) {
          return getOperlogForException(object, result, opLogEntity,
                modifyParams, exception);
      }
    
    /**
     * A Collection goes through LogTemplateToDetail.toDetailList. Anything else goes through
     * convertBeanToLog, where modifyParams decides which parameters are written. A null detail
     * list yields an empty list, not null.
     */
    private List<OperationLog> getOperlogForException(Object object, int result, OperationLogEntity opLogEntity,
            Map<String, String> modifyParams, String exception) {
        List<String> detail;
        if (object instanceof Collection) {
            detail = LogTemplateToDetail.toDetailList(object, opLogEntity, logParamLst);
        } else {
            detail = LogTemplateConvert.convertBeanToLog(object, opLogEntity, modifyParams, logParamLst);
        }

        if (detail == null) {
            return Collections.emptyList();
        }
        // The exception text is added only when it is non-empty, and it comes after the parameter
        // lines.
        if (StringUtils.isNotEmpty(exception)){
            LogTemplateUtil.appendException(exception, detail);
        }
        // The template source is the target name unless a target parameter is configured. In that
        // case the parameter's log value is read from the object as passed, which may be the whole
        // collection.
        String targetName = source;

        if (targetObject != null) {
            targetName = targetObject.convertParamValueToLog(object);
        }

        return LogTemplateToDetail.getOperLogList(result, targetName, detail, this);
    }

    @Override
    public String toString() {
        return "OperationTemplate [method=" + method + ", " + "url=" + url + ", level=" + level + ", source=" + source
                + ", operateName=" + operateName + ", resname=" + resname + ", targetObject=" + targetObject +
                ", logParamLst=" + logParamLst
                + "]";
    }

    /**
     * Apart from the identity check, two templates are equal only when method, url and level are
     * each non-null and equal. A null in any of them makes the result false, even against the same
     * field values.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        LogTemplate other = (LogTemplate) obj;

        if (method != null && method.equals(other.method)) {
            if (url != null && url.equals(other.url)) {
                return level != null && level.equals(other.level);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Folds the same three fields that equals compares, so equal templates hash alike; a null
     * field contributes 0.
     */
    @Override
    public int hashCode() {
        int prime = PRIME;
        int result = 1;
        result = prime * result + ((method == null) ? 0 : method.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((level == null) ? 0 : level.hashCode());

        return result;
    }
    
    /**
     * Returns an empty list when the object or the parameter list is null. A List takes the
     * per-element path and anything else takes the single-object path.
     */
    public List<OperationLog> toOperationLogV2(String lang, Object object, OperationLogEntity opLogEntity) {
        if (null == object || null == logParamLst) {
            return Collections.emptyList();
        }

        // Must come before dispatch, because toOptLog, toOptLog4list and their helpers read the
        // language from this thread-local.
        LANG_THREAD_LOCAL.set(lang);

        if (object instanceof List<?>) {
            return toOptLog4list(object, opLogEntity);
        } else {
            return toOptLog(object, opLogEntity);
        }
    }
    
    /**
     * Modification variant of toOperationLogV2, where mOldObject holds the objects before the
     * change, keyed by index. A null object or parameter list returns null here, not an empty
     * list.
     */
    public List<OperationLog> toOperationLog4mod(String lang, Map<Integer, Object> mOldObject, Object object,
            OperationLogEntity opLogEntity) {
        if (null == object || null == logParamLst) {
            return null;
        }

        LANG_THREAD_LOCAL.set(lang);

        if (object instanceof List<?>) {
            return toOptLog4listMod(mOldObject, object, opLogEntity);
        } else {
            return toOptLog4mod(mOldObject, object, opLogEntity);
        }
    }

    /**
     * A null or empty list returns null rather than an empty result.
     */
    private List<OperationLog> toOptLog4list(Object object, OperationLogEntity opLogEntity) {
        List<?> obj = (List<?>) object;
        if (obj == null || obj.isEmpty()) {
            return null;
        }
        // Copies this thread's language into LogTemplateToDetail's own thread-local, since
        // toDetail4list reads it there and not from this class.
        LogTemplateToDetail.getLangThreadLocal().set(LANG_THREAD_LOCAL.get());
        List<String> detail = LogTemplateToDetail.toDetail4list(obj, opLogEntity, resname, logParamLst);
        String targetName = LogTemplateUtil.getTargetName(obj, targetObject);
        return LogTemplateToDetail.getOptLogList(opLogEntity, targetName, detail, this);
    }

    private List<OperationLog> toOptLog(Object object, OperationLogEntity opLogEntity) {
        // Appends each parameter whose log text is non-empty, using its current value. Exception
        // information then comes from opLogEntity at index 0.
        List<String> detail = LogTemplateConvert.convertBeanToLog(object, opLogEntity, logParamLst);
        LogTemplateUtil.appendException(opLogEntity, detail, 0, false, LANG_THREAD_LOCAL.get());
        String targetName = source;
        if (targetObject != null) {
            targetName = targetObject.convertParamValueToLog(object);
        }

        return LogTemplateToDetail.getOptLogList(opLogEntity, targetName, detail, this);
    }

    private List<OperationLog> toOptLog4listMod(Map<Integer, Object> mOldObject, Object object,
            OperationLogEntity opLogEntity) {
        List<?> obj = (List<?>) object;
        if (obj == null || obj.isEmpty()) {
            return null;
        }

        // Same language hand-off as in toOptLog4list; it is needed before toDetail4listMod runs.
        LogTemplateToDetail.getLangThreadLocal().set(LANG_THREAD_LOCAL.get());

        List<String> detail = LogTemplateToDetail.toDetail4listMod(mOldObject, obj, opLogEntity, resname, logParamLst);
        String targetName = LogTemplateUtil.getTargetName(obj, targetObject);
        return LogTemplateToDetail.getOptLogList(opLogEntity, targetName, detail, this);
    }

    /**
     * 单个对象修改时的日志转换，只使用修改前对象（索引0）和修改后对象
     */
    private List<OperationLog> toOptLog4mod(Map<Integer, Object> mOldObject, Object object,
            OperationLogEntity opLogEntity) {
        // If there is a message, it opens the detail, followed by a line separator. The builder is
        // passed on so parameter text is appended after it.
        StringBuilder logDetail = new StringBuilder();
        String message = opLogEntity.getMessage();
        if (!StringUtils.isEmpty(message)) {
            logDetail.append(message).append(LINE_SEPARATOR);
        }

        // Used only when index 0 has no parameter entities; otherwise it is replaced by the result
        // of convertBeanToLog4Mod.
        List<String> detail = new ArrayList<>(mOldObject.size());
        Map<String, ModParamEntity> paramEntitys = opLogEntity.getParamEntity(0);
        if (MapUtils.isNotEmpty(paramEntitys)) {
            Object oldObj = LogProcessUtil.getOldObject(mOldObject, 0);
            Map<String, Object> valueMap = new HashMap<>();
            // convertBeanToLog4Mod reads these three keys back by name, so they must stay in step
            // with that method.
            valueMap.put("oldObj", oldObj);
            valueMap.put("object", object);
            valueMap.put("lang", LANG_THREAD_LOCAL.get());

            detail = LogTemplateConvert
                    .convertBeanToLog4Mod(valueMap, paramEntitys, logDetail, logParamLst, LINE_SEPARATOR);
        } else if (logDetail.length() > 0) {
            // With no entities for index 0, only the message line is kept and no parameter is
            // written.
            detail.add(logDetail.toString());
        }
        // Exception text from opLogEntity is appended after the change lines, using entity index 0
        // as in the lookup above.
        LogTemplateUtil.appendException(opLogEntity, detail, 0, false, LANG_THREAD_LOCAL.get());

        String targetName = source;
        if (targetObject != null) {
            targetName = targetObject.convertParamValueToLog(object);
        }

        return LogTemplateToDetail.getOptLogList(opLogEntity, targetName, detail, this);
    }

    public String getLevel() {
        return level;
    }

    public String getSource() {
        return source;
    }

    public String getOperateName() {
        return operateName;
    }

    public LogParam getTargetObject() {
        return targetObject;
    }

    public List<LogParam> getLogParamLst() {
        return logParamLst;
    }

    public String getModifyParamFunc() {
        return modifyParamFunc;
    }
    
    public String getResname() {
        return resname;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setTargetObject(LogParam targetObject) {
        this.targetObject = targetObject;
    }

    public void setLogParamLst(List<LogParam> logParamLst) {
        this.logParamLst = logParamLst;
    }

    public void setModifyParamFunc(String modifyParamFunc) {
        this.modifyParamFunc = modifyParamFunc;
    }
    
    public void setResname(String resname) {
        this.resname = resname;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
