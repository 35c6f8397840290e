/*
 * Parses a JSON array of type/value pairs into a map from each type to its value. A quick check of
 * the first and last characters rejects strings that cannot be JSON before parsing.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LtpObjectIdParseUtil {

    public static final String SHELF_NAME = "shelf";

    public static final String SLOT_NAME = "slot";

    public static final String DOMAIN_NAME = "domain";

    public static final String PORT_NAME = "port";

    public static final String TYPE_NAME = "type";

    public static final String TYPE_PTP = "PTP";

    public static final String TYPE_FTP = "FTP";

    public static final String SPLIT_FLAG = "/";

    private final static Logger LOGGER = LoggerFactory.getLogger(LtpObjectIdParseUtil.class);

    private LtpObjectIdParseUtil() {
    }

    /**
     * Never returns null. Null input, input that does not look like JSON, and parse failures
     * thrown as IllegalArgumentException all give an empty map, and the failures are also logged.
     */
    public static Map<String, String> toObject(String json) {
        Map<String, String> result = new HashMap<>();
        if (json == null || !mayBeJSON(json)) {
            return result;
        }
        try {
            List<Map<String, String>> array =
                JsonUtil.fromJson(json, new TypeReference<List<Map<String, String>>>() {
                });
            if (array != null) {
                // Example: [{"type":"shelf","value":"1"},{"type":"slot","value":"null"}] gives
                // {shelf=1}.
                contructResult(result, array);
            }
        } catch (IllegalArgumentException ex) {
            LOGGER.error("toObject failed!", ex);
        }

        return result;
    }

    private static void contructResult(Map<String, String> result, List<Map<String, String>> array) {
        // Entries whose value is null or the string "null" are skipped, and a repeated type keeps
        // its last value.
        for (Map<String, String> obj : array) {
            String valueObj = obj.get("value");
            if (valueObj != null && !"null".equals(valueObj)) {
                result.put(obj.get("type"), valueObj);
            }
        }
    }

    /**
     * Checks only the first and last characters, so a string like "{...}" passes even though
     * toObject parses an array, and the literal "null" passes too.
     */
    private static boolean mayBeJSON(String string) {
        if (string != null) {
            boolean isWithBrackets = string.startsWith("[") && string.endsWith("]");
            boolean isWithBigParan = string.startsWith("{") && string.endsWith("}");
            return "null".equals(string) || isWithBrackets || isWithBigParan;
        }
        return false;
    }
}
