/*
 * Holds the service URL templates passed to the lookup in IesServiceFactory and the HTTP method
 * names that requestAdapter switches on.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.driver;

/**
 * 查询ies返回的URL前缀及请求类型常量
 *
 */
public final class IesURLPrefix {
    /**
     * queryIesUrl replaces each {ctrlid} placeholder with the controller id before the lookup.
     */
    public static final String TSDN_URL_PREFIX_V1 = "/v1/{ctrlid}/tsdn/v1";

    public static final String NCETTX_URL_PREFIX_V1 = "/v1/{ctrlid}/ncettx/v1";

    public static final String NCETVPN_URL_PREFIX_V1 = "/v1/{ctrlid}/ncetvpn/v1";

    public static final String NCETBRS_URL_PREFIX_V1 = "/v1/{ctrlid}/ncetbrs/v1";

    public static final String U2000_URL_PREFIX_V1 = "/v1/{ctrlid}/nms/v1";

    /**
     * These must match requestType exactly; any other value makes requestAdapter return an empty
     * response.
     */
    public static final String TYPE_GET = "GET";

    public static final String TYPE_POST = "POST";

    public static final String TYPE_DELETE = "DELETE";

    public static final String TYPE_PUT = "PUT";

    private IesURLPrefix(){
    }
}
