/*
 * Resolves an adapter's URL prefix for a controller through a local REST lookup, then builds or
 * sends adapter requests. queryIesUrl fills {ctrlid} in a service URL template, GETs the lookup
 * endpoint and parses the JSON reply into an IesInfo. getTsdnAdapterUrl, getU2000AdapterUrl and
 * getAdapterUrlPrefix each call it, take the url of the first data entry and reject a null result,
 * an empty list or an empty url. The first two also append a send path and fill in its parameters,
 * and requestAdapter dispatches a call by HTTP method name.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.driver;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.exception.IesResponseDataException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.UrlUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.rest.util.RequestUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 查询ies返回的URL前缀并请求adapter
 */
public final class IesServiceFactory {
    /**
     * Eager singleton: the private constructor leaves getInstance as the only way to reach the
     * instance method requestAdapter, while the lookup helpers are static.
     */
    private static final IesServiceFactory INSTANCE = new IesServiceFactory();

    /**
     * Local lookup endpoint; the controller id and the filled service URL are sent to it as
     * request parameters.
     */
    private static final String REST_ADAPTER_BASE = "/rest/ies/driverrouter/v1/driver/url";

    private static final Logger LOGGER = LoggerFactory.getLogger(IesServiceFactory.class);

    private IesServiceFactory() {
    }

    /**
     * getInstance
     *
     * @return IesServiceFactory
     */
    public static IesServiceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Query ies url ies info.
     *
     * @param resourceInnerId the resource inner id
     * @param serviceUrl      the service url
     * @param context         the context
     * @return the ies info
     * @throws ServiceException throw when resourceInnerId是空,或者返回数据解析失败
     */
    public static IesInfo queryIesUrl(String resourceInnerId, String serviceUrl, HttpContext context)
            throws ServiceException {
        // Null and empty ids are both rejected before any request is made, and the exception names
        // controllerUuid rather than the argument.
        if (StringUtils.isEmpty(resourceInnerId)) {
            throw new ParamCheckException("controllerUuid");
        }
        // The lookup gets the raw id under resourceInnerId and, under serviceUrl, the template
        // passed through convertMsgUrl with the key {ctrlid} mapped to that id.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("resourceInnerId", resourceInnerId);
        Map<String, String> urlparams = new HashMap<>();
        urlparams.put("{ctrlid}", resourceInnerId);
        paramMap.put("serviceUrl", UrlUtil.convertMsgUrl(serviceUrl, urlparams));

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setParamMap(paramMap);

        LOGGER.info("queryIesUrl: URL = {}, resourceInnerId = {}, serviceUrl = {}",
                new Object[] {REST_ADAPTER_BASE, resourceInnerId, serviceUrl});

        // Headers from the caller's context are added before sending; getAdapterUrlPrefix passes a
        // null context here.
        RestfulParametesBuilder.addLocalRestParameters(restfulParametes, context);
        RestfulResponse response = RestfulProxy
                .get(REST_ADAPTER_BASE, restfulParametes);
        // Callers test the result for null as well as for an empty data list.
        IesInfo res = null;
        try {
            LOGGER.info("queryIesUrl: getResponseContent = {}", response.getResponseContent());
            res = JsonUtil.fromJson(response.getResponseContent(), IesInfo.class);
        } catch (IllegalArgumentException e) {
            LOGGER.error("queryIesUrl failed: controller id:{}" + "response.getResponseContent={}", resourceInnerId,
                    response.getResponseContent());
            throw new IesResponseDataException();
        }

        return res;
    }

    /**
     * get adapter url by ctrlid and send url
     *
     * @param context     the context
     * @param sendUrl     send url
     * @param ctrlUuid    controller ID
     * @param params      the parameters
     * @return tsdn adapter url
     * @throws ServiceException throw when TSDN-adapter的IP地址查询返回为空
     */
    public static String getTsdnAdapterUrl(HttpContext context, String sendUrl, String ctrlUuid,
            Map<String, String> params) throws ServiceException {
        // Always uses the TSDN template, so the prefix comes from the TSDN lookup for ctrlUuid.
        IesInfo res = queryIesUrl(ctrlUuid, IesURLPrefix.TSDN_URL_PREFIX_V1, context);
        if (res == null || CollectionUtils.isEmpty(res.getData())) {
            LOGGER.error("getTsdnAdapterUrl get TSDN Adapter URL return null or empty!!!");
            throw new IesResponseDataException();
        } else {
            // Only the first entry is used; any further URLModel entries are ignored.
            String tsdnAdapterURLPrefix = res.getData().get(0).getUrl();
            LOGGER.warn("getTsdnAdapterUrl tsdnAdapterURLPrefix = {}", tsdnAdapterURLPrefix);
            if (StringUtils.isEmpty(tsdnAdapterURLPrefix)) {
                LOGGER.error("getTsdnAdapterUrl tsdnAdapterURLPrefix is null or empty!!!");
                throw new IesResponseDataException();
            }
            // The send path goes after the prefix, and the joined string then goes through
            // convertMsgUrl with params, the same call that fills {ctrlid} in queryIesUrl.
            String result = tsdnAdapterURLPrefix + sendUrl;
            return UrlUtil.convertMsgUrl(result, params);
        }
    }

