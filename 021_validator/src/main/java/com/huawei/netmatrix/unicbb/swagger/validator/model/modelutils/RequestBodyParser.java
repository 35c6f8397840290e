/*
 * Pulls the value at a dotted path out of a parsed request body made of nested maps and lists.
 * getBody drops the first segment and walks the rest: traverseMap follows one key per level, and
 * traverseList applies the remaining path to every element. Both add matches to one shared result
 * list. Whether a list was crossed decides if the caller gets the whole list or only its first
 * item.
 */
package com.huawei.netmatrix.unicbb.swagger.validator.model.modelutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Request body 解析<br/>
 *
 */
public final class RequestBodyParser {
    /** LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(RequestBodyParser.class);

    /**
     * 构造方法<br/>
     */
    private RequestBodyParser() {
    }

    /**
     * 解析request body<br/>
     *
     * @param body
     *            全体body
     * @param pathes
     *            当前path
     * @return 子body
     */
    @SuppressWarnings("unchecked")
    public static Optional<Object> getBody(Object body, String[] pathes) {
        if (pathes.length > 1) {
            List<Object> result = new ArrayList<>();
            // Drops the first segment, which only selects the body, so for body.a.b the walk
            // starts at key a.
            String[] subarray = ArrayUtils.subarray(pathes, 1, pathes.length);

            if (body instanceof Map) {
                boolean isArray = traverseMap(subarray, (Map<String, Object>) body, result);

                // 有数组
                if (isArray) {
                    // Crossing a list keeps every match, e.g. body.items.id over two items gives
                    // both ids.
                    return result.isEmpty() ? Optional.empty() : Optional.of(result);
                } else {
                    // Without a list the walk matches at most one value, so only that one is
                    // returned.
                    return result.isEmpty() ? Optional.empty() : Optional.ofNullable(result.get(0));
                }
            } else if (body instanceof List) {
                traverseList(subarray, (List<?>) body, result);

                // A body that is itself a list returns the list of matches, even when there is
                // only one.
                return result.isEmpty() ? Optional.empty() : Optional.of(result);
            } else {
                LOGGER.warn("request not exist path {}", StringUtils.join(pathes, '.'));

                return Optional.empty();
            }
        } else {
            return Optional.ofNullable(body);
        }
    }

    /**
     * 遍历数组<br/>
     *
     * @param pathes
     *            当前path
     * @param data
     *            实际数据
     * @param result
     *            结果
     */
    @SuppressWarnings("unchecked")
    private static void traverseList(String[] pathes, List<?> data, List<Object> result) {
        for (Object obj : data) {
            if (obj instanceof Map) {
                traverseMap(pathes, (Map<String, Object>) obj, result);
            } else if (obj instanceof List) {
                traverseList(pathes, (List<?>) obj, result);
            } else {
                LOGGER.debug("request not exist path {}", StringUtils.join(pathes, '.'));
            }
        }
    }

    /**
     * 遍历map<br/>
     * <br/>
     *
     * @param pathes
     *            当前path
     * @param data
     *            实际数据
     * @param result
     *            结果
     * @return true:有数组
     */
    @SuppressWarnings("unchecked")
    private static boolean traverseMap(String[] pathes, Map<?, ?> data, List<Object> result) {
        // An empty or null map matches nothing and counts as having no array.
        if (MapUtils.isEmpty(data)) {
            return false;
        }

        Object obj = data.get(pathes[0]);

        if (pathes.length > 1) {
            String[] subPathes = ArrayUtils.subarray(pathes, 1, pathes.length);

            if (obj instanceof Map) {
                return traverseMap(subPathes, (Map<String, Object>) obj, result);
            } else if (obj instanceof List) {
                traverseList(subPathes, (List<?>) obj, result);

                // Reports the crossed list so getBody returns all matches; a true from a deeper
                // map level is passed up by the return above.
                return true;
            } else {
                LOGGER.warn("request not exist path {}", StringUtils.join(pathes, '.'));
            }
        } else if (obj != null) {
            // At the last segment only non-null values are added, so a missing key leaves the
            // result unchanged.
            result.add(obj);
        }

        return false;
    }
}
