/*
 * Maps an HTTP method plus request URL either to a localized function description or to the name
 * of the microservice that owns the URL, using property tables held in static fields. The single
 * instance comes from a holder class and loads two classpath tables: a base description table and
 * a common URL-to-service table. A background task then reads, from the deployment, the current
 * language's per-service funcname.properties files and any whitelist JSON files, filing keys that
 * contain '[' into regex tables split by whether the owning service is a dependency. Each lookup
 * builds a "method_path" key, tries exact tables, then regex tables in dependency, base, other
 * order, and finally returns a not-found text from the base table.
 */
package com.huawei.netmatrix.unicbb.exception;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.common.util.DeployAgentUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.exception.util.InterfaceFuncNameParserUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;
import com.huawei.netmatrix.unicbb.util.log.LogEscaper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *接口名的加载解析类
 */
public final class InterfaceFuncNameParser {
    /**
     * 线程池保活时间（秒）
     */
    public static final int KEEP_ALIVE_TIME = 60;
    /**
     * Key into BASECBB_PROP whose value is the MessageFormat pattern used by addQuotationMark to
     * wrap a found description.
     */
    private static final String QUOTATION_MARK = "sdnobasecbb.quotation.mark";
    /**
     * Key into BASECBB_PROP for the text that getFuncNameFromURL returns when nothing matches.
     */
    private static final String URL_NOTFOUND_DESCRIPTION = "sdnobasecbb.url.notfound.description";

    /**
     * Key into BASECBB_PROP for the text that getServiceNameFromURL returns when nothing matches.
     */
    private static final String URL_NOTFOUND_SERVICE_NAME_DESCRIPTION
            = "sdnobasecbb.url.notfound.servicename.description";


    /**
     * Suffix used to pick the per-service description files out of the deploy file list.
     */
    private static final String FUNC_NAME_PROPERTIES = "funcname.properties";
    /**
     * Suffix used to pick the whitelist JSON files out of the same list, in any language
     * directory.
     */
    private static final String WHITE_URL_FILENAME = "external_white_url.json";
    /**
     * Loaded with getResourceAsStream, so the leading slash makes it a path from the classpath
     * root.
     */
    private static final String URL2NAME_FILEPATH = "/sdnobasecbb_servicename.properties";
    /**
     * Milliseconds the constructor or a reload waits for the background loading task before moving
     * on.
     */
    private static final long WAIT_TIME = 3000;
    /**
     * Compared case-insensitively with the request method; a lookup with any other method that
     * finds nothing is retried with this one.
     */
    private static final String DEFAULT_METHOD = "get";

    private static final Logger LOGGER = LoggerFactory.getLogger(InterfaceFuncNameParser.class);

    /*
     * 微服务i18n情况集
     * 匹配顺序为：dpp->baseCbb->其他(other)
     */
    private static final Properties SERVICE_PROP = new Properties();
    /**
     * Regex keys from services not in DEPENDENCY_SERVICE, mapped to their descriptions; these are
     * tried last.
     */
    private static final Properties OTHERPATTERN_PROP = new Properties();
    /**
     * Regex keys from dependency services, mapped to their descriptions; these are tried first.
     */
    private static final Properties DEPENDENCY_PATTERN_PROP = new Properties();
    /**
     * Base descriptions from the classpath, which also supply the quotation pattern and the
     * not-found texts; initBaseCBBProp only loads while this table is empty.
     */
    private static final Properties BASECBB_PROP = new Properties();

    /**
     * URL key to service name, read from URL2NAME_FILEPATH; used both for exact hits and as the
     * middle regex table.
     */
    private static final Properties COMMON_URL_2_SVC_NAME = new Properties();
    /**
     * Every key of every loaded service file, exact or regex, mapped to that file's service name;
     * a key found in several files keeps the last one loaded.
     */
    private static final Properties ALL_SUPPER_URL_2_SVC_NAME = new Properties();
    private static final Properties DEPENDS_URL_2_SVC_NAME = new Properties();
    private static final Properties OTHER_URL_2_SVC_NAME = new Properties();

    /**
     * Every whitelist entry, for exact matching; concurrent because the worker thread fills it
     * while request threads read it.
     */
    private static final Set<String> WHITE_URL_ALL = ConcurrentHashMap.newKeySet();
    /**
     * Whitelist entries containing '[', tried as regexes after the exact set fails; each is also
     * in WHITE_URL_ALL.
     */
    private static final List<String> WHITE_URL_PATTERN = new CopyOnWriteArrayList<>();