    /**
     * get U2000 adapter url by ctrlid and send url
     *
     * @param ctrlUuid controller ID
     * @param context  the context
     * @param sendUrl  send url
     * @param paramMap url param map
     * @return u2000 adapter url
     * @throws ServiceException throw when NCE-adapter的IP地址查询返回为空
     */
    public static String getU2000AdapterUrl(HttpContext context, String sendUrl, String ctrlUuid,
            Map<String, String> paramMap) throws ServiceException {
        // Same flow as getTsdnAdapterUrl, but the lookup uses the nms template instead of the TSDN
        // one.
        IesInfo res = queryIesUrl(ctrlUuid, IesURLPrefix.U2000_URL_PREFIX_V1, context);
        if (res == null || CollectionUtils.isEmpty(res.getData())) {
            LOGGER.error("getU2000AdapterUrl get U2000 Adapter URL return null or empty!!!");
            throw new IesResponseDataException();
        } else {
            String u2000AdapterURLPrefix = res.getData().get(0).getUrl();
            LOGGER.warn("getU2000AdapterUrl u2000AdapterURLPrefix = {}", u2000AdapterURLPrefix);
            if (StringUtils.isEmpty(u2000AdapterURLPrefix)) {
                LOGGER.error("getU2000AdapterUrl u2000AdapterURLPrefix is null or empty!!!");
                throw new IesResponseDataException();
            }
            String result = u2000AdapterURLPrefix + sendUrl;
            return UrlUtil.convertMsgUrl(result, paramMap);
        }
    }

    /**
     * get adapter url by sdncid and service url
     *
     * @param ctrlId     ctrlId
     * @param serviceUrl service url
     * @return String
     * @throws ServiceException throw when adapter的IP地址查询返回为空
     */
    public static String getAdapterUrlPrefix(String ctrlId, String serviceUrl) throws ServiceException {
        // Unlike the two methods above, this returns the bare prefix with nothing appended and
        // sends the lookup with a null context.
        IesInfo resInfo = queryIesUrl(ctrlId, serviceUrl, null);
        if (null == resInfo || CollectionUtils.isEmpty(resInfo.getData())) {
            // The whole IesInfo is logged as JSON to show what the lookup returned.
            LOGGER.error("Get adapter URL prefix is empty, return ies info:{}.", JsonUtil.toJson(resInfo));
            throw new IesResponseDataException();
        }
        String adapterURLPrefix = resInfo.getData().get(0).getUrl();
        if (StringUtils.isEmpty(adapterURLPrefix)) {
            LOGGER.error("Get adapter URL prefix is empty, return ies info:{}.", JsonUtil.toJson(resInfo));
            throw new IesResponseDataException();
        }
        return adapterURLPrefix;
    }

    /**
     * request adapter
     *
     * @param sendUrl       sendUrl
     * @param requestType   requestType
     * @param paramMap      paramMap
     * @param requestBody   requestBody
     * @param restfulOption restfulOption
     * @return RestfulResponse
     * @throws ServiceException throw when request to adapter failed
     */
    public RestfulResponse requestAdapter(String sendUrl, String requestType,
            Map<String, String> paramMap, Object requestBody, RestfulOptions restfulOption) throws ServiceException {
        LOGGER.info("requestAdapter, adapterPrefixAndSendUrl:{}, requestType:{}, paramMap:{}, requestBody:{}.",
                sendUrl, requestType, paramMap, requestBody);
        // Parameters start from the request body.
        RestfulParametes restfulParametes = RequestUtils.constructRestParameters(requestBody); //restful参数

        // The parameter map is replaced only when paramMap is non-null and non-empty, so an empty
        // map keeps whatever constructRestParameters set.
        if (null != paramMap && !paramMap.isEmpty()) {
            restfulParametes.setParamMap(paramMap);
        }
        // 自定义头部
        RequestUtils.addLocalRestParameters(restfulParametes);
        //处理结果
        RestfulResponse response = new RestfulResponse();
        // A switch on a String throws NullPointerException when requestType is null, and names are
        // matched case-sensitively, so get does not match GET.
        switch (requestType) {
            case IesURLPrefix.TYPE_GET:
                // Each branch passes restfulOption through, whereas the lookup in queryIesUrl
                // calls get without options.
                response = RestfulProxy.get(sendUrl, restfulParametes, restfulOption);
                break;
            case IesURLPrefix.TYPE_POST:
                response = RestfulProxy.post(sendUrl, restfulParametes, restfulOption);
                break;
            case IesURLPrefix.TYPE_PUT:
                response = RestfulProxy.put(sendUrl, restfulParametes, restfulOption);
                break;
            case IesURLPrefix.TYPE_DELETE:
                response = RestfulProxy.delete(sendUrl, restfulParametes, restfulOption);
                break;
            // An unsupported method is only logged: the caller gets back the fresh RestfulResponse
            // created above rather than an exception, so the failure shows only in that response's
            // contents.
            default:
                LOGGER.error("Send request to adapter error, request type:{} not supported!", requestType);
                break;
        }
        return response;
    }
}
