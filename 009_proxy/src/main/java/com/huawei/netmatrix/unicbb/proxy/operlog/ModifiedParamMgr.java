/*
 * Keeps a shared registry of named converters and builds, for each thread, a map from parameter
 * name to modify-description text. initModifyParam finds the log template for the current
 * request's HTTP method and URI, runs the template's named converter on the operation object, and
 * stores the result for the calling thread. getModifyParams then returns what that thread last
 * stored. regist must have been called with the converter's name before initModifyParam needs it,
 * or the stored value becomes null.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.IParamModifyConverter;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 处理修改参数的类型<br/>
 * 
 */
public final class ModifiedParamMgr {
    /**
     * i18n key for the old-to-new format text; OperationLogConstant.MODIFY_INFO holds the same
     * key.
     */
    private static final String MODIFY_INFO = "log.sdk.modify.info";
    private static final String UNKNOWN_VALUE = "log.sdk.unknown.value";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ModifiedParamMgr.class);
    /**
     * Eagerly created singleton. Converters are shared by every caller, modifyParams by a thread.
     */
    private static ModifiedParamMgr instance = new ModifiedParamMgr();
    /**
     * Registering under a name that already exists replaces the previous converter.
     */
    private final Map<String, IParamModifyConverter> paramConverterMap = new ConcurrentHashMap<String, IParamModifyConverter>();
    
    /**
     * Replaced by each initModifyParam call that finds a converter name. It becomes null when that
     * converter is not registered. Held per thread, so concurrent requests each read their own.
     */
    private final ThreadLocal<Map<String, String>> modifyParams = ThreadLocal.withInitial(HashMap::new);
    
    private ModifiedParamMgr() {
        
    }
    
    public static ModifiedParamMgr getInstance() {
        return instance;
    }
   
    /**
     * 
     * 注册参数转换器
     * 
     * @param converter
     */
    public void regist(IParamModifyConverter converter) { 
        LOGGER.warn("regist converter!{},{}",converter.getConverterName(),converter.getClass().getName());
        paramConverterMap.put(converter.getConverterName(), converter);
    }
    
    /**
     * 
     * 
     * 根据转换器名称查找转换器
     * 
     * @param key
     * @return
     */
    public IParamModifyConverter getConverter(String key) {
        return paramConverterMap.get(key);
    }
    
    /**
     * 
     * 获得转换后的修改参数
     * 
     * 
     * @return
     */
    public Map<String, String> getModifyParams() {
        return modifyParams.get();
    }
    
    /**
     * 
     * 将修改的参数进行转换
     * 
     * 
     * @param operObject 参数 
     * @param modifyParamFunc 转换器名称
     * @param template 操作日志模板
     * @param context 框架提供的上下文信息 包含当前执行方法、请求URI、请求头、请求体等，用于自定义转换器，不能用作修改切面上下文环境
     * @return
     */
    private Map<String, String> convertModifyParam(Object operObject, String modifyParamFunc,LogTemplate template,HttpContext context){
        // Looks the converter up through the singleton; this is the same instance as this, because
        // the constructor is private.
        IParamModifyConverter converter = ModifiedParamMgr.getInstance().getConverter(modifyParamFunc);
        if(converter == null){
            LOGGER.error("IParamModifyConverter is null!");
            return null;
        }
        // Sized by the number of configured log parameters, since only matching names are kept.
        Map<String, String> modifyParamMap = new HashMap<String, String>(template.getLogParamLst().size());
        List<ModifiedParamEntity> modifyParamsTmp = converter.getModifiedParams(operObject, context);
        // A converter that returns null gives an empty map, unlike a missing converter, which
        // gives null.
        if(null == modifyParamsTmp)
        {
            return modifyParamMap;
        }
        // The format text and the fallback for missing values are both localized in the request's
        // language.
        String lang = OperationLogI18NUtil.getLang(context);
        String modifyInfo = OperationLogI18NUtil.i18NLogKey(MODIFY_INFO, lang);
        String unknown = OperationLogI18NUtil.i18NLogKey(UNKNOWN_VALUE, lang);
        // Only names of parameters without sub-parameters are eligible.
        List<String> logParamsNames = LogTemplateUtil.getLogParamName(template.getLogParamLst());
        for(ModifiedParamEntity param:modifyParamsTmp)
        {
            //只保留日志中配置记录的修改详情，且不能为null
            if(param != null&&logParamsNames.contains(param.getName()))
            {
                //修改组装参数，如果不需要框架封装数据，则直接获取返回值中的附加信息
                modifyParamMap.put(param.getName(), formatValue(param, modifyInfo, unknown));
            }
        }
        
        return modifyParamMap;
    }
    private String formatValue(ModifiedParamEntity param,String modifyInfo,String unknown){
        String modifyDetail = "";
        if (param.isAdditional())
        {
            // A null old or new value is shown as the localized unknown-value text.
            Object old = (param.getOldValue() == null ? unknown : param.getOldValue());
            Object modifiedValue = (param.getModifiedValue() == null ? unknown : param.getModifiedValue());
            // Single quotes are doubled because MessageFormat otherwise treats an apostrophe as
            // the start of quoted text and would drop or skip the placeholders.
            String formatInfo = MessageFormat.format(modifyInfo.replaceAll("'", "''"), old, modifiedValue);
            modifyDetail = formatInfo + param.getAdditionalInfo();
        }
        else
        {
            // The flag is off, so the converter's own text is used without any comparison.
            modifyDetail = param.getAdditionalInfo();
        }
        return modifyDetail;
    }
    /**
     * 
     * 根据方法参数，获取修改的参数，格式：属性名称,oldvalue,modifiedValue
     *           
     * @param httpContext 封装了http请求
     * @param operObject  操作对象参数和修改参数的DTO基类，实现此接口的类将保证参数和修改参数的DTO类有共同的入口
     */
    public void initModifyParam(HttpContext httpContext, Object operObject){
        
        // A missing context or object is only logged; the thread's previous map is kept.
        if(null == httpContext || null == operObject){
            LOGGER.error("initModifyParam failed.httpContext or operObject is null.");
            return;
        }
        HttpServletRequest httpServletRequest = httpContext.getHttpServletRequest();
        // The template is found by the request's HTTP method and URI.
        LogTemplate template = LogTemplateMgr.getInstance().getTemplate(httpServletRequest.getMethod(),
                httpServletRequest.getRequestURI());
        if (template == null) {
            // 不抛出异常，只记录日志
            String errorStr = "LogTemplate is null!Service url:" + httpServletRequest.getRequestURI() + ", method:"
                    + httpServletRequest.getMethod();
            // Removes tabs, carriage returns and line feeds so the request URI cannot break the
            // message across log lines.
            String msg = errorStr.replaceAll("[\\t\\r\\n]*", "");
            LOGGER.error(msg);
            return;
        }
        String converter = template.getModifyParamFunc();
        // 获得具体的参数转换器类,并调用转换的方法
        if (!StringUtils.isEmpty(converter)) {
            // With no converter name configured nothing is stored, so this thread keeps whatever
            // map it had before.
            modifyParams.set(convertModifyParam(operObject, converter, template,httpContext));
        }
       
       
    }
}
