/*
 * Resolves a path such as "a.b[0].c" inside a Jackson tree or inside a nested Map and List
 * structure. separatePath turns brackets into dot segments. Each findElement walks those segments,
 * indexing lists by number and maps by key. The walk returns null once a step finds nothing and
 * throws ExceptionWithJsonPath when a segment cannot apply.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Splitter;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MapUtil {

    private MapUtil() {
    }

    /**
     * Example: ".a[0]. b" becomes "a.0. b" and then [a, 0, b]. A null param throws
     * NullPointerException, and an empty path gives an empty list, so findElement returns the
     * source itself.
     */
    public static List<String> separatePath(String param) {
        String path = param;
        if (path.startsWith(".")) {
            path = path.substring(1);
        }
        path = path.replace('[', '.');
        path = path.replace("]", "");
        return Splitter.on(".").trimResults().omitEmptyStrings().splitToList(path);
    }

    public static JsonNode findElement(JsonNode source, String complexPath) throws ExceptionWithJsonPath {
        List<String> split = separatePath(complexPath);
        JsonNode current = source;
        for (String path : split) {
            // A missing key leaves null, which ends the walk and returns null.
            if (current == null) {
                break;
            } else if (current.isObject()) {
                current = current.get(path);
            } else if (current.isArray()) {
                try {
                    int idx = Integer.parseInt(path);
                    // An index outside the array gives null rather than an error; a non-numeric
                    // segment throws.
                    current = idx >= 0 && idx < current.size() ? current.get(idx) : null;
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    throw new ExceptionWithJsonPath(
                            String.format(Locale.ENGLISH, "data is list, path %s should be integer", path));
                }
            } else {
                // Reached for a scalar or a JSON null with segments left, for example "a.b" when a
                // is a number.
                throw new ExceptionWithJsonPath(
                        String.format(Locale.ENGLISH, "data is not list or map, path %s is illegal", path));
            }

        }
        return current;
    }

    /**
     * Same walk over Maps and Lists: a null map value ends it with null, and any value that is
     * neither a Map nor a List, with segments left, throws.
     */
    public static Object findElement(Map<String, Object> source, String complexPath) throws ExceptionWithJsonPath {
        List<String> split = separatePath(complexPath);
        Object current = source;
        for (String path : split) {
            if (current == null) {
                break;
            } else if (current instanceof Map<?, ?>) {
                current = ((Map<?, ?>) current).get(path);
            } else if (current instanceof List<?>) {
                try {
                    int idx = Integer.parseInt(path);
                    current = idx >= 0 && idx < ((List<?>) current).size() ? ((List<?>) current).get(idx) : null;
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    throw new ExceptionWithJsonPath(
                            String.format(Locale.ENGLISH, "data is list, path %s should be integer", path));
                }
            } else {
                throw new ExceptionWithJsonPath(
                        String.format(Locale.ENGLISH, "data is not list or map, path %s is illegal", path));
            }

        }
        return current;
    }

}
