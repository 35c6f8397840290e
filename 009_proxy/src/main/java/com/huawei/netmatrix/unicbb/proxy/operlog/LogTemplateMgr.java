/*
 * Keeps the process-wide set of log templates and finds the one for an HTTP method and URL. regist
 * loads templates from a reader under a lock, and buildTemplateMap files each one. Plain URLs go
 * into templateMap under method plus URL. URLs carrying a pattern go into lists in regTemplateMap
 * under method plus the literal path before the pattern. getTemplate tries the exact key first,
 * then walks growing path prefixes of the request URL and returns the first listed template whose
 * pattern matches the whole URL.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.netmatrix.unicbb.proxy.operlog.inf.ILogReader;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作日志模板管理类，管理加载的所有LogTemplate对象
 *
 */
public final class LogTemplateMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(LogTemplateMgr.class);

    /**
     * The single instance is created eagerly, and the constructor is private.
     */
    private static LogTemplateMgr instance = new LogTemplateMgr();

    /**
     * Held by regist while it reads and files the templates.
     */
    private final Object lock = new Object();

    private final Map<LogTemplateKey, LogTemplate> templateMap = new HashMap<>();

    /**
     * Maps method plus literal path prefix to every pattern template under that prefix, in
     * registration order; the first matching template wins on lookup.
     */
    private final Map<LogTemplateKey, List<LogTemplate>> regTemplateMap = new HashMap<>();

    private LogTemplateMgr() {
    }

    /**
     * 得到该类的单例实例对象
     * 
     * @return LogTemplateMgr 日志模版管理类的单例实例
     */
    public static LogTemplateMgr getInstance() {
        return instance;
    }
    
    
    /**
     * 注册日志读类实例到log配置中,加锁保证线程安全
     *
     * @param reader 具体的注册读类
     */
    public void regist(ILogReader reader) {
        synchronized (lock) {
            List<LogTemplate> templateList = reader.readConfigFile();
            buildTemplateMap(templateList);
        }
    }
    
    /**
     * 根据日志模板生成日志模板map
     *
     * @param templateList 日志模板List
     */
    public void buildTemplateMap(List<LogTemplate> templateList) {
        // A template with a URL list is copied once per URL through a JSON round trip, and each
        // copy gets its own url. Without a list, the template is filed under its own url.
        for (LogTemplate template : templateList) {
            if (CollectionUtils.isNotEmpty(template.getUrlList())) {
                for (String url : template.getUrlList()) {
                    // 通过json序列化复制模板，每个副本对应一个url
                    LogTemplate logTemplateCopy = JsonUtil.fromJson(JsonUtil.toJson(template),
                            LogTemplate.class);
                    logTemplateCopy.setUrl(url);
                    buildTemplateMap(logTemplateCopy);
                }
            } else {
                buildTemplateMap(template);
            }
        }
    
        LOGGER.info("ReadConfigFile is complete,templateMap keySet:{},regTemplateMap keySet:{}", templateMap.keySet(),
                regTemplateMap.keySet());
    }

    private void buildTemplateMap(LogTemplate template) {
        int regIndex = template.calRegIndex();
        // Example: if regIndex is 17 for "/rest/v1/devices/[0-9]+", keyUrl is "/rest/v1/devices/",
        // the last slash is at 16, and the key path is "/rest/v1/devices". A prefix whose last
        // slash is at 0, such as "/", leaves no path, so the template is not filed.
        if (regIndex > 0) { // 带正则标识的接口
            // 通过regIndex在url中的位置定位Map的key
            String keyUrl = template.getUrl().substring(0, regIndex);
            int lastSplitIndex = keyUrl.lastIndexOf('/');
            // 正则之前的部分至少需要一个位置大于0的/
            if (lastSplitIndex <= 0) {
                return;
            }
            LogTemplateKey tempplateKey = new LogTemplateKey(template.getMethod(), keyUrl.substring(0, lastSplitIndex));
            putRegTemplateMap(tempplateKey, template);
        } else {
            // 普通接口处理,把template放入templateMap
            templateMap.put(new LogTemplateKey(template.getMethod(), template.getUrl()), template);
        }
    }

    private void putRegTemplateMap(LogTemplateKey tempplateKey, LogTemplate template) {
        List<LogTemplate> logTemplateList = regTemplateMap.get(tempplateKey);
        if (logTemplateList == null) {
            logTemplateList = new ArrayList<>(1);
            regTemplateMap.put(tempplateKey, logTemplateList);
        }
        logTemplateList.add(template);
    }
    
    /**
     * 根据method,url,查找模板
     *
     * @param method 请求的HTTP方法
     * @param url 请求的url
     * @return 日志模板
     */
    public LogTemplate getTemplate(String method, String url) {
        LogTemplateKey key = new LogTemplateKey(method, url);

        // Exact key first; pattern templates are searched only on a miss.
        LogTemplate logTemp = templateMap.get(key);
        if (logTemp == null) {
            logTemp = getTemplateFromReg(method, url);
        }

        return logTemp;
    }

    // 获取带正则表达式的template
    private LogTemplate getTemplateFromReg(String method, String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        // StringUtils.split drops empty tokens, and the shortest prefix is tried first. For
        // "/rest/v1/devices/12" the keys tried are "/rest", "/rest/v1", "/rest/v1/devices" and so
        // on.
        String[] paths = StringUtils.split(url, "/");
        StringBuilder sumPath = new StringBuilder(url.length());

        LogTemplate template;

        // One key object is reused, and only its url changes for each prefix.
        LogTemplateKey templateKey = new LogTemplateKey(method, url);
        if (paths != null) {
            for (String path : paths) {
                sumPath.append('/').append(path);
                templateKey.setUrl(sumPath.toString());
                template = getTemplateFromRegList(templateKey, url);
                if (template != null) {
                    return template;
                }
            }
        }

        // Carriage returns and line feeds are removed before the values reach the log line.
        String methodFilter = (null == method) ? "" : method.replaceAll("\r", "").replaceAll("\n", "");
        String urlFilter = url.replaceAll("\r", "").replaceAll("\n", "");
                
        LOGGER.error("OperationTemplate get failed! method is {}, url is {}", methodFilter, urlFilter);

        return null;
    }
    
    private LogTemplate getTemplateFromRegList(LogTemplateKey templateKey, String fullUrl) {
        List<LogTemplate> regTemplateList = regTemplateMap.get(templateKey);
        if (regTemplateList != null) {
            // 归一化url后按模板的正则表达式匹配
            String url = Normalizer.normalize(fullUrl, Normalizer.Form.NFKC);
            for (LogTemplate logTemp : regTemplateList) {
                // matches() needs the whole URL to fit the template's url read as a regular
                // expression, not just part of it.
                if (logTemp.getMethod().equals(templateKey.getMethod())
                        && Pattern.compile(logTemp.getUrl()).matcher(url).matches()) {
                    return logTemp;
                }
            }
        }
        return null;
    }
}
