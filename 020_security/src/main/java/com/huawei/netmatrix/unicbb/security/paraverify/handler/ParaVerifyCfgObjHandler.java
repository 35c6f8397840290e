/*
 * Selects, for one request, the configured parameter-check entries whose URL pattern and HTTP
 * method match it. getParaVerifyCfgObj normalizes the request URL once: NFKC, percent-decoding,
 * canonical path, backslashes to slashes, and the prefix before "/rest/" dropped. It then passes
 * each usable entry to addParaCfg2MatchURL, which builds a regex from the entry's URL through
 * getReplacedUrlPattern and adds the entry to the result only on a full match. The class keeps no
 * state: every method is static and the constructor is private.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.handler;

import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.http.HttpURI;
import org.eclipse.jetty.util.URIUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 属性值校验框架的配置操作类
 */
public final class ParaVerifyCfgObjHandler {
    /**
     * The Java text \/ as a regex matches "/", and its first char, a backslash, is the char
     * rewritten to "/" in request URLs.
     */
    private static final String REGEX_TRANSFER = "\\/";

    private static final String URL_SEPARATOR = "/";

    private static final Logger LOGGER = LoggerFactory.getLogger(ParaVerifyCfgObjHandler.class);

    private ParaVerifyCfgObjHandler() {
    }

    /**
     * 获取当前参数在file文件中对应的配置信息
     *
     * @param paraVerifyCfgData 配置文件中的配置数据
     * @param method 请求方法
     * @param reqURL 请求url
     * @return 匹配上(url,method)的配置数据
     */
    public static List<ParaVerifyObj> getParaVerifyCfgObj(List<ParaVerifyObj> paraVerifyCfgData, String method,
            String reqURL) {
        // paraVerifyCfgData must not be null. Empty config or a null method or URL gives an empty
        // list, never null.
        boolean bNullOrEmpty = (paraVerifyCfgData.isEmpty()) || (null == method) || (null == reqURL);

        if (bNullOrEmpty) {
            LOGGER.error("getParaVerifyCfgObj paraVerifyCfgData is empty.");
            return new ArrayList<>();
        }

        String reqURLTemp = "";
        reqURLTemp = Normalizer.normalize(reqURL, Normalizer.Form.NFKC);
        // Decodes percent escapes and resolves "." and ".." segments. A null result means the path
        // could not be canonicalized, so no entry is returned.
        reqURLTemp = URIUtil.canonicalPath(new HttpURI(reqURLTemp).getDecodedPath());
        if (null == reqURLTemp) {
            LOGGER.error("getParaVerifyCfgObj reqURL cannot be canonicalized.");
            return new ArrayList<>();
        }

        // Each backslash becomes "/", so both separators split the same way in
        // addParaCfg2MatchURL.
        reqURLTemp = reqURLTemp.replace(REGEX_TRANSFER.charAt(0), URL_SEPARATOR.charAt(0));

        // Keeps the path from the slash that ends "/rest/": "/app/rest/v1/users" gives index 4,
        // the substring starts at 4+6-1=9, and the result is "/v1/users".
        int iRestIndex = reqURLTemp.indexOf("/rest/");
        if (iRestIndex >= 0) {
            reqURLTemp = reqURLTemp.substring(iRestIndex + "/rest/".length() - 1);
        }

        List<ParaVerifyObj> paraVerify = new ArrayList<ParaVerifyObj>();

        for (ParaVerifyObj obj : paraVerifyCfgData) {
            // Entries lacking a url, method or attr are never matched.
            bNullOrEmpty = checkIsNullOrEmpty(obj);
            if (bNullOrEmpty) {
                continue;
            }

            addParaCfg2MatchURL(obj, reqURLTemp, method, paraVerify);
        }

        return paraVerify;
    }

    private static boolean checkIsNullOrEmpty(ParaVerifyObj paraVerifyObj) {
        return (StringUtils.isEmpty(paraVerifyObj.getUrl())) || (StringUtils.isEmpty(paraVerifyObj.getMethod()))
                || (StringUtils.isEmpty(paraVerifyObj.getAttr()));
    }

    private static void addParaCfg2MatchURL(ParaVerifyObj paraVerifyObj, String reqUrl, String method,
            List<ParaVerifyObj> paraVerify) {
        // A request with more segments than the pattern cannot match: "/a/b/c" splits into 4 parts
        // and "/a/{x}" into 3, so the entry is dropped before any regex is built.
        String[] urlIndexsPattern = paraVerifyObj.getUrl().split(REGEX_TRANSFER);
        String[] urlIndexsReal = reqUrl.split(REGEX_TRANSFER);

        if (urlIndexsReal.length > urlIndexsPattern.length) {
            return;
        }

        // The pattern is compiled again for each entry on each call. matches() needs the whole
        // path to fit, and the method test ignores case.
        Pattern pattern = Pattern.compile(getReplacedUrlPattern(paraVerifyObj.getUrl()));
        Matcher matcher = pattern.matcher(reqUrl);
        boolean bMatcher = matcher.matches();

        if (bMatcher && (paraVerifyObj.getMethod().equalsIgnoreCase(method))) {
            paraVerify.add(paraVerifyObj);
        }
    }

    private static String getReplacedUrlPattern(String url) {
        // Blank text is returned as it is.
        if (StringUtils.isBlank(url)) {
            return url;
        }

        String strUrl = Normalizer.normalize(url, Normalizer.Form.NFKC);

        if (((strUrl.contains("{")) && (strUrl.contains("}"))) || (strUrl.contains("/*")) || (strUrl.contains("\\*"))) {

            String[] urlIndexs = strUrl.split(REGEX_TRANSFER);

            StringBuilder result = new StringBuilder();
            for (int i = 0; i < urlIndexs.length; i++) {
                // A whole segment such as {id}, or a lone *, becomes ([\s\S]+), which matches one
                // or more of any char, "/" included.
                if (((urlIndexs[i].startsWith("{")) && (urlIndexs[i].endsWith("}"))) || (urlIndexs[i].compareTo("*")
                        == 0)) {
                    urlIndexs[i] = "([\\s\\S]+)";
                }

                // Empty segments, such as the one before a leading slash, are dropped. So
                // "/v1/users/{id}" becomes "/v1/users/([\s\S]+)".
                if (!urlIndexs[i].isEmpty()) {
                    result.append(URL_SEPARATOR);
                    result.append(urlIndexs[i]);
                }
            }

            return result.toString();
        } else {
            return strUrl;
        }
    }
}
