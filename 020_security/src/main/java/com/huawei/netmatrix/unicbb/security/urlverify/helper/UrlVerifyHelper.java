/*
 * Checks a request's HTTP method and path against whitelists held by the owned UrlVerifyParser,
 * and on any rejection writes a 400 JSON error body before returning false. Short paths are looked
 * up in a per-method list. Longer ones walk a three-level map: method, then segment 1, then
 * segment 2, then a list of the remaining path joined from index 3. At both segment levels an
 * exact key is tried before the keys are matched as regexes, so a literal entry takes priority
 * over a braced one. With empty parser maps, both verify methods reject.
 */
package com.huawei.netmatrix.unicbb.security.urlverify.helper;

import com.huawei.netmatrix.unicbb.security.urlverify.checker.UrlVerifyChecker;
import com.huawei.netmatrix.unicbb.security.urlverify.parser.UrlVerifyParser;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrlVerifyHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(UrlVerifyHelper.class);

    private static final int URL_ARRAY_INDEX_3 = 2;

    private static final int URL_LENGTH_BOUND = 3;

    private static final String URL_SEPARATOR = "/";

    /**
     * Handed out as-is by the getter, so whoever fills it through getUrlVerifyParser changes what
     * every later verify call sees.
     */
    private final UrlVerifyParser urlVerifyParser;

    public UrlVerifyHelper() {
        urlVerifyParser = new UrlVerifyParser();
    }

    public UrlVerifyParser getUrlVerifyParser() {
        return this.urlVerifyParser;
    }

    /**
     * Rejects when the method has no short list or the checker does not accept urlStr in it. The
     * error text is urlStr followed directly by method, so "/a/b" and GET give "/a/bGET".
     */
    public boolean verifyUrlMapList(String method, String urlStr, HttpServletResponse httpResponse) {
        if (urlVerifyParser.getShortUrlWhiteMap().containsKey(method)) {
            List<String> urlList = urlVerifyParser.getShortUrlWhiteMap().get(method);
            if (UrlVerifyChecker.isListUrlFromIndex3Contains(urlList, urlStr)) {
                return true;
            }
        }
        writeResponse(httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                1032009, urlStr + method);
        return false;
    }

    /**
     * urlIndexs is read as the path split on "/", with real segments starting at index 1. Each
     * failing level logs, writes one 400 response and returns at once, so at most one body is
     * written per call.
     */
    public boolean verifyUrlMap(String method, String[] urlIndexs,
                                HttpServletResponse httpResponse) {
        if (!urlVerifyParser.getLongUrlWhiteMap().containsKey(method)) {
            LOGGER.warn("Verify URL failed,Obj: {}", method);
            writeResponse(httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                    1032009, method);
            return false;
        }

        Map<String, Map<String, List<String>>> mapUrlOfIndex1 = urlVerifyParser.getLongUrlWhiteMap().get(method);
        if (!UrlVerifyChecker.isMapUrlOfIndex1Contains(urlIndexs, mapUrlOfIndex1)) {
            LOGGER.warn("[isMapUrlOfIndex1Contains]Verify URL failed, Obj: {}", urlIndexs[1]);
            writeResponse(httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                    1032009, urlIndexs[1]);
            return false;
        }


        Map<String, List<String>> mapUrlOfIndex2;
        // An exact key wins. Otherwise the keys are tried as regexes, which lets braced segments
        // stored as "([^/]+)" match. No match gives an empty map, not null.
        mapUrlOfIndex2 = (mapUrlOfIndex1.containsKey(urlIndexs[1])) ?
                mapUrlOfIndex1.get(urlIndexs[1]) :
                UrlVerifyIndexHelper.getMapIndex1ValueByRegex(mapUrlOfIndex1, urlIndexs[1]);

        // The checker gets the level-2 map found above, which may be the empty map returned by the
        // regex fallback.
        if (!UrlVerifyChecker.isMapUrlOfIndex2Contains(urlIndexs, mapUrlOfIndex2)) {
            LOGGER.warn("[isMapUrlOfIndex2Contains]Verify URL failed,Obj: {}", urlIndexs[URL_ARRAY_INDEX_3]);
            writeResponse(httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                    1032009, urlIndexs[URL_ARRAY_INDEX_3]);
            return false;
        }

        String strUrlFromIndex3;

        // The joined form must match what the parser stored, which prefixes every segment from
        // index 3 with "/".
        strUrlFromIndex3 = getUrlStartFromIndex3(urlIndexs);
        List<String> listUrlFromIndex3;
        // Same exact-then-regex rule one level down. When no regex key matches, an empty list is
        // passed to the checker rather than null.
        listUrlFromIndex3 = (mapUrlOfIndex2.containsKey(urlIndexs[URL_ARRAY_INDEX_3])) ?
                mapUrlOfIndex2.get(urlIndexs[URL_ARRAY_INDEX_3]) :
                UrlVerifyIndexHelper.getMapIndex2ValueByRegex(mapUrlOfIndex2, urlIndexs[URL_ARRAY_INDEX_3]);

        if (!UrlVerifyChecker.isListUrlFromIndex3Contains(listUrlFromIndex3, strUrlFromIndex3)) {
            LOGGER.warn("Verify URL failed,Obj: {}", strUrlFromIndex3);
            writeResponse(httpResponse, HttpServletResponse.SC_BAD_REQUEST,
                    1032009, strUrlFromIndex3);
            return false;
        }
        return true;
    }

    /**
     * Joins the segments from index 3 on, each prefixed with "/": ["", "a", "b", "c", "d"] gives
     * "/c/d", and an array of three or fewer elements gives "".
     */
    private static String getUrlStartFromIndex3(String[] urlIndexs) {
        StringBuilder urlBuilder = new StringBuilder();
        for (int i = URL_LENGTH_BOUND; i < urlIndexs.length; i++) {
            urlBuilder.append(URL_SEPARATOR);
            urlBuilder.append(urlIndexs[i]);
        }
        return urlBuilder.toString();
    }

    private void writeResponse(HttpServletResponse httpResponse, int httpCode,
                               int errCode, String msg) {
        String data;
        // Status, content type and encoding are set before getWriter, since the servlet API
        // ignores a character encoding set after the writer is obtained.
        httpResponse.setStatus(httpCode);
        httpResponse.setContentType("application/json");
        httpResponse.setCharacterEncoding("UTF-8");
        // msg comes from the request path, so escape it before embedding it in the JSON string
        String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("\"", "\\\"");
        // A null msg still lands inside quotes, as "descArgs":"null", because string concatenation
        // renders null as that text.
        data = "{\"exceptionId\":\"" + errCode + "\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\","
                + "\"descArgs\":\"" + safeMsg + "\",\"reasonArgs\":null,"
                + "\"detailArgs\":null,\"adviceArgs\":null}";
        // The try-with-resources closes the writer after the append. An IOException is only
        // logged, and the caller still returns its false result.
        try (PrintWriter pw = httpResponse.getWriter();) {
            pw.append(data);
        } catch (IOException ex) {
            LOGGER.warn("write Response error.");
        }
    }
}
