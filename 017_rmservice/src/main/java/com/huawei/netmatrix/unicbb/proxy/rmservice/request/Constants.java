package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

/**
 * Class Constants
 * RSS接口调用路径常量集合
 */
public final class Constants {
    /**
     * constant USER_ID
     */
    public static final String USER_ID="user-id";

    /**
     * constant DEVICE_SET_ACCESS_IDS
     */
    public static final String DEVICE_SET_ACCESS_IDS="device-set-access-ids";

    /**
     * 通用资源处理相关uri
     */

    /**
     * constant RSS_RES_URL
     * RSS获取单个资源
     */
    public static final String RSS_RES_URL="/rest/resource/v3/instances/objects/{className}";
    /**
     * constant RSS_RELATION_POST_URL
     * RSS实例关系创建
     */
    public static final String RSS_RELATION_POST_URL="/rest/resource/v3/instances/relations";
    /**
     * constant RSS_RELATION_DEL_URL
     * RSS实例关系批量删除
     */
    public static final String RSS_RELATION_DEL_URL="/rest/resource/v3/instances/relations/action/batch-delete";

    /**
     * constant RSS_RELATION_DELETE_URL
     * RSS实例关系删除
     */
    public static final String RSS_RELATION_DELETE_URL="/rest/resource/v3/instances/relations/{relationName}/{relationId}";
    /**
     * constant RSS_RELATION_GET_URL
     * RSS实例关系获取
     */
    public static final String RSS_RELATION_GET_URL="/rest/resource/v3/instances/relations/{relationName}";
    /**
     * constant RSS_RES_MULTI_GET_URL
     * RSS实例批量获取
     */
    public static final String RSS_RES_MULTI_GET_URL="/rest/resource/v3/instances/objects/{className}/actions/query";
    /**
     * constant RSS_RES_GRAPH_QUERY_URL
     * RSS图查询
     */
    public static final String RSS_RES_GRAPH_QUERY_URL="/rest/resource/v3/instances/graph/query";
    /**
     * constant RSS_RES_REPORT_URL
     * RSS客户网络拓扑资源端口信息查询
     */
    public static final String RSS_RES_REPORT_URL="/rest/resource/v1/instances/reports/BaseResLtp/action/query";

    /**
     * constant RSS_RES_STATISTICS_URL
     * RSS numQuery
     */
    public static final String RSS_RES_STATISTICS_URL="/rest/resource/v3/instances/objects/{className}/actions/statistics";

    /**
     * constant RELATION_NAME_PSN_NE
     */
    public static final String RELATION_NAME_PSN_NE = "VPNGatewayPsnHasNEs";

    /**
     * constant RELATION_NAME_LINK_PORT
     */
    public static final String RELATION_NAME_LINK_PORT = "LinkPort";
    /**
     * constant RELATION_NAME_SITE_NE
     */
    public static final String RELATION_NAME_SITE_NE = "GeographicSiteHoldsNEs";

    /**
     * constant TARGET_CLASS_NAME_LTP
     */
    public static final String TARGET_CLASS_NAME_LTP = "LTP";


    /**
     * Constructor Constants
     */
    private Constants() {

    }

    /**
     * Enum LogOp
     *
     */
    public static enum LogOp {
        /**
         * constant AND
         */
        AND("and"),
        /**
         * constant OR
         */
        OR("or");

        /**
         * Lowercase text for this operator, e.g. "and". Filter stores this string, not the enum,
         * and defaults to AND.toString().
         */
        private final String logOp;

        /**
         * Constructor LogOp
         * @param logOp
         */
        LogOp(String logOp) {
            this.logOp = logOp;
        }

        /**
         * method getLogOp
         * @return String
         */
        public String getLogOp() {
            return logOp;
        }

        /**
         * @return String
         */
        @Override
        public String toString() {
            // Returns the lowercase text, not the constant name, so AND.toString() gives "and" and
            // not "AND". Filter's default logOp relies on this, so keep the override.
            return this.logOp;
        }
    }

    /**
     * Enum Operator
     *
     */
    public static enum Operator {
        /**
         * constant EQUAL
         */
        EQUAL("equal"),
        /**
         * constant CONTAIN
         */
        CONTAIN("contain"),
        /**
         * constant IN
         */
        IN("in"),
        /**
         * constant NOT_IN
         */
        NOT_IN("not in"),
        /**
         * constant BEGIN_WITH
         */
        BEGIN_WITH("begin with"),
        /**
         * constant END_WITH
         */
        END_WITH("end with"),
        /**
         * constant IS_NULL
         */
        IS_NULL("is null"),
        /**
         * constant LESS_THAN
         */
        LESS_THAN("less than"),
        /**
         * constant GREATER_THAN
         */
        GREATER_THAN("greater than"),
        /**
         * constant NOT_EQUAL
         */
        NOT_EQUAL("not equal"),
        /**
         * constant NOT_CONTAIN
         */
        NOT_CONTAIN("not contain"),
        /**
         * constant NOT_BEGIN_WITH
         */
        NOT_BEGIN_WITH("not begin with"),
        /**
         * constant NOT_END_WITH
         */
        NOT_END_WITH("not end with"),
        /**
         * constant NOT_NULL
         */
        NOT_NULL("not null"),
        /**
         * constant NOT_LESS_THAN
         */
        NOT_LESS_THAN("not less than"),
        /**
         * constant NOT_GREATER_THAN
         */
        NOT_GREATER_THAN("not greater than"),
        /**
         * constant TEXT_CONTAIN
         */
        TEXT_CONTAIN("text contain"),

        /**
         * constant LIKE
         */
        LIKE("like"),

        /**
         * The text holds an inner space ("ip range") and is used exactly as written, like "not in"
         * and "begin with".
         */
        IP_RANGE("ip range");


        /**
         * Text form of the operator, which differs from name() for multi-word values:
         * NOT_IN.name() is "NOT_IN" while NOT_IN.toString() is "not in".
         */
        private final String operator;

        /**
         * Constructor Operator
         * @param operator
         */
        Operator(String operator) {
            this.operator = operator;
        }

        /**
         * method getOperator
         * @return String
         */
        public String getOperator() {
            return operator;
        }

        /**
         * @return String
         */
        @Override
        public String toString() {
            // Returns the text form, so Filter.addEqualsFilter passes "equal" and not "EQUAL".
            // Callers that build conditions from toString() depend on this override.
            return this.operator;
        }
    }

    /**
     * Enum Direction
     *
     */
    public enum Direction {
        /**
         * constant IN
         */
        IN("in"),
        /**
         * constant OUT
         */
        OUT("out");

        /**
         * constant direction
         */
        private final String direction;

        /**
         * Constructor Direction
         * @param dir
         */
        Direction(final String dir) {
            // Direction.IN and Operator.IN both give "in" but are separate types, so compare enums
            // and not their strings when both may appear.
            this.direction = dir;
        }

        /**
         * method getDirection
         * @return String
         */
        public String getDirection() {
            return this.direction;
        }

        /**
         * @return String
         */
        @Override
        public String toString() {
            // Returns the lowercase text, e.g. "out", as with LogOp and Operator.
            return this.direction;
        }
    }

}
