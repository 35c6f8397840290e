/*
 * Builds the URL whitelists from a JSON array of entries that carry a URL and an HTTP method,
 * splitting them by path depth into two mutable maps that UrlVerifyHelper reads. Each URL is
 * trimmed, canonicalised with Jetty's URIUtil, NFKC-normalised, stripped of a leading "rest/"
 * segment and split on "/", and braced segments become the regex "([^/]+)". Paths that split into
 * at most three elements go to the short map as whole strings per method. Longer ones are nested
 * as method, segment 1, segment 2, then a list of the rest. Repeated parseUrlObjFile calls add to
 * what is already stored, and destroy empties both maps.
 */
package com.huawei.netmatrix.unicbb.security.urlverify.parser;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.netmatrix.unicbb.security.urlverify.helper.UrlVerifyIndexHelper;
import com.huawei.netmatrix.unicbb.security.urlverify.model.UrlWhiteObj;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.URIUtil;

public class UrlVerifyParser {
    private static final int URL_LENGTH_BOUND = 3;
    private static final int URL_ARRAY_INDEX_3 = 2;
    private static final String URL_SEPARATOR = "/";
    private static final String REGEX_TRANSFER = "\\/";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Nesting is method, then segment 1, then segment 2, then the remaining paths such as "/c/d".
     */
    private final Map<String, Map<String, Map<String, List<String>>>> longUrlWhiteMap;
    /**
     * Maps each method to whole short paths such as "/a/b"; entries are appended without a check,
     * so duplicates are kept.
     */
    private final Map<String, List<String>> shortUrlWhiteMap;

    public UrlVerifyParser() {
        this.longUrlWhiteMap = new HashMap<>();
        this.shortUrlWhiteMap = new HashMap<>();
    }

    public Map<String, Map<String, Map<String, List<String>>>> getLongUrlWhiteMap() {
        return this.longUrlWhiteMap;
    }

    public Map<String, List<String>> getShortUrlWhiteMap() {
        return this.shortUrlWhiteMap;
    }

    /**
     * Jackson parses the whole array before any map is touched, so a file that fails to parse adds
     * nothing.
     */
    public void parseUrlObjFile(InputStream inputfileStream) throws IOException {
        UrlWhiteObj[] list = MAPPER.readValue(inputfileStream, UrlWhiteObj[].class);
        urlList2UrlWhiteMap(new ArrayList<>(Arrays.asList(list)));
    }

    private void urlList2UrlWhiteMap(List<UrlWhiteObj> urlList) {
        String strUrl;
        String strUrlStartFromIndex3;
        for (UrlWhiteObj obj : urlList) {
            strUrl = obj.getUrl();
            if (StringUtils.isBlank(strUrl)) {
                continue;
            }
            // Canonicalising resolves "." and ".." segments, and an entry whose canonical form
            // comes back null is dropped.
            strUrl = URIUtil.canonicalPath(strUrl.trim());
            if (strUrl == null) {
                continue;
            }
            // NFKC folds compatibility forms, such as fullwidth letters, to their plain
            // characters, so such spellings are stored in one form.
            strUrl = Normalizer.normalize(strUrl, Normalizer.Form.NFKC);
            // Both "/rest/a/b" and "rest/a/b" become "/a/b", and "a/b" becomes "/a/b"; only a
            // leading rest segment is removed.
            if (strUrl.startsWith(URL_SEPARATOR)) {
                strUrl = strUrl.replaceFirst("^/rest/", "/");
            } else {
                strUrl = URL_SEPARATOR + strUrl.replaceFirst("^rest/", "");
            }
            // The leading slash makes element 0 empty, and String.split drops trailing empty
            // elements. So "/a/b/c/d" gives ["", "a", "b", "c", "d"], and "/a/b/" gives ["", "a",
            // "b"].
            String[] urlIndexs = strUrl.split(REGEX_TRANSFER);
            // Runs before the length check because it rewrites braced segments in the array, which
            // both branches below then store.
            strUrlStartFromIndex3 = UrlVerifyIndexHelper.replaceAndGetUrlStartFromIndex3(urlIndexs);
            // Short paths are stored whole, with braced segments rewritten to the regex like long ones.
            if (urlIndexs.length <= URL_LENGTH_BOUND) {
                // The join restores the leading slash from the empty element 0, so ["", "a",
                // "{id}"] is stored as "/a/([^/]+)".
                add2UrlMapList(String.join(URL_SEPARATOR, urlIndexs), obj);
                continue;
            }
            add2UrlMap(urlIndexs, obj, strUrlStartFromIndex3);
        }
    }

    /**
     * Appends to the method's existing list in place, creating and putting a new list only on the
     * method's first short path.
     */
    private void add2UrlMapList(String strUrl, UrlWhiteObj obj) {
        String method;
        method = obj.getMethod();
        if (shortUrlWhiteMap.containsKey(method)) {
            List<String> listUrl = shortUrlWhiteMap.get(method);
            listUrl.add(strUrl);
        } else {
            List<String> listUrl = new ArrayList<>();
            listUrl.add(strUrl);
            shortUrlWhiteMap.put(method, listUrl);
        }
    }

    /**
     * The three fresh containers are used only for levels that are missing. Existing levels are
     * changed in place, so nothing needs to be put back. Keys at levels 1 and 2 are "([^/]+)"
     * when the segment was braced.
     */
    private void add2UrlMap(String[] urlIndexs, UrlWhiteObj obj, String strUrlStartFromIndex3) {
        Map<String, Map<String, List<String>>> mapUrlOfIndex1 = new HashMap<>();
        Map<String, List<String>> mapUrlOfIndex2 = new HashMap<>();
        List<String> listUrlFromIndex3 = new ArrayList<>();

        if (longUrlWhiteMap.containsKey(obj.getMethod())) {
            mapUrlOfIndex1 = longUrlWhiteMap.get(obj.getMethod());
            if (mapUrlOfIndex1.containsKey(urlIndexs[1])) {
                mapUrlOfIndex2 = mapUrlOfIndex1.get(urlIndexs[1]);
                // Only when both levels already exist is the path appended to a stored list. In
                // every other branch the fresh list holds just this path.
                if (mapUrlOfIndex2.containsKey(urlIndexs[URL_ARRAY_INDEX_3])) {
                    listUrlFromIndex3 = mapUrlOfIndex2.get(urlIndexs[URL_ARRAY_INDEX_3]);
                    listUrlFromIndex3.add(strUrlStartFromIndex3);
                } else {
                    listUrlFromIndex3.add(strUrlStartFromIndex3);
                    mapUrlOfIndex2.put(urlIndexs[URL_ARRAY_INDEX_3], listUrlFromIndex3);
                }
            } else {
                listUrlFromIndex3.add(strUrlStartFromIndex3);
                mapUrlOfIndex2.put(urlIndexs[URL_ARRAY_INDEX_3], listUrlFromIndex3);
                mapUrlOfIndex1.put(urlIndexs[1], mapUrlOfIndex2);
            }
        } else {
            listUrlFromIndex3.add(strUrlStartFromIndex3);
            mapUrlOfIndex2.put(urlIndexs[URL_ARRAY_INDEX_3], listUrlFromIndex3);
            mapUrlOfIndex1.put(urlIndexs[1], mapUrlOfIndex2);
            longUrlWhiteMap.put(obj.getMethod(), mapUrlOfIndex1);
        }
    }

    /**
     * Empties both maps in place, so a UrlVerifyHelper holding this parser rejects every request
     * until the maps are filled again.
     */
    public void destroy() {
        longUrlWhiteMap.clear();
        shortUrlWhiteMap.clear();
    }
}
