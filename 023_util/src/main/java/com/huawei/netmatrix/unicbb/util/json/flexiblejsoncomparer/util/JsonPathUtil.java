/*
 * Builds JSONPath-style strings by appending a property, a key filter or an index to an existing
 * path. Each can be applied to one string or to both the base and actual sides of an IPath, in
 * which case a new PairPath is returned. transJsonPathToCommon goes the other way and replaces
 * every bracketed segment with [*], so paths to different list elements become the same string.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.util;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.path.PairPath;

public final class JsonPathUtil {

    public static final String DEFAULT_ROOT_PATH = "$";

    private static final int MIN_SPLIT_LENGTH = 2;

    private static final String SIMPLE_PATH_SPLIT = ".";

    private static final String COMMON_LIST_PATH = "[*]";

    private static final String SPLIT_STRING = "\\[|]";

    private JsonPathUtil() {

    }

    public static String appendSimplePropertyPath(String basePath, String appendPropertyKey) {
        // For example, base path "$" and key "name" give "$.name".
        return new StringBuilder(basePath).append(SIMPLE_PATH_SPLIT).append(appendPropertyKey).toString();
    }

    public static IPath appendSimplePropertyPathPair(IPath basePath, String appendPropertyKey) {
        String newBaseSidePath = appendSimplePropertyPath(basePath.getBasePath(), appendPropertyKey);
        String newActualSidePath = appendSimplePropertyPath(basePath.getActualPath(), appendPropertyKey);
        return new PairPath(newBaseSidePath, newActualSidePath);
    }

    public static IPath appendSimpleListChildPropertyPathPair(IPath basePath, String keyProperty,
        String keyPropertyValue) {

        String baseSideNewPath = appendSimpleListChildPropertyPath(basePath.getBasePath(), keyProperty,
            keyPropertyValue);
        String actualSideNewPath = appendSimpleListChildPropertyPath(basePath.getActualPath(), keyProperty,
            keyPropertyValue);

        return new PairPath(baseSideNewPath, actualSideNewPath);
    }

    public static String appendSimpleListChildPropertyPath(String basePath, String property, String value) {

        //[?(@.city=="北京")]
        return new StringBuilder(basePath).append("[?(@.").append(property).append("==\"").append(value).append("\")]")
            .toString();
    }

    /**
     * The two sides take separate indices because matched elements can sit at different positions
     * in the base and actual lists; "$.a" with indices 0 and 2 gives "$.a[0]" and "$.a[2]".
     */
    public static PairPath appendIndexListChildPropertyPath(IPath basePath, int baseSideIndex, int actualSideIndex) {
        String newBaseSidePath = appendIndexListPath(basePath.getBasePath(), baseSideIndex);
        String newActualSidePath = appendIndexListPath(basePath.getActualPath(), actualSideIndex);
        return new PairPath(newBaseSidePath, newActualSidePath);
    }

    private static String appendIndexListPath(String basePath, int index) {
        return new StringBuilder(basePath).append("[").append(index).append("]").toString();
    }

    public static String transJsonPathToCommon(String normalJsonPath) {
        // Splitting on either bracket puts bracket contents at odd positions: "$.a[0].b[1].c"
        // gives "$.a", "0", ".b", "1", ".c", and the loop keeps the even parts each followed by
        // [*]. The odd count then adds the tail, giving "$.a[*].b[*].c". A path without brackets
        // splits into one part and is returned unchanged.
        String[] splitStringList = normalJsonPath.split(SPLIT_STRING);
        if (splitStringList.length < MIN_SPLIT_LENGTH) {
            return normalJsonPath;
        }
        StringBuilder commonJsonPath = new StringBuilder(0);
        for (int index = 0; index < splitStringList.length / 2; index++) {
            commonJsonPath.append(splitStringList[index * 2]);
            commonJsonPath.append(COMMON_LIST_PATH);
        }
        // A path ending in "]" loses its trailing empty part in split, so the count is even and no
        // tail is added: "$.a[0]" becomes "$.a[*]".
        if (1 == splitStringList.length % 2) {
            commonJsonPath.append(splitStringList[splitStringList.length - 1]);
        }
        return commonJsonPath.toString();

    }
}
