/*
 * Sends one REST call through the platform Restful client and turns its failures into this
 * module's exceptions. doMethod is the only entry point: it validates the URL, adds the user token
 * header when the current request asks for it, calls the printer's before hook, picks an
 * authenticating or plain client by URL, dispatches on the method name, logs the elapsed time and
 * calls the after hook. The per-request HttpContext held by ThreadContext is the shared state that
 * decides whether a token is added. A ServiceException from any step inside the try is rebuilt
 * into a response and rethrown, while a returned response goes on to RestProxyExceptionProcessor.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restful;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.netmatrix.unicbb.restclient.resthelper.NoAuthUrlParser;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestMsgPrinter;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestProxyExceptionProcessor;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnEOFException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnErrorException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.HttpContextUtil;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;
import com.huawei.netmatrix.unicbb.util.url.UrlValidator;

import java.io.EOFException;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RestWrapper
 *
 */
public final class RestWrapper {
    /**
     * Request attribute name; the token header is copied only when this attribute reads exactly
     * TRUE.
     */
    private static final String NEED_RIGHT_DIVISION = "need-right-division";

    private static final String TRUE = "TRUE";

    /**
     * Header name that transCommonParameters checks first and fills in only when it is blank.
     */
    private static final String X_USER_TOKEN = "x-user-token";

    private static final Logger LOGGER = LoggerFactory.getLogger(RestWrapper.class);

    private RestWrapper() {
    }

    /**
     * http 请求
     *
     * @param method   http方法
     * @param url      访问路径
     * @param parames  参数
     * @param options  options
     * @param rmPrinter RestMsgPrinter
     * @return RestfulResponse
     * @throws ServiceException ServiceException
     */
    public static RestfulResponse doMethod(String method, String url, RestfulParametes parames,
                                           RestfulOptions options, RestMsgPrinter rmPrinter)
            throws ServiceException {
        // 检查path合法性
        validateURL(url);

        RestfulParametes parameters = parames;

        RestfulResponse response;

        // A null parameter object is replaced so the header lookups and puts below have a target;
        // a non-null one is used as is, so a token header added later lands in the caller's own
        // object.
        if (null == parames) {
            parameters = new RestfulParametes();
        }
        try {
            // 公共参数处理：当前只处理了x-user-token
            transCommonParameters(parameters);
            // The token is added before this hook, so the printer sees the header that will be
            // sent; rmPrinter must not be null, or this call throws NullPointerException.
            rmPrinter.beforeMsg(method, url, parameters);

            Restful restClient = buildRestful(url);

            // Timing covers only the client call and is logged only when the call returns, since a
            // ServiceException jumps straight to the catch.
            long startTime = System.currentTimeMillis();
            // An unknown method name throws IllegalArgumentException from switchMethod; it is not
            // a ServiceException, so it passes through the catch below unchanged.
            response = switchMethod(method, url, parameters, options, restClient);

            logPerformaceInfo(method, url, startTime);

            // Skipped on failure, so the printer sees only responses the client actually returned.
            rmPrinter.afterMsg(method, url, response);
        } catch (ServiceException se) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("doMethod error, method:" + method + ", uri:{}" + url,
                        ExceptionStackLogger.getCallStack(se));
            }

            // The exception becomes a response: its id is the body and its HTTP code the status,
            // or 500 when the code is zero or negative; e.g. code 404 gives status 404, code 0
            // gives 500.
            RestfulResponse rsp = new RestfulResponse();
            rsp.setResponseJson(se.getId());
            if (se.getHttpCode() > 0) {
                rsp.setStatus(se.getHttpCode());
            } else {
                rsp.setStatus(500);
            }

            // A cause that is an EOFException selects ServiceReturnEOFException; any other cause,
            // or none, selects ServiceReturnErrorException.
            if (se.getCause() instanceof EOFException) {
                LOGGER.error("doMethod error, the exception is EOF.");
                throw new ServiceReturnEOFException(method, url, rsp);
            }