    /**
     * 当前微服务依赖的服务集合，用于区分urlPattern属于依赖服务还是其他服务
     */
    private static final Set<String> DEPENDENCY_SERVICE = new HashSet<>();

    /**
     * Any exception is logged here so that initializing the holder class never fails and
     * getInstance still returns an instance.
     */
    private InterfaceFuncNameParser() {
        try {
            initBaseCBBProp();
            initServiceProp();
        } catch (Exception e) {
            LOGGER.error("initCache failed.exception:{}", ExceptionStackLogger.getCallStack(e));
        }
    }

    /**
     * The JVM initializes SingletonHolder on first access, so the constructor runs once, on the
     * first call.
     */
    public static InterfaceFuncNameParser getInstance() {
        return InterfaceFuncNameParser.SingletonHolder.INSTANCE;
    }

    /**
     * 重新加载properties到对应变量
     */
    void reloadProps() {
        // Clearing must come first: both init methods skip loading while their marker table is
        // non-empty, so without it a reload would do nothing.
        clearCache();
        initCache();
    }

    /**
     * 初始化缓存
     */
    private void initCache() {
        initBaseCBBProp();
        initServiceProp();
    }

    private void clearCache() {
        SERVICE_PROP.clear();
        BASECBB_PROP.clear();
        DEPENDENCY_PATTERN_PROP.clear();
        OTHERPATTERN_PROP.clear();
        DEPENDENCY_SERVICE.clear();

        COMMON_URL_2_SVC_NAME.clear();
        ALL_SUPPER_URL_2_SVC_NAME.clear();
        DEPENDS_URL_2_SVC_NAME.clear();
        OTHER_URL_2_SVC_NAME.clear();

        WHITE_URL_ALL.clear();
        WHITE_URL_PATTERN.clear();

    }

    /**
     * 初始化微服务的配置文件内容
     */
    private void initServiceProp() {
        // SERVICE_PROP stays empty when no funcname file exists, so in that case a later reload
        // runs the whole service load again.
        if (SERVICE_PROP.isEmpty()) {
            //构建单线程线程池，设置保留60秒
            ExecutorService executorService = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    new SynchronousQueue<>());
            //读取本服务的依赖文件
            DEPENDENCY_SERVICE.addAll(InterfaceFuncNameParserUtil.readYamlToSet());
            // The dependency set is filled before the task starts because loadI18n reads it to
            // sort regex keys.
            FutureTask<String> futureTask = new FutureTask<>(new ServiceProperties());
            executorService.execute(futureTask);
            try {
                // The result is ignored; this only bounds the wait. After a timeout the task keeps
                // running and may finish filling the tables later.
                futureTask.get(WAIT_TIME, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException exp) {
                LOGGER.error("getAllAppFuncProperties failed, Exception:", exp);
                if (exp instanceof InterruptedException) {
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                }
            } finally {
                // shutdown lets the running task finish and then lets the pool thread end; it does
                // not cancel the load.
                executorService.shutdown();
            }
        }
    }

    /**
     * 初始化BaseCbb文件内容和Common文件内容
     */
    private void initBaseCBBProp() {
        // Guard that makes repeated calls do nothing until clearCache has emptied the table.
        if (BASECBB_PROP.isEmpty()) {
            loadCbbProFile(BASECBB_PROP, InterfaceFuncNameParserUtil.getCbbFilePath());
            //sdnobasecbb_servicename.properties
            loadCbbProFile(COMMON_URL_2_SVC_NAME, URL2NAME_FILEPATH);

        }
    }

