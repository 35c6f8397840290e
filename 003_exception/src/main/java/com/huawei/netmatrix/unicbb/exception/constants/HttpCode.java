package com.huawei.netmatrix.unicbb.exception.constants;

/**
 * Http状态码常量
 */
public final class HttpCode
{

    /**
     * internal error
     */
    public static final int ERR_FAILED = 500;

    /**
     * resopond ok
     */
    public static final int RESPOND_OK = 200;

    /**
     * 返回客户端的路由不存在
     */
    public static final int NOT_FOUND = 404;

    /**
     * request time out
     */
    public static final int REQUEST_TIME_OUT = 408;

    /**
     * bad request
     */
    public static final int BAD_REQUEST = 400;

    /**
     * Request is too large for the server
     */
    public static final int EXCEED_REQUEST = 413;

    /**
     * transfer request error
     */
    public static final int BAD_GATEWAY = 502;

    /** 服务暂不可用 **/
    public static final int SERVICE_NOT_AVAILABLE = 503;

    /**
     * Constants holder with a static helper only, so no instances.
     */
    private HttpCode()
    {
    }

    /**
     * 判断状态码是否表示成功（2xx）
     * 
     * @param httpCode http状态码
     * @return 是否成功
     */
    public static boolean isSucess(int httpCode)
    {
        // Integer division keeps the hundreds digit. 204 / 100 = 2 gives true, while 199 / 100 = 1
        // and 301 / 100 = 3 give false.
        int divisor = 100;
        int res = 2;
        return httpCode / divisor == res;
    }
}
