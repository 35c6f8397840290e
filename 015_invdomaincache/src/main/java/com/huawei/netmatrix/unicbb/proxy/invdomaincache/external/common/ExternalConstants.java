/*
 * Constants for the group REST queries: URL paths, query parameter keys, category codes, the page
 * size and the root subnet id. Both classes have private constructors, so they are never
 * instantiated and only their static fields are used. QUERY_GROUP_REST_URL holds a %s placeholder
 * meant for String.format; for example, category 1002 gives
 * "/rest/resource/v2/groups/category/1002". The two category codes are boxed Integers, while the
 * private flags 1 and 0 are plain ints.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.common;

/**
 * 所有对外常量类
 *
 */
public final class ExternalConstants {
    /**
     * The private constructor stops instances; only the nested class and its static fields are
     * used.
     */
    private ExternalConstants() {
    }

    /**
     * 资源组基础常量
     */
    public static final class GroupBaseConstantUtils {
        /**
         * 子网分组类型
         */
        public static final Integer GROUP_CATEGORY_SUBNET = 1002;
        /**
         * 私有组类型
         */
        public static final Integer GROUP_CATEGORY_PRIVATE = 1004;
        /**
         * 是私有
         */
        public static final int GROUP_CATEGORY_PRIVATE_TRUE = 1;
        /**
         * 不是私有
         */
        public static final int GROUP_CATEGORY_PRIVATE_FALSE = 0;
        /**
         * 获取域分类REST URL
         */
        public static final String MANAGEMENT_DOMAIN_CATEGORYID_REST_URL = "/rest/resource/v2/groups/categories";
        /**
         * 管理域对应的type
         */
        public static final String MANAGEMENT_DOMAIN = "management-domain";
        /**
         * 管理域查询REST接口的type参数Key
         */
        public static final String MANAGEMENT_DOMAIN_REST_PARAM_TYPE = "type";
        /**
         * 按分类查询组REST接口URL
         */
        public static final String QUERY_GROUP_REST_URL = "/rest/resource/v2/groups/category/%s";
        /**
         * 递归标记param
         */
        public static final String QUERY_GROUP_REST_PARAM_RECURSIVE = "need-recursive";
        /**
         * 返回最大结果数量参数
         */
        public static final String QUERY_GROUP_REST_PARAM_LIMIT = "limit";
        /**
         * 跳过记录并携带下页标识的param
         */
        public static final String QUERY_GROUP_REST_PARAM_MARKER = "marker";

        /**
         * 查询组成员REST接口URL
         */
        public static final String QUERY_GROUP_MEMBERS_REST_URL = "/rest/resource/v2/groups/members";
        /**
         * 组ID列表参数
         */
        public static final String QUERY_GROUP_MEMBERS_PARAM_GROUP_IDS = "group-ids";


        /**
         * The same text as the field name domainSubnetId in the SubnetId bean.
         */
        public static final String DOMAIN_SUBNET_ID = "domainSubnetId";
        /**
         * mes服务查询
         */
        public static final String QUERY_NE_SUBNET_REST_URL = "/rest/resource/v1/mes/group/instances";
        /**
         * 查询组成员时，每页记录数定义
         */
        public static final int PAGE_SIZE = 1000;
        /**
         * 子网根节点id
         */
        public static final String ROOT_SUBNET = "3";


        /**
         * The private constructor stops instances of the constants holder.
         */
        private GroupBaseConstantUtils() {
        }
    }


}
