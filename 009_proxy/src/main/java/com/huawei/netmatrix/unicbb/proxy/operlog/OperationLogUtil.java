/*
 * Turns a request and a service result into operation log records and writes them. Each entry
 * point finds a LogTemplate through LogTemplateMgr by HTTP method and URI, runs the result through
 * every registered OperLogFilter bean, and asks the template for OperationLog records. Records are
 * then written either against the servlet request or with the terminal and user id from
 * InfoFromRequest. Exception variants first render the exception into a detail string, translated
 * unless the exception marks itself as not needing it. When no template matches or the input fails
 * validation, an error is logged and nothing is written.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.OperLogFilter;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;

/**
 * OperationLog工具类 请求参数转OperationLog
 * 
 * */
public final class OperationLogUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(OperationLogUtil.class);
    
    private static final String NO_LOG_INFO = "no logInfo";
    
    private static final String TEMPLATE_NULL = "OperationTemplate is null!";
    
    private static final String REQUEST_INVALID = "infoFromRequest is invalid!";
    
    private OperationLogUtil()
    {
        
    }
    
    /**
     * 依据请求，返回日志对象
     * 
     * @param HttpContext
     *            httpContext
     * @return OperationLog
     */
    public static OperationLog getOperationLog(HttpContext httpContext)
    {
        // The request's method and URI are the lookup key for the template.
        HttpServletRequest request = httpContext.getHttpServletRequest();
        String method = request.getMethod();
        String url = request.getRequestURI();
        return getOperationLog(method, url);
    }
    
    /**
     * 根据请求头和URI获取日志对象
     * 
     * @param String
     *            method
     * @param String
     *            uri
     * @return OperationLog
     */
    public static OperationLog getOperationLog(String method, String uri)
    {
        // Callers must handle null: it is returned when no template matches or the template yields
        // no records.
        LogTemplate operationTemplate = LogTemplateMgr.getInstance().getTemplate(method, uri);
        if (operationTemplate == null)
        {
            LOGGER.warn("LogTemplate is not found.method:{}, url:{}", method, uri);
            return null;
        }
        // The template is run with an empty payload, a fixed retCode of 1 and a blank entity, and
        // only the first record is returned.
        List<OperationLog> logInfos =
            operationTemplate.toOperationLog("", 1, new OperationLogEntity(null, null), null);
        if (CollectionUtils.isEmpty(logInfos))
        {
            LOGGER.warn("logInfos is not found.LogTemplate:{}", JsonUtil.toJson(operationTemplate));
            return null;
        }
        return logInfos.get(0);
    }
    
    /**
     * 记录日志
     *
     */
    public static void operationLog(HttpContext httpContext, Object fromRes, int retCode)
    {
        // The filtered result goes to the four-argument overload, which finds its template from
        // the request URI.
        fromRes = filterLogObject(fromRes);
        operationLog(httpContext, fromRes, retCode, new OperationLogEntity(null, null));
    }
    
    public static void operationLog(HttpContext httpContext, Object fromRes, int retCode, String url)
    {
        HttpServletRequest request = httpContext.getHttpServletRequest();
        String method = request.getMethod();
        // The caller-supplied url replaces the request URI in the template lookup.
        LogTemplate operationTemplate = LogTemplateMgr.getInstance().getTemplate(method, url);
        fromRes = filterLogObject(fromRes);
        if (operationTemplate == null)
        {
            LOGGER.error("OperationTemplate is null! url is {}", url);
            // Fallback: the three-argument overload looks the template up again, this time by the
            // request's own URI, and receives the already filtered result.
            operationLog(httpContext, fromRes, retCode);
            return;
        }
        // This path does not consult the template's modify-parameter function; null is passed for
        // the modify parameters.
        List<OperationLog> logInfos =
            operationTemplate.toOperationLog(fromRes, retCode, new OperationLogEntity(null, null), null);
        for (OperationLog logInfo : logInfos)
        {
            operationLog(request, logInfo);
        }
    }
    
    /**
     * 记录日志
     * 
     * @param HttpContext
     *            httpContext
     * @param Object
     *            fromRes
     * @param int
     *            retCode
     * @param OperationLogEntity
     *            referLog
     */
    public static void operationLog(HttpContext httpContext, Object fromRes, int retCode,
        OperationLogEntity referLog)
    {
        HttpServletRequest request = httpContext.getHttpServletRequest();
        // The lookup and the null check come before filtering, so no filter beans are fetched when
        // no template matches.
        LogTemplate operationTemplate = LogTemplateMgr.getInstance()
            .getTemplate(request.getMethod(), request.getRequestURI());
        if (operationTemplate == null)
        {
            LOGGER.error(TEMPLATE_NULL);
            return;
        }
        fromRes = filterLogObject(fromRes);
        // The modify-parameter choice is shared with the InfoFromRequest path through getLogInfo.
        List<OperationLog> logInfos = getLogInfo(fromRes, retCode, referLog, operationTemplate);
        for (OperationLog logInfo : logInfos)
        {
            operationLog(request, logInfo);
        }
    }
    
    /**
     * 记录日志
     * 
     * @param request
     * @param logInfo void
     */
    public static void operationLog(HttpServletRequest request, OperationLog logInfo)
    {
        // The record takes its user and session context from the servlet request.
        logInfo.writeLog(request);
    }
    
    /**
     * 记录日志
     *
     */
    public static void operationLog(InfoFromRequest infoFromRequest, Object fromRes, int retCode)
    {
        // A null or invalid request info only produces an error log, and nothing is written.
        if (infoFromRequest != null && infoFromRequest.isValid())
        {
            operationLog(infoFromRequest, fromRes, retCode, new OperationLogEntity(null, null));
        }
        else
        {
            LOGGER.error(REQUEST_INVALID);
        }
    }
    
    /**
     * 记录日志
     * 
     * @param InfoFromRequest
     *            infoFromRequest
     * @param Object
     *            fromRes
     * @param int
     *            retCode
     * @param OperationLogEntity
     *            referLog
     */
    private static void operationLog(InfoFromRequest infoFromRequest, Object fromRes, int retCode,
        OperationLogEntity referLog)
    {
        LogTemplate operationTemplate =
            LogTemplateMgr.getInstance().getTemplate(infoFromRequest.getMethod(), infoFromRequest.getRequestURI());
        if (operationTemplate == null)
        {
            LOGGER.error(TEMPLATE_NULL);
            return;
        }
        List<OperationLog> logInfos = getLogInfo(fromRes, retCode, referLog, operationTemplate);
        for (OperationLog logInfo : logInfos)
        {
            // Outside a servlet request, each record is written with the terminal and user id
            // carried in InfoFromRequest. The result here is not passed through the OperLogFilter
            // beans.
            logInfo.writeLogInfo(infoFromRequest.getTerminal(), infoFromRequest.getUserId());
        }
    }
    
    /**
     * An empty or null function name means no modify parameters; otherwise the current map from
     * ModifiedParamMgr is fetched and handed to the template.
     */
    private static List<OperationLog> getLogInfo(Object fromRes, int retCode, OperationLogEntity referLog, LogTemplate operationTemplate)
    {
        List<OperationLog> logInfos;
        if (StringUtils.isEmpty(operationTemplate.getModifyParamFunc()))
        {
            logInfos = operationTemplate.toOperationLog(fromRes, retCode, referLog, null);
        }
        else
        {
            Map<String, String> modifyParams = ModifiedParamMgr.getInstance().getModifyParams();
            logInfos = operationTemplate.toOperationLog(fromRes, retCode, referLog, modifyParams);
        }
        return logInfos;
    }
    
    /**
     * 异常日志
     * @param httpContext
     * @param fromRes
     * @param retCode
     * @param excption
     * void
     */
    public static void operationLogForException(HttpContext httpContext, Object fromRes, int retCode, ServiceException excption)
    {
        HttpServletRequest request = httpContext.getHttpServletRequest();
        LogTemplate operationTemplate = LogTemplateMgr.getInstance()
            .getTemplate(request.getMethod(), request.getRequestURI());
        if (operationTemplate == null)
        {
            LOGGER.error(TEMPLATE_NULL);
            return;
        }
        //需要国际化
        boolean isNeedI18n = !OperationLogI18NUtil.isI18n(excption);
        // The exception is rendered before filtering; the filters apply only to fromRes, not to
        // the detail text.
        String operDetail = parseException2String(httpContext, excption, isNeedI18n);
        //过滤
        fromRes = filterLogObject(fromRes);
        List<OperationLog> logInfos;
        Map<String, String> modifyParams = null;
        // Same modify-parameter rule as getLogInfo, but the records come from
        // toOperationLogForExcep and carry the rendered detail.
        if (StringUtils.isEmpty(operationTemplate.getModifyParamFunc()))
        {
            logInfos = operationTemplate.toOperationLogForExcep(fromRes, retCode, new OperationLogEntity(null, null), modifyParams, operDetail);
        }
        else
        {
            modifyParams = ModifiedParamMgr.getInstance().getModifyParams();
            logInfos = operationTemplate.toOperationLogForExcep(fromRes, retCode, new OperationLogEntity(null, null), modifyParams, operDetail);
        }
        for (OperationLog logInfo : logInfos)
        {
            operationLog(request, logInfo);
        }
    }
    
    public static void operationLogForException(InfoFromRequest infoFromRequest, Object fromRes, int retCode,
        ServiceException excption)
    {
        if (infoFromRequest != null && infoFromRequest.isValid())
        {
            LogTemplate operationTemplate =
                LogTemplateMgr.getInstance().getTemplate(infoFromRequest.getMethod(), infoFromRequest.getRequestURI());
            if (operationTemplate == null)
            {
                LOGGER.error(TEMPLATE_NULL);
                return;
            }
            //需要国际化
            boolean isNeedI18n = !OperationLogI18NUtil.isI18n(excption);
            // The language comes from the request info instead of the environment setting.
            String operDetail = ExceptionProcess.parseException2String(infoFromRequest.getLang(), excption, isNeedI18n, null);
            Map<String, String> modifyParams = null;
            if (!StringUtils.isEmpty(operationTemplate.getModifyParamFunc()))
            {
                modifyParams = ModifiedParamMgr.getInstance().getModifyParams();
            }
            fromRes = filterLogObject(fromRes);
            List<OperationLog> logInfos = operationTemplate.toOperationLogForExcep(fromRes, retCode, new OperationLogEntity(null, null), modifyParams, operDetail);
            for (OperationLog logInfo : logInfos)
            {
                logInfo.writeLogInfo(infoFromRequest.getTerminal(), infoFromRequest.getUserId());
            }
        }
        else
        {
            LOGGER.error(REQUEST_INVALID);
        }
    }
    
    /**
     * 异常转换
     * @param httpContext
     * @param exception
     * @return String
     */
    public static String parseException2String(HttpContext httpContext, ServiceException exception,
        boolean isI18N)
    {
        return ExceptionProcess.parseException2String(httpContext, exception, isI18N, null);
    }
    
    /**
     * 异常转换
     *
     */
    public static String parseObj2String(HttpContext httpContext, Object obj, boolean isI18N)
    {
        return ExceptionProcess.parseObj2String(httpContext, obj, isI18N);
    }
        
    /**
     * Rejects null, any Set and any array, each with its own error log. Lists, Maps and other
     * objects pass; for example new int[0] fails and an ArrayList passes.
     */
    private static boolean checkObject(Object fromRes)
    {
        if (fromRes == null)
        {
            LOGGER.error("object is null");
            return false;
        }
        if (fromRes instanceof Set)
        {
            LOGGER.error("not support set!");
            return false;
        }
        Class<?> oClass = fromRes.getClass();
        if (oClass.isArray())
        {
            LOGGER.error("not support array!");
            return false;
        }
        return true;
    }
    
    /**
     * The reference entity and its result must both be present before the V2 and 4mod templates
     * are used.
     */
    private static boolean checkOpLogEntity(OperationLogEntity referLog)
    {
        if (referLog == null || referLog.getResult() == null)
        {
            LOGGER.error("opLogEntity error!");
            return false;
        }
        return true;
    }
    
    /**
     * 根据传进来的object即服务层传来的参数列表， 和httpcontext 获取记录日志，包括获取国际化信息
     * @param InfoFromRequest
     *            infoFromRequest
     * @param Object
     *            fromRes
     * @param OperationLogEntity
     *            referLog
     *            注意：fromRes不能为集合和数组！
     * 
     * 
     */

    public static void operationLogV2(InfoFromRequest infoFromRequest, Object fromRes, OperationLogEntity referLog)
    {
        // validParamV2 returns true when the input is invalid, so true means stop here.
        if (validParamV2(infoFromRequest, fromRes, referLog))
        {
            return;
        }
        LogTemplate operationTemplate =
            LogTemplateMgr.getInstance().getTemplate(infoFromRequest.getMethod(), infoFromRequest.getRequestURI());
        if (operationTemplate == null)
        {
            LOGGER.error(TEMPLATE_NULL);
            return;
        }
        Object filterRes = filterLogObject(fromRes);
        // Unlike the older entry points, the V2 path passes the request language and the caller's
        // referLog to the template.
        List<OperationLog> logInfos =
            operationTemplate.toOperationLogV2(infoFromRequest.getLang(), filterRes, referLog);
        if (logInfos == null || logInfos.isEmpty())
        {
            LOGGER.error(NO_LOG_INFO);
            return;
        }
        for (OperationLog logInfo : logInfos)
        {
            logInfo.writeLogInfo(infoFromRequest.getTerminal(), infoFromRequest.getUserId());
        }
    }
    
    /**
     * 根据传进来的object即服务层传来的参数列表， 和httpcontext 获取记录日志，包括获取国际化信息
     *
     * @param HttpContext
     *            httpContext
     * @param Object
     *            fromRes
     * @param OperationLogEntity
     *            referLog
     *            注意：fromRes不能为集合和数组！
     * 
     */
    public static void operationLogV2(HttpContext httpContext, Object fromRes, OperationLogEntity referLog)
    {
        if (validParam(httpContext, fromRes, referLog))
        {
            return;
        }
        HttpServletRequest request = httpContext.getHttpServletRequest();
        LogTemplate operationTemplate = LogTemplateMgr.getInstance()
            .getTemplate(request.getMethod(), request.getRequestURI());
        if (operationTemplate == null)
        {
            LOGGER.error(TEMPLATE_NULL);
            return;
        }
        // The language comes from the environment setting, since getLang ignores the context.
        String lang = OperationLogI18NUtil.getLang(httpContext);
        Object filterRes = filterLogObject(fromRes);
        List<OperationLog> logInfos = operationTemplate.toOperationLogV2(lang, filterRes, referLog);
        if (logInfos == null || logInfos.isEmpty())
        {
            LOGGER.error(NO_LOG_INFO);
            return;
        }
        for (OperationLog logInfo : logInfos)
        {
            operationLog(request, logInfo);
        }
    }
    
    /**
     * True means reject. The checks run in order (context, object, entity) and stop at the first
     * failure, which logs its own message.
     */
    private static boolean validParam(HttpContext httpContext, Object fromRes, OperationLogEntity referLog)
    {
        if (httpContext == null)
        {
            LOGGER.error("context is null");
            return true;
        }
        return !checkObject(fromRes) || !checkOpLogEntity(referLog);
    }
    
    private static boolean validParamV2(InfoFromRequest infoFromRequest, Object fromRes, OperationLogEntity referLog)
    {
        if (infoFromRequest == null || !infoFromRequest.isValid())
        {
            LOGGER.error(REQUEST_INVALID);
            return true;
        }
        return !checkObject(fromRes) || !checkOpLogEntity(referLog);
    }
    
    /**
     * 多条记录日志，改单（包含修改，新建，删除）
     * 
     * @param InfoFromRequest
     *            infoFromRequest
     * @param Map
     *            <Integer, Object> mOldObject 旧对象结果集
     * @param Object
     *            fromRes
     * @param OperationLogEntity
     *            referLog
     *            注意：fromRes不能为集合和数组！
     * 
     */
    public static void operationLog4mod(InfoFromRequest infoFromRequest, Map<Integer, Object> mOldObject,
        Object fromRes, OperationLogEntity referLog)
    {
        // A null return means validation or the lookup failed, and the reason is already logged.
        LogTemplate operationTemplate = getLogTemplate(infoFromRequest, fromRes, referLog);
        if (operationTemplate == null)
        {
            return;
        }
        Object filterRes = filterLogObject(fromRes);
        // mOldObject is passed through unchecked; the template compares it with the new result to
        // build the records.
        List<OperationLog> logInfos = operationTemplate.toOperationLog4mod(infoFromRequest.getLang(),
            mOldObject, filterRes, referLog);
        if (logInfos == null || logInfos.isEmpty())
        {
            LOGGER.error(NO_LOG_INFO);
            return;
        }
        for (OperationLog logInfo : logInfos)
        {
            logInfo.writeLogInfo(infoFromRequest.getTerminal(), infoFromRequest.getUserId());
        }
    }
    
    /**
     * 根据传进来的object即服务层传来的参数列表， 和httpcontext 获取记录日志，包括获取国际化信息
     *
     * @param HttpContext
     *            httpContext
     * @param Map
     *            <Integer, Object> mOldObject 旧对象结果集
     * @param Object
     *            fromRes
     * @param OperationLogEntity
     *            referLog
     *            注意：fromRes不能为集合和数组！
     * 
     */
    public static void operationLog4mod(HttpContext httpContext, Map<Integer, Object> mOldObject,
        Object fromRes, OperationLogEntity referLog)
    {
        if (validParam(httpContext, fromRes, referLog))
        {
            return;
        }
        HttpServletRequest request = httpContext.getHttpServletRequest();
        LogTemplate operationTemplate = LogTemplateMgr.getInstance()
            .getTemplate(request.getMethod(), request.getRequestURI());
        if (operationTemplate == null)
        {
            LOGGER.error(TEMPLATE_NULL);
            return;
        }
        String lang = OperationLogI18NUtil.getLang(httpContext);
        Object filterRes = filterLogObject(fromRes);
        List<OperationLog> logInfos = operationTemplate.toOperationLog4mod(lang, mOldObject, filterRes,
            referLog);
        if (logInfos == null || logInfos.isEmpty())
        {
            LOGGER.error(NO_LOG_INFO);
            return;
        }
        for (OperationLog logInfo : logInfos)
        {
            operationLog(request, logInfo);
        }
    }
    
    /**
     * Combines validParamV2 with the template lookup for the InfoFromRequest variant of
     * operationLog4mod.
     */
    private static LogTemplate getLogTemplate(InfoFromRequest infoFromRequest, Object fromRes, OperationLogEntity referLog)
    {
        if (validParamV2(infoFromRequest, fromRes, referLog))
        {
            return null;
        }
        LogTemplate operationTemplate = LogTemplateMgr.getInstance()
            .getTemplate(infoFromRequest.getMethod(), infoFromRequest.getRequestURI());
        if (operationTemplate == null)
        {
            LOGGER.error(TEMPLATE_NULL);
            return null;
        }
        return operationTemplate;
    }
    
    /**
     * 过滤下不能打印的参数
     * @param fromRes
     * @return Object
     */
    private static Object filterLogObject(Object fromRes)
    {
        try
        {
            // Filters are chained in the iteration order of the returned map, and each one
            // receives the previous one's output. For example, with filters A and B, B sees A's
            // output, and the final object is what gets logged.
            Map<String, OperLogFilter> filterMap =
                SpringContextHelper.getBeanOfType(OperLogFilter.class);
            //如果map为null 说明没注册filter类
            if (MapUtils.isEmpty(filterMap))
            {
                return fromRes;
            }
            else
            {
                Object object = fromRes;
                for (OperLogFilter temp : filterMap.values())
                {
                    object = temp.filterLogInfo(object);
                }
                return object;
            }
        }
        catch (BeansException e)
        {
            LOGGER.debug("no filter config");
            return fromRes;
        }
    }
}