            throw new ServiceReturnErrorException(method, url, rsp);
        }

        // Reached only when the call returned; the processor's result, not the raw response, is
        // what the caller receives.
        return RestProxyExceptionProcessor.getInstance().dealResponse(method, url, response);
    }

    /**
     * 记录请求耗时
     *
     * @param method    请求
     * @param url       请求url
     * @param startTime 开始时刻
     */
    private static void logPerformaceInfo(String method, String url, long startTime) {
        // Elapsed wall-clock milliseconds; e.g. a start of 1000 and an end of 1250 gives 250.
        long usingTime = System.currentTimeMillis() - startTime;
        LOGGER.warn("[{} {}] using time:{}", method, url, usingTime);
    }

    /**
     * Called before doMethod's try block, so anything it throws reaches the caller without being
     * rebuilt into a response.
     */
    private static void validateURL(String url) {
        UrlValidator.validateURL(url);
    }

    /**
     * Adds the current user's token only when the caller set no non-blank token and the incoming
     * request carries need-right-division set to TRUE; a null or empty token from the context
     * leaves the parameters untouched.
     */
    private static void transCommonParameters(RestfulParametes parameters) {
        String token = parameters.getHttpContextHeader(X_USER_TOKEN);
        if (StringUtils.isNotBlank(token)) {
            return;
        }
        if (!needRightDivision()) {
            return;
        }
        token = HttpContextUtil.getUserToken(ThreadContext.getHttpContext());
        if (token != null && !token.isEmpty()) {
            parameters.putHttpContextHeader(X_USER_TOKEN, token);
        }
    }

    /**
     * URLs registered as no-auth get the bare client; every other URL gets it wrapped in
     * RestAdapter.
     */
    private static Restful buildRestful(String url) {
        boolean noAuthFlag = NoAuthUrlParser.getInstance().isNoAuthUrl(url);
        if (!noAuthFlag) {
            return new RestAdapter(RestfulFactory.getRestInstance());
        } else {
            return RestfulFactory.getRestInstance();
        }
    }

    /**
     * Returns false when this thread has no HttpContext or servlet request, or when the attribute
     * cannot be read or cast; e.g. a value of "true" or a missing attribute also gives false.
     */
    private static boolean needRightDivision() {
        String needRightDivision;
        HttpContext httpContext = ThreadContext.getHttpContext();

        if (Objects.isNull(httpContext) || Objects.isNull(httpContext.getHttpServletRequest())) {
            LOGGER.warn("Failed to get reqeust from http context");
            return false;
        }

        try {
            needRightDivision = (String) CastUtil.castModel(
                    httpContext.getHttpServletRequest().getAttribute(NEED_RIGHT_DIVISION));
        } catch (Exception e) {
            LOGGER.warn("read http context attribute failed!");
            return false;
        }

        // Constant first, so a null attribute value gives false instead of an exception.
        return TRUE.equals(needRightDivision);
    }

    /**
     * Case-sensitive dispatch on the lowercase MethodConstant names; a null method throws
     * NullPointerException, as any switch on a null String does.
     */
    private static RestfulResponse switchMethod(String method, String url, RestfulParametes parames,
                                                RestfulOptions options, Restful restClient) throws ServiceException {
        switch (method) {
            case MethodConstant.METHOD_GET:
                return adapterGet(url, parames, options, restClient);
            case MethodConstant.METHOD_PUT:
                return adapterPut(url, parames, options, restClient);
            case MethodConstant.METHOD_POST:
                return adapterPost(url, parames, options, restClient);
            case MethodConstant.METHOD_DELETE:
                return adapterDelete(url, parames, options, restClient);
            case MethodConstant.METHOD_PATCH:
                return adapterPatch(url, parames, options, restClient);
            case MethodConstant.METHOD_HEAD:
                return adapterHead(url, parames, options, restClient);
            default:
                throw new IllegalArgumentException("Unkown method:" + method);
        }
    }

    /**
     * Each adapter below calls the two-argument client method when options is null and the
     * three-argument overload otherwise; they differ only in the HTTP verb.
     */
    private static RestfulResponse adapterDelete(String url, RestfulParametes parameters, RestfulOptions options,
                                                 Restful restAdapter) throws ServiceException {
        return Objects.isNull(options) ? restAdapter.delete(url, parameters)
                : restAdapter.delete(url, parameters, options);
    }

    private static RestfulResponse adapterPut(String url, RestfulParametes parameters, RestfulOptions options,
                                              Restful restAdapter) throws ServiceException {
        return Objects.isNull(options) ? restAdapter.put(url, parameters)
                : restAdapter.put(url, parameters, options);
    }

    private static RestfulResponse adapterPost(String url, RestfulParametes parameters, RestfulOptions options,
                                               Restful restAdapter) throws ServiceException {
        return Objects.isNull(options) ? restAdapter.post(url, parameters)
                : restAdapter.post(url, parameters, options);
    }

    private static RestfulResponse adapterGet(String url, RestfulParametes parameters, RestfulOptions options,
                                              Restful restAdapter) throws ServiceException {
        return Objects.isNull(options) ? restAdapter.get(url, parameters)
                : restAdapter.get(url, parameters, options);
    }

    private static RestfulResponse adapterPatch(String url, RestfulParametes parameters, RestfulOptions options,
                                                Restful restAdapter) throws ServiceException {
        return Objects.isNull(options) ? restAdapter.patch(url, parameters)
                : restAdapter.patch(url, parameters, options);
    }

    private static RestfulResponse adapterHead(String url, RestfulParametes parameters, RestfulOptions options,
                                               Restful restAdapter) throws ServiceException {
        return Objects.isNull(options) ? restAdapter.head(url, parameters)
                : restAdapter.head(url, parameters, options);
    }
}
