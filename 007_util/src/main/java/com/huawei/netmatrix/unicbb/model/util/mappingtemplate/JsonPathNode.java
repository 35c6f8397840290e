/*
 * Splits a dotted path such as $.a.b[2] into its last key, an optional array index and a head node
 * for the prefix, forming a chain that ends at the segment right after $.
 */
package com.huawei.netmatrix.unicbb.model.util.mappingtemplate;

public class JsonPathNode {
    private static final char START_TOKEN = '[';
    private static final char CLOSE_TOKEN = ']';
    private static final char COMMA = '.';

    private final String jsonPath;
    private final JsonPathNode head;
    private String arrJsonPath;
    private String key;
    private int arrIdx = -1;

    /**
     * Trace for $.a.b[2]: the last dot is at 3, the key is b[2], the bracket gives arrIdx 2,
     * arrJsonPath $.a.b and key b; the head is built from $.a, whose last dot is at 1, so its head
     * is null. A key beginning with a bracket is not treated as an array.
     */
    public JsonPathNode(String jsonPath) {
        this.jsonPath = jsonPath;
        int comIdx = jsonPath.lastIndexOf(COMMA);
        key = jsonPath.substring(comIdx + 1);
        int startIdx = key.indexOf(START_TOKEN);
        if (startIdx > 0) {
            arrIdx = Integer.parseInt(key.substring(startIdx + 1, key.indexOf(CLOSE_TOKEN)));
            arrJsonPath = jsonPath.substring(0, jsonPath.lastIndexOf(START_TOKEN));
            key = key.substring(0, startIdx);
        }
        head = comIdx == 1 ? null : new JsonPathNode(jsonPath.substring(0, comIdx));
    }

    public boolean isArray() {
        return arrIdx > -1;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public String getKey() {
        return key;
    }

    public int getArrIdx() {
        return arrIdx;
    }

    public JsonPathNode getHead() {
        return head;
    }

    public String getArrJsonPath() {
        return arrJsonPath;
    }
}
