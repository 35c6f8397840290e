/*
 * Resolves service names and request data for function-name lookup. Current and dependent service
 * names come from the application name and a microservice YAML under the application root, the
 * properties file path follows the OSS language, and request URLs and methods are normalised
 * before use.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.LineIterator;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.http.HttpURI;
import org.eclipse.jetty.util.URIUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析接口url和方法辅助工具.
 *
 */
public final class InterfaceFuncNameParserUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InterfaceFuncNameParserUtil.class);

    /**
     * 微服务配置文件后缀.
     */
    private static final String MICROSERVICE = "_microservice.yaml";
    /**
     * 中文.
     */
    private static final String FILE_PH_ZH = "/i18n/zh_CN/sdnobasecbb_funcname.properties";
    /**
     * ENGLISH.
     */
    private static final String FILE_PH_EN = "/i18n/en_US/sdnobasecbb_funcname.properties";

    /**
     * getServiceNameByPath prefers this suffix as the end of the service name when it appears
     * after the last separator.
     */
    private static final String FILENAMETAIL_MODEL = "Model";

    /**
     * Fallback used by initMethod for a null or empty method.
     */
    private static final String DEFAULTMETHOD = "get";

    /**
     * 判断过滤URL的起始位置.
     */
    private static final int HTTP_URLBEGGIN = 10;

    private InterfaceFuncNameParserUtil() {
    }

    /**
     * 获取服务配置文件路径.
     *
     * @return 服务配置文件路径
     */
    private static String getMicroserviceFile() {
        String serviceName = DefaultEnvUtil.getAppName();
        if (StringUtils.isBlank(serviceName)) {
            return "";
        }
        // The name is lower-cased before the suffix is added, e.g. app "Foo" maps to "<app
        // root>/pub/foo_microservice.yaml".
        String filename = serviceName.toLowerCase(Locale.ENGLISH) + MICROSERVICE;
        return new StringBuilder(DefaultEnvUtil.getAppRoot())
                .append(File.separator)
                .append("pub")
                .append(File.separator)
                .append(filename)
                .toString();
    }

    /**
     * CBB文件路径.
     *
     * @return 路径
     */
    public static String getCbbFilePath() {
        // Any language other than zh_CN in any case, null included, selects the English file.
        return "zh_CN".equalsIgnoreCase(DefaultEnvUtil.getOssLang()) ? FILE_PH_ZH : FILE_PH_EN;
    }

    /**
     * 读取当前服务名字以及依赖服务名字到set集合.
     *
     * @return 服务名集合
     */
    public static Set<String> readYamlToSet() {
        Set<String> dependService = new HashSet<String>();
        String currName = DefaultEnvUtil.getAppName();
        if (StringUtils.isBlank(currName)) {
            return dependService;
        }
        dependService.add(currName);
        String filePath = getMicroserviceFile();
        String filePathNormalize = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
        try (BufferedReader br = Files.newBufferedReader(Paths.get(filePathNormalize));
             LineIterator lineItr = new LineIterator(br)) {
            while (lineItr.hasNext()) {
                String s = lineItr.next();
                // Lines are scanned as text, not parsed as YAML: a line containing "service_name"
                // adds the trimmed text after its first colon, or the whole trimmed line when it
                // has no colon.
                if (s != null && s.contains("service_name")) {
                    String serviceName = s.substring(s.indexOf(':') + 1).trim();
                    dependService.add(serviceName);
                }
            }
        } catch (IOException e) {
            // On a read failure the set built so far is returned, which always holds the current
            // service name.
            LOGGER.error("read service yaml failed.");
        }
        return dependService;
    }

    public static String filterFileName(String filePath) {
        String ret = "";
        // Text after the last platform separator; a path without one, even a bare file name,
        // yields "".
        int tmpPos = filePath.lastIndexOf(File.separator);
        if (tmpPos != -1) {
            ret = filePath.substring(tmpPos + 1);
        }
        return ret;
    }

    /**
     * 按路径将文件路径解析为服务名.
     *
     * @param filePath 文件路径
     * @return 服务名
     */
    public static String getServiceNameByPath(String filePath) {
        String ret = "";
        int tmpPos = filePath.lastIndexOf(File.separator);
        int lastIndex = filePath.lastIndexOf('_');
        int lastIndexModel = filePath.lastIndexOf(FILENAMETAIL_MODEL);
        if (tmpPos != -1 && lastIndex != -1) {
            // After the last separator a "Model" position wins over the last underscore, but an
            // underscore must exist: "/x/fooModel_a.json" gives "foo" and "/x/svc_a.properties"
            // gives "svc".
            lastIndex = lastIndexModel > tmpPos ? lastIndexModel : lastIndex;
            ret = lastIndex > tmpPos ? filePath.substring(tmpPos + 1, lastIndex) : "";
        }
        return ret;
    }

    public static String getSystemEnv(String key, String defaultValue) {
        String value = SystemUtil.getenv(key);
        // Only a missing variable falls back to the default; an empty value is returned as is.
        if (value == null) {
            LOGGER.warn("get env {} failed, use default.", key);
            return defaultValue;
        }
        return value;
    }

    /**
     * 获取格式化的URL参数对象.
     *
     * @param url 待修改的URL
     * @return 格式化好的URL
     */
    public static String initURL(String url) {
        // The decoded path is canonicalised so "." and ".." segments are resolved before any
        // prefix is stripped.
        String currentURL = URIUtil.canonicalPath(new HttpURI(url).getDecodedPath());
        if (StringUtils.isNotBlank(currentURL) && currentURL.startsWith("http") && currentURL.length() > HTTP_URLBEGGIN) {
            int slashPos = currentURL.indexOf('/', HTTP_URLBEGGIN);
            if (slashPos != -1) {
                currentURL = currentURL.substring(slashPos);
            }
        }
        return currentURL;
    }

    /**
     * 判断传入的method是否是空.
     *
     * @param method method string
     * @return 请求method
     */
    public static String initMethod(String method) {
        String curMmethod = method;
        if (StringUtils.isEmpty(curMmethod)) {
            LOGGER.warn("method is null, default get.");
            curMmethod = DEFAULTMETHOD;
        }
        return curMmethod;
    }
}