    /**
     * 通过URL获取微服务ServiceName
     *
     * @param url    请求的链接
     * @param method 请求的方法
     * @return 微服务名
     */
    public String getServiceNameFromURL(String url, String method) {
        String currentURL = InterfaceFuncNameParserUtil.initURL(url);
        // Returns the empty or null URL as it is, not the not-found text.
        if (StringUtils.isEmpty(currentURL)) {
            LOGGER.warn("url is null, return url.");
            return currentURL;
        }
        String curMethod = InterfaceFuncNameParserUtil.initMethod(method);
        // Query strings are dropped, so method "POST" and URL "/rest/v1/users?id=1" give the key
        // "post_/rest/v1/users".
        String searchStr = curMethod.toLowerCase(Locale.ENGLISH) + "_" + currentURL.split("[?]")[0];
        String result = null;
        // Exact keys from every service file are checked before the common table, so a service
        // entry wins over a common one.
        if (ALL_SUPPER_URL_2_SVC_NAME.containsKey(searchStr)) {
            result = ALL_SUPPER_URL_2_SVC_NAME.getProperty(searchStr);
            LOGGER.warn("matcher from service, urlpattern:{},result:{}", searchStr, result);
            return result;
        }
        if (COMMON_URL_2_SVC_NAME.containsKey(searchStr)) {
            result = COMMON_URL_2_SVC_NAME.getProperty(searchStr);
            LOGGER.warn("matcher from sdnbasecbb, urlpattern:{}, result:{}", searchStr, result);
            return result;
        }
        // Only keys containing '[' can match here, since asynMatchURL rejects any regex without
        // one.
        String resultByPattern = getDescByPattern(searchStr, DEPENDS_URL_2_SVC_NAME, COMMON_URL_2_SVC_NAME,
                OTHER_URL_2_SVC_NAME);
        if (resultByPattern != null) {
            return resultByPattern;
        }
        //当匹配失败后返回默认的未知服务描述
        LOGGER.warn("matcher failed, return unknown. Search:{}", searchStr.replaceAll("\t|\r|\n", ""));
        // Unlike the description lookup, there is no retry with "get" and no whitelist check
        // before this fallback.
        return BASECBB_PROP.getProperty(URL_NOTFOUND_SERVICE_NAME_DESCRIPTION);
    }

    /**
     * 获取功能描述
     * <p>
     * 1、精确匹配微服务i18n文件，再精确匹配BaseCbb文件
     * 2、正则匹配，依次为依赖服务、BaseCbb、其他服务
     * 3、非get方法匹配不到时降级为get重新匹配
     * 4、白名单判断
     * 5、均无匹配，则返回“未知功能”
     *
     * @param url    请求的链接
     * @param method 请求的方法
     * @return 功能描述
     */
    public String getFuncNameFromURL(String url, String method) {
        String currentURL = InterfaceFuncNameParserUtil.initURL(url);
        if (StringUtils.isEmpty(currentURL)) {
            LOGGER.warn("url is null, return default desc.");
            // An empty URL yields the not-found description directly, without the quotation
            // wrapping.
            return BASECBB_PROP.getProperty(URL_NOTFOUND_DESCRIPTION);
        }
        String curMethod = InterfaceFuncNameParserUtil.initMethod(method);

        // The key is built the same way as in getServiceNameFromURL, so both methods look up the
        // same property keys.
        String searchStr = curMethod.toLowerCase(Locale.ENGLISH) + "_" + currentURL.split("[?]")[0];

        if (SERVICE_PROP.containsKey(searchStr)) {
            String result = SERVICE_PROP.getProperty(searchStr);
            LOGGER.warn("matcher from service, urlpattern:{},result:{}", searchStr, result);
            // Only descriptions that were found are wrapped; the fallbacks below are returned
            // bare.
            return addQuotationMark(result);
        }
        if (BASECBB_PROP.containsKey(searchStr)) {
            String result = BASECBB_PROP.getProperty(searchStr);
            LOGGER.warn("matcher from sdnbasecbb, urlpattern:{}, result:{}", searchStr, result);
            return addQuotationMark(result);
        }
        String resultByPattern = getDescByPattern(searchStr, DEPENDENCY_PATTERN_PROP, BASECBB_PROP,
                OTHERPATTERN_PROP);
        if (resultByPattern != null) {
            return addQuotationMark(resultByPattern);
        }

        //根据不同method请求接口名进行分层匹配。匹配不到时，降级为get
        if (!DEFAULT_METHOD.equalsIgnoreCase(curMethod)) {
            LOGGER.warn("method {} match failed, try the method 'get'.", curMethod);
            // The retry passes the raw url again, and only the method changes to "get".
            return getFuncNameFromURL(url, "get");
        }

        //校验外调接口白名单
        boolean isWhiteURL = matchWhiteURL(currentURL);
        if (isWhiteURL) {
            // A whitelisted URL is returned as given, in place of a description.
            return url;
        }

        //当匹配失败后返回默认的描述【未知功能】
        LOGGER.warn("matcher failed, return default desc. Search:{}", searchStr.replaceAll("\t|\r|\n", ""));
        return BASECBB_PROP.getProperty(URL_NOTFOUND_DESCRIPTION);
    }

