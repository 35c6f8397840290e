/*
 * Reads and updates controller records through REST calls made with RestfulProxy, parsing JSON
 * replies with JsonUtil into ControllerMOIes, ControllerMO or Device objects. Static entry points
 * fetch the Spring-managed instance from SpringContextHelper so that callers without an injected
 * instance can reach the instance methods. Two static lookups resolve an instance ID, either from
 * a native ID or by scanning paged controller lists for an IP. The queries by controller type all
 * go through getAllControllers(String), which sends an access token and leaves URL building and
 * result mapping to QueryUtil.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionTransformUtil;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMOIes;
import com.huawei.netmatrix.unicbb.model.resource.Device;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.restclient.resthelper.response.ResponseUtils;
import com.huawei.netmatrix.unicbb.userpermission.token.AuthTokenUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ControllerDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(ControllerDao.class);
    /**
     * Base path for controller instance queries. getController appends the ID as a path segment,
     * and getFilterControllers sends its filters as query parameters.
     */
    private static final String CONTROLLER = "/rest/ies/systemaccesspoint/v1/instance";
    /**
     * MessageFormat template in which {0} is replaced with the controller ID by
     * queryControllerDevice.
     */
    private static final String IES_COMMPARAM = "/rest/ies/systemaccesspoint/v1/commparam?protocol=REST&systemId={0}";
    /**
     * Target of the POST in switchControllerIP.
     */
    private static final String CONTROLLER_SWITCH = "/rest/ies/systemaccesspoint/v1/masterslavestatus";
    // 控制器侧查询所有网管 新的
    private static final String CONTROLLER_QUERY_ALL_CONTROLLER = "/rest/system-access/v1/accesspoint/systems";
    // ies路径 控制器查询网管 https://ip:port/rest/system-access/v1/accesspoint/nativeid/system ies同步网管信息时使用
    private static final String CONTROLLER_QUERY_PREFIX = "/rest/system-access/v1/accesspoint/nativeid/system";
    /**
     * Query parameter name under which getInstanceIdByNativeId sends the native ID.
     */
    private static final String CONTROLLER_REQUESTPARAMETERS_KEY = "nativeId";
    private static final String ACCEPT = "Accept";
    private static final String APPLICATION_JSON = "application/json";

    /**
     * Controller type values passed to getAllControllers, where QueryUtil builds the query URL
     * from them. ALL_CONTROLLER_TYPE is also sent as the product filter in getFilterControllers.
     */
    private static final String TSDN_CONTROLLER_TYPE = "NCE-T";
    private static final String IP_CONTROLLER_TYPE = "NCE-IP";
    private static final String IPT_CONTROLLER_TYPE = "NCE-IP-T";
    private static final String U2000_CONTROLLER_TYPE = "U2000";
    private static final String ALL_CONTROLLER_TYPE = "controller";

    /**
     * Key read from the parsed controller records in both instance-ID lookups.
     */
    private static final String INSTANCE_ID = "instanceId";

    /**
     * The bean is fetched from the Spring context on each call, and the call is delegated to
     * getController(String).
     */
    public static ControllerMOIes queryController(String uuid) throws ServiceException {
        ControllerDao controllerDao = SpringContextHelper.getBean(ControllerDao.class);
        return controllerDao.getController(uuid);
    }

    public static List<ControllerMOIes> queryFilterControllers(int pageSize, int pageNo, boolean isGetPage, String name)
            throws ServiceException {
        ControllerDao controllerDao = SpringContextHelper.getBean(ControllerDao.class);
        return controllerDao.getFilterControllers(pageSize, pageNo, isGetPage, name);
    }

    /**
     * 查询网管实例id
     *
     * @param nativeId 网管nativeId
     * @return 查询结果instanceId
     */
    public static String getInstanceIdByNativeId(String nativeId) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();

        // Sends the native ID as a query parameter and asks for a JSON reply.
        restfulParametes.put(CONTROLLER_REQUESTPARAMETERS_KEY, nativeId);
        restfulParametes.putHttpContextHeader(ACCEPT, APPLICATION_JSON);
        RestfulResponse controllerInfo = RestfulProxy.get(CONTROLLER_QUERY_PREFIX, restfulParametes);

        // A blank body is treated as an error rather than parsed.
        if (StringUtils.isBlank(controllerInfo.getResponseContent())) {
            LOGGER.error("empty response, can't get controller info with this native id");
            throw new ServiceException("empty response, can't get controller info with this native id");
        }

        // 解析并提取网管实例Id(instanceId)
        String data;
        try {
            // The reply is parsed in two passes. The top-level object is read first, then its
            // "data" member is serialized back to JSON and read as a list of string maps.
            Map<String, Object> info = JsonUtil.fromJson(controllerInfo.getResponseContent(),
                    new TypeReference<Map<String, Object>>() {
                    });
            data = JsonUtil.toJson(info.get("data"));
            List<Map<String, String>> datas = JsonUtil.fromJson(data,
                    new TypeReference<List<Map<String, String>>>() {
                    });

            // data 中应该有且仅有一个实例
            if (CollectionUtils.isEmpty(datas) || StringUtils.isBlank(datas.get(0).get(INSTANCE_ID))) {
                LOGGER.error("Get instance id failed , native id:{}", nativeId);
                throw new ServiceException("Inquire instance id failed or instance id is blank");
            }
            return datas.get(0).get(INSTANCE_ID);
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException raised while parsing is logged with its call stack and
            // rethrown wrapped in ServiceException.
            LOGGER.error("parse controller info exception {}", ExceptionUtil.getCallStack(e));
            throw new ServiceException(e);
        }
    }

    /**
     * 查询网管实例id
     *
     * @param ip 网管ip
     * @return 查询结果instanceId
     */
    public static String getInstanceIdByIP(String ip) throws ServiceException {
        // Pages through the full controller list starting at page 1, comparing ip with each
        // record's IP as extracted by QueryUtil.getControllerIP.
        int pageNo = 1;
        boolean repeat;
        try {
            do {
                RestfulParametes restfulParametes = QueryUtil.buildParametersForControllerQuery(pageNo);
                RestfulResponse controllerInfo = RestfulProxy.get(CONTROLLER_QUERY_ALL_CONTROLLER, restfulParametes);

                if (StringUtils.isBlank(controllerInfo.getResponseContent())) {
                    LOGGER.error("empty response, can't get controller info with this ip");
                    throw new ServiceException("empty response, can't get controller info with this ip");
                }

                // extract instanceId
                List<Map<String, Object>> result = null;
                Map<String, Object> info = JsonUtil.fromJson(controllerInfo.getResponseContent(),
                        new TypeReference<Map<String, Object>>() {
                        });
                // Each page body nests the records under data.objList and the page count under
                // data.totalPageNo. Each level is serialized back to JSON and re-read as the
                // needed type.
                Map<String, Object> data = JsonUtil.fromJson(JsonUtil.toJson(info.get("data")),
                        new TypeReference<Map<String, Object>>() {
                        });
                result = JsonUtil.fromJson(JsonUtil.toJson(data.get("objList")),
                        new TypeReference<List<Map<String, Object>>>() {
                        });

                Optional<Map<String, Object>> controllerResult = result.stream()
                        .filter(controller -> ip.equals(QueryUtil.getControllerIP(controller)))
                        .findFirst();

                // Only a match with a non-null instanceId returns here, and its value is converted
                // with String.valueOf.
                if (controllerResult.isPresent()) {
                    // 判断是否返回实例id
                    if (!Objects.isNull(controllerResult.get().get(INSTANCE_ID))) {
                        return String.valueOf(controllerResult.get().get(INSTANCE_ID));
                    }
                }
                int totalPageNo = (Integer) data.get("totalPageNo");

                // The loop stops at the first page with a match, even when that match had no
                // instanceId, or once the last page is read. Example: with totalPageNo 3 and no
                // match, pages 1, 2 and 3 are fetched and pageNo ends at 4.
                repeat = !controllerResult.isPresent() && pageNo < totalPageNo;
                pageNo++;
            } while (repeat);
            // Reached when no page yielded an instanceId. The failure is reported through
            // ExceptionTransformUtil with ip as the message argument.
            LOGGER.error("Get true owner id failed");
            ExceptionTransformUtil.throwBadRequestExp("ies.restconnector.controller.master.slave.status.exception",
                    "Inquire owner id failed for true owner id is blank.", null, new String[]{ip});
        } catch (IllegalArgumentException e) {
            LOGGER.error("parse controller info exception {}", ExceptionUtil.getCallStack(e));
            throw new ServiceException(e);
        }
        // Reached only if the reporting call above returns without throwing.
        return null;
    }

    /**
     * Fetches the IDs one request at a time, keeping input order and dropping any ID whose lookup
     * yields null.
     */
    public List<ControllerMOIes> getController(List<String> uuidList) throws ServiceException {
        List<ControllerMOIes> cltList = new ArrayList<ControllerMOIes>();

        for (String uuid : uuidList) {
            ControllerMOIes clt = getController(uuid);
            if (clt != null) {
                cltList.add(clt);
            }
        }

        return cltList;
    }

    public ControllerMOIes getController(String uuid) throws ServiceException {
        // The ID becomes a path segment: ID abc gives CONTROLLER + "/abc".
        String url = MessageFormat.format(CONTROLLER + "/{0}", uuid);
        RestfulResponse response = RestfulProxy.get(url, RestfulParametesBuilder.getRestfulParametes(), null);
        // The raw body is parsed straight into ControllerMOIes with no status check in this
        // method.
        return JsonUtil.fromJson(response.getResponseContent(), ControllerMOIes.class);
    }

    public List<ControllerMOIes> getFilterControllers(int pageSize, int pageNo, boolean isGetPage, String name)
            throws ServiceException {

        // All five filters are sent as strings, and name is put as given, null included.
        Map<String, String> filter = new HashMap<String, String>();
        filter.put("name", name);
        filter.put("isGetPage", String.valueOf(isGetPage));
        filter.put("product", ALL_CONTROLLER_TYPE);
        filter.put("pageSize", String.valueOf(pageSize));
        filter.put("pageNo", String.valueOf(pageNo));

        RestfulResponse response = RestfulProxy.get(CONTROLLER,
                RestfulParametesBuilder.getRestfulParametes(filter), null);

        // A body containing the text "query data is null" means no matches and yields an empty
        // list instead of being parsed.
        if (response.getResponseContent().indexOf("query data is null") >= 0) {
            return Collections.emptyList();
        }

        return JsonUtil.fromJson(response.getResponseContent(), new TypeReference<List<ControllerMOIes>>() {
        });
    }

    /**
     * 内部查询，public接口不要用
     */
    public List<ControllerMO> getAllMOs() throws ServiceException {

        // Requests the generic ALL_CONTROLLER_TYPE through getAllControllers(String). XXTN-flagged
        // entries are not filtered here.
        return getAllControllers(ALL_CONTROLLER_TYPE);
    }

    /**
     * 内部查询，public接口不要用
     */
    public ControllerMO getMOById(String uuid) throws ServiceException {

        // Returns null when getController yields null, and otherwise wraps the ControllerMOIes in
        // a ControllerMO.
        ControllerMOIes controllerMOIes = getController(uuid);

        if (controllerMOIes != null) {
            return new ControllerMO(controllerMOIes);
        }
        return null;
    }

    /**
     * 查询所有控制器
     */
    public List<ControllerMO> getAllControllers(String controllerType) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();

        // Each type query carries the token from AuthTokenUtil.getSIAToken in the x-access-token
        // header.
        restfulParametes.putHttpContextHeader("x-access-token", AuthTokenUtil.getSIAToken());

        String url = QueryUtil.buildQueryUrl(controllerType);
        RestfulResponse response = RestfulProxy.get(url, restfulParametes);
        // After checkResonseAndThrowException, only a status that HttpCode.isSucess accepts is
        // mapped by QueryUtil.getMoResult. Any other status is logged with its body and gives an
        // empty list.
        ResponseUtils.checkResonseAndThrowException(response);
        if (HttpCode.isSucess(response.getStatus())) {
            return QueryUtil.getMoResult(response);
        }
        LOGGER.error("getAllControllers faild,Status={}, Content={} ,controllerType={}",
                new Object[]{response.getStatus(), response.getResponseContent(), controllerType});
        return Collections.emptyList();
    }

    /**
     * 查询所有控制器
     */
    public List<ControllerMO> getAllControllers(String controllerType, boolean isIncludeXXTN) throws ServiceException {
        List<ControllerMO> allControllers = getAllControllers(controllerType);
        // When isIncludeXXTN is false, entries for which QueryUtil.isXXTNProduct is true are
        // dropped. The stream collects into a new list and leaves the fetched one as it was.
        return isIncludeXXTN ? allControllers : allControllers.stream()
                .filter(controllerMO -> !QueryUtil.isXXTNProduct(controllerMO)).collect(Collectors.toList());
    }

    /**
     * 查询所有TSDN控制器
     */
    public List<ControllerMO> getAllTSDNControllers() throws ServiceException {
        return getAllControllers(TSDN_CONTROLLER_TYPE);
    }

    /**
     * 查询所有U2000控制器
     */
    public List<ControllerMO> getAllU2000Controllers() throws ServiceException {
        return getAllControllers(U2000_CONTROLLER_TYPE);
    }

    /**
     * 查询所有NCE控制器
     */
    public List<ControllerMO> getAllNCEControllers() throws ServiceException {
        // Makes three separate queries, for IP_CONTROLLER_TYPE, TSDN_CONTROLLER_TYPE and
        // IPT_CONTROLLER_TYPE, each without XXTN-flagged entries. The results are appended in that
        // order without removing duplicates.
        List<ControllerMO> controllerMOS = new ArrayList<>();
        controllerMOS.addAll(getAllControllers(IP_CONTROLLER_TYPE, false));
        controllerMOS.addAll(getAllControllers(TSDN_CONTROLLER_TYPE, false));
        controllerMOS.addAll(getAllControllers(IPT_CONTROLLER_TYPE, false));
        return controllerMOS;
    }

    /**
     * 查询所有IPT控制器
     */
    public List<ControllerMO> getALLNCEIPTControllers() throws ServiceException {
        return getAllControllers(IPT_CONTROLLER_TYPE);
    }

    /**
     * 调用IES接口，查CtrIP
     */
    public Device queryControllerDevice(String ctrId) throws ServiceException {
        Device device = null;

        RestfulParametes restfulParametes = new RestfulParametes();

        // The controller ID fills the systemId parameter of the communication-parameter query.
        String url = MessageFormat.format(IES_COMMPARAM, ctrId);
        RestfulResponse response = RestfulProxy.get(url, restfulParametes);
        ResponseUtils.checkResonseAndThrowException(response);
        // A status that HttpCode.isSucess rejects leaves device null, so callers such as the
        // AdapterResponse constructor must handle a null result.
        if (HttpCode.isSucess(response.getStatus())) {
            device = QueryUtil.getDevice(response);
        }

        return device;
    }

    public int switchControllerIP(String ctrlID, String oldIP) throws ServiceException {
        // Returns 0 on success and 2 on any failure.
        int ret = 0;

        Map<String, Object> params = new HashMap<>();
        params.put("instanceId", ctrlID);
        params.put("ip", oldIP);
        RestfulResponse response = RestfulProxy.post(CONTROLLER_SWITCH, params);
        // Success needs a success status, a non-empty body and a retCode field equal to
        // "00000000". Anything else falls through to the failure path, which logs the status and
        // body.
        if (HttpCode.isSucess(response.getStatus())
                && org.springframework.util.StringUtils.hasLength(response.getResponseContent())) {
            String retCode = (String) JsonUtil.fromJson(response.getResponseContent(), Map.class).get("retCode");
            if ("00000000".equals(retCode)) {
                return ret;
            }
        }
        ret = 2;
        LOGGER.error("switchControllerIP failed, status:{}, content:{}.",
                response.getStatus(), response.getResponseContent());

        return ret;
    }

}
