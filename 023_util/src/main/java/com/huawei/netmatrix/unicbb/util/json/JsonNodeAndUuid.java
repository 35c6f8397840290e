/*
 * Plain holder that pairs a JSON node with a uuid string. JsonNodeUtil.parseJsonNodeList reads
 * only the node from it.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.databind.JsonNode;

public class JsonNodeAndUuid {
    private String nodeUuid;
    private JsonNode jsonNode;

    public JsonNodeAndUuid(){}

    /**
     * The node comes first and the uuid second, the reverse of the field order.
     */
    public JsonNodeAndUuid(JsonNode jsonNode,String nodeUUid) {
        this.nodeUuid = nodeUUid;
        this.jsonNode = jsonNode;
    }

    public String getNodeUuid() {
        return nodeUuid;
    }

    public void setNodeUuid(String nodeUUid) {
        this.nodeUuid = nodeUUid;
    }

    public JsonNode getJsonNode() {
        return jsonNode;
    }

    public void setJsonNode(JsonNode jsonNode) {
        this.jsonNode = jsonNode;
    }
}