    /**
     * Exact membership first; regex entries then go through the same literal-prefix check as the
     * property patterns.
     */
    private boolean matchWhiteURL(String url) {
        if (WHITE_URL_ALL.contains(url)) {
            return true;
        }
        for (String urlPattern : WHITE_URL_PATTERN) {
            if (asynMatchURL(urlPattern, url)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 通过正则去匹配url
     *
     * @param searchStr      url和方法拼接的字符串
     * @param dependencyPro  依赖的服务
     * @param commonPro      common文件的内容
     * @param otherPatternPro 其他服务的url配置
     * @return 匹配到的属性值/如果没有匹配上返回null
     */
    private String getDescByPattern(String searchStr, Properties dependencyPro, Properties commonPro,
            Properties otherPatternPro) {
        // Properties iterates in hash order, not file order, so when several patterns in one table
        // match, which one wins is not fixed.
        for (Object urlPattern : dependencyPro.keySet()) {
            if (asynMatchURL(urlPattern.toString(), searchStr)) {
                String result = dependencyPro.getProperty(urlPattern.toString());
                LOGGER.warn("matcher from dependencyPatternProp, urlpattern:{},result:{}",
                        LogEscaper.escapeLineFeed(String.valueOf(urlPattern)), LogEscaper.escapeLineFeed(result));
                return result;
            }
        }

        // Base-table patterns are tried only after every dependency pattern has failed.
        for (Object urlPattern : commonPro.keySet()) {
            if (asynMatchURL(urlPattern.toString(), searchStr)) {
                String result = commonPro.getProperty(urlPattern.toString());
                LOGGER.warn("matcher from sdnbasecbb, urlpattern:{}, result:{}", urlPattern, result);
                return result;
            }
        }

        for (Object urlPattern : otherPatternPro.keySet()) {
            if (asynMatchURL(urlPattern.toString(), searchStr)) {
                String result = otherPatternPro.getProperty(urlPattern.toString());
                LOGGER.warn("matcher from otherPatternProp, please check micro yaml, urlpattern:{}, result:{}",
                        LogEscaper.escapeLineFeed(String.valueOf(urlPattern)),
                        LogEscaper.escapeLineFeed(result));
                return result;
            }
        }

        // Null tells the caller to go on to its own fallbacks.
        return null;
    }

    /**
     * 给回显描述字段加引号
     *
     * @param desc 添加显示信息的引号
     * @return 功能描述
     */
    private String addQuotationMark(String desc) {
        String[] args = {desc};
        // 双引号为显示信息增强的引号。用于特定场景，说明一些特殊的输入信息或创建对象。是用于凸显语法中功能说明的标记符号
        return  MessageFormat.format(BASECBB_PROP
                .getProperty(QUOTATION_MARK).replaceAll("'", "''"), (Object[]) args);
    }

    /**
     * 正则匹配url，'['之前的前缀不一致时直接判为不匹配
     *
     * @param regex    正则字符串
     * @param search   拼接的字符串
     * @return 是否能够匹配上
     */
    private boolean asynMatchURL(String regex, String search) {
        // 91为'['，即正则部分的起始位置
        int index = regex.indexOf(91);
        if (index > -1 && search.length() > index
                && regex.substring(0, index).equalsIgnoreCase(search.substring(0, index))) {
            try {
                // Pattern.matches compiles the regex on every call and needs the whole search
                // string to match, and unlike the prefix check it is case-sensitive.
                return Pattern.matches(regex, search);
            } catch (PatternSyntaxException e) {
                // A malformed pattern key is logged and counts as no match, so the search goes on
                // to the next key.
                LOGGER.warn("illegelpattern url: {}", regex);
            }
        }
        return false;
    }

    private void loadCbbProFile(Properties resouce, String file) {
        try (InputStream in = getClass().getResourceAsStream(file)) {
            if (in != null) {
                resouce.load(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.error("read properties file failed, filename:{}.", InterfaceFuncNameParserUtil.filterFileName(file));
        }
    }

    /**
     * 单例持有类
     */
    private static class SingletonHolder {
        private static final InterfaceFuncNameParser INSTANCE = new InterfaceFuncNameParser();
    }

    /**
     * 获取云包所有微服务的i18n配置文件
     */
    static class ServiceProperties implements Callable<String> {

        /**
         * The thread name is returned only to complete the Callable contract; the caller never
         * reads it.
         */
        @Override
        public String call() {
            //从环境变量中获取租户名、阶段名
            String projectName = InterfaceFuncNameParserUtil.getSystemEnv("TENANT_NAME", "NCE");
            String stageName = InterfaceFuncNameParserUtil.getSystemEnv("STAGE_NAME", "Product");
            String processType = "mcsdnbaseservice";
            String serviceName = "MCSDNBaseService";

            //获取当前组件包下的实际文件的绝对路径
            List<String> files = DeployAgentUtil.getFilesByFilterFromDeploy(projectName, stageName, serviceName,
                    processType);
            //根据当前环境的语言选择i18n-funcname配置文件
            String lang = DefaultEnvUtil.getOssLang();
            //筛选当前语言目录下的funcname.properties文件
            List<String> properFiles = getValidFiles(files, lang, FUNC_NAME_PROPERTIES);
            List<String> whiteURLFiles = getValidFiles(files, null, WHITE_URL_FILENAME);
            // The whitelist is loaded before the empty check below, so it is read even when no
            // description file exists.
            loadWhiteURLList(whiteURLFiles);
            //不存在与当前语言一致的文件时直接返回
            if (CollectionUtils.isEmpty(properFiles)) {
                LOGGER.warn("there is no files of {}.", FUNC_NAME_PROPERTIES);
                return Thread.currentThread().getName();
            }
            //加载i18n文件
            loadI18n(properFiles);
            return Thread.currentThread().getName();
        }

        /**
         * Each file holds a JSON array of strings; every entry goes to the exact set and entries
         * containing '[' also go to the pattern list.
         */
        private void loadWhiteURLList(List<String> files) {
            if (CollectionUtils.isNotEmpty(files)) {
                for (String file : files) {
                    List<String> whiteURLs = JsonUtil.fromJson(new File(file), new TypeReference<List<String>>() {
                    });
                    for (String whiteURL : whiteURLs) {
                        WHITE_URL_ALL.add(whiteURL);
                        if (whiteURL.contains("[")) {
                            WHITE_URL_PATTERN.add(whiteURL);
                        }
                    }
                }
            }
        }

        private void loadI18n(List<String> files) {
            for (String file : files) {
                Properties pro = new Properties();
                // A file that fails to read leaves pro empty and adds nothing to any table.
                loadFileByPath(pro, file);

                // Exact keys from all files share SERVICE_PROP, so a duplicate key takes the
                // description from the last file loaded.
                SERVICE_PROP.putAll(pro);
                String serviceName = InterfaceFuncNameParserUtil.getServiceNameByPath(file);
                // Decides whether this file's regex keys go to the dependency tables, which are
                // tried first, or the other tables, which are tried last.
                boolean isDepend = DEPENDENCY_SERVICE.contains(serviceName);

                for (Object urlPattern : pro.keySet()) {
                    String key = urlPattern.toString();
                    ALL_SUPPER_URL_2_SVC_NAME.setProperty(key, serviceName);
                    if (key.contains("[")) {
                        if (isDepend) {
                            DEPENDENCY_PATTERN_PROP.setProperty(key, pro.getProperty(key));
                            DEPENDS_URL_2_SVC_NAME.setProperty(key, serviceName);
                        } else {
                            OTHERPATTERN_PROP.setProperty(key, pro.getProperty(key));
                            OTHER_URL_2_SVC_NAME.setProperty(key, serviceName);
                        }
                    }
                }
            }
        }

        private List<String> getValidFiles(List<String> files, String language, String fileName) {
            List<String> result = new ArrayList<>();
            files.stream()
                    .forEach(file -> {
                        // NFKC normalization happens before the suffix and directory checks, and
                        // the normalized path is the one kept and later opened.
                        String normalizedFile = Normalizer.normalize(file, Normalizer.Form.NFKC);
                        if (normalizedFile.endsWith(fileName)) {
                            // A null language accepts a matching file from any directory; this is
                            // how the whitelist files are gathered.
                            if (Objects.isNull(language)) {
                                result.add(normalizedFile);
                            } else if (normalizedFile.contains(File.separator + language + File.separator)) {
                                result.add(normalizedFile);
                            }
                        }
                    });
            return result;
        }

        private void loadFileByPath(Properties resource, String file) {
            // Service files are read as UTF-8 text, unlike the classpath tables loaded from a
            // stream.
            try (BufferedReader br = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                resource.load(br);
            } catch (IOException e) {
                LOGGER.error("OperationManager->open file {} failed.", InterfaceFuncNameParserUtil.filterFileName(
                        file));
            }
        }
    }
}
