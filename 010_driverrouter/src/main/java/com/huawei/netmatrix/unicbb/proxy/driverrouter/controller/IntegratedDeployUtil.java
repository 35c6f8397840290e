/*
 * Decides whether an operation is under the integrated deployment's own southbound control, and
 * maps resource IDs to their owner IDs. isIntegratedDeployCtrl first checks the deployment flag,
 * then compares the north gateway address with the given IP, or with the host name of the
 * controller found by ID. inquireOwnerIdByResId removes duplicate IDs and splits them into batches
 * of at most 200. Each batch becomes an OR of resId equality filters, is posted as a JSON mapping
 * query, and its object list is parsed. Resources whose ownerId is "100" then get the instance ID
 * that ControllerDao returns for the north gateway address.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Maps;
import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMOIes;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.Condition;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.MappingQueryRequestBody;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.ObjectExportQueryParam;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.ResourceType;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.Type;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 融合部署工具类
 */
public final class IntegratedDeployUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(IntegratedDeployUtil.class);

    /**
     * Every batch built by getByIdsOnce is posted to this path through RestfulProxy.
     */
    private static final String RESOURCE_QUERY_PREFIX =
            "/rest/resource/v3/objects/action/mapping-query";

    private static final String OWNERID_KEY = "ownerId";

    /**
     * Owner ID that gets special handling: as a CID it counts as direct control without a lookup,
     * and resources carrying it are remapped through the north gateway address instead of being
     * used as is.
     */
    private static final String SPECIAL_OWNERID = "100";

    private static final String RESOURCE_ID_KEY = "resId";

    /**
     * Filled once in the static block and only read afterwards; a ResourceType missing here makes
     * setClassName throw, so a new resource type needs an entry below.
     */
    private static final Map<ResourceType, String> CLASS_NAME_MAP = Maps.newHashMap();

    private static final String VERSION = "v1.0";

    private static final String ACCEPT = "Accept";

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String APPLICATION_JSON = "application/json";

    private static final String APPLICATION_JSON_WITH_CHARSET = "application/json;charset=UTF-8";

    // 单次请求查询的资源条数上限
    private static final int NUM_PER_OPERATION = 200;

    static {
        // 链路
        CLASS_NAME_MAP.put(ResourceType.LINK, "FixedNetworkLink");
        // 端口
        CLASS_NAME_MAP.put(ResourceType.PORT, "FixedNetworkLTP");
        // 设备
        CLASS_NAME_MAP.put(ResourceType.NE, "FixedNetworkElement");
        // IGP链路
        CLASS_NAME_MAP.put(ResourceType.IGP_LINK, "IGPLink");
    }

    private IntegratedDeployUtil() {
        // 工具类禁止实例化
    }

    /**
     * 判断操作是否是融合部署系统直控南向
     *
     * @param value        输入的ownerId或IP地址
     * @param type         输入参数的类型
     * @param defaultValue 发生异常时希望返回的默认值
     * @return 操作是否是融合部署系统直控南向
     */
    public static boolean isIntegratedDeployCtrl(String value, Type type, boolean defaultValue) {
        // Only ServiceException and IllegalArgumentException are logged and replaced by
        // defaultValue; any other runtime exception still propagates to the caller.
        try {
            return isIntegratedDeployCtrl(value, type);
        } catch (ServiceException | IllegalArgumentException e) {
            LOGGER.warn("isIntegratedDeployCtrl exception <{}>, return default value", e.getMessage());
            return defaultValue;
        }

    }

    /**
     * 判断操作是否是融合部署系统直控南向
     *
     * @param value 输入的ownerId或IP地址
     * @param type  输入参数的类型
     * @return 操作是否是融合部署系统直控南向
     * @throws ServiceException 查询主机信息异常
     */
    public static boolean isIntegratedDeployCtrl(String value, Type type) throws ServiceException {
        // With the flag off, no lookup happens, and the result is false whatever the value and
        // type.
        boolean enableIntegratedDeployment = enableIntegratedDeployment();
        if (!enableIntegratedDeployment) {
            return false;
        }

        String northGatewayIp = getNorthGatewayIp();

        // For IP, the result is true only when the gateway address is non-blank and exactly equals
        // value.
        if (type.equals(Type.IP)) {
            return StringUtils.isNotBlank(northGatewayIp) && northGatewayIp.equals(value);
        } else if (type.equals(Type.CID)) {
            // For CID, the special owner ID is accepted directly; any other ID is resolved to a
            // controller host name and compared with the gateway address, so an unknown controller
            // (null host) gives false.
            if (SPECIAL_OWNERID.equals(value)) {
                return true;
            } else {
                return StringUtils.isNotBlank(northGatewayIp) && northGatewayIp.equals(getControllerIpById(value));
            }
        }

        // Reached only for a type other than IP or CID, and the flag is true at this point, so
        // this returns true.
        return enableIntegratedDeployment;
    }

    /**
     * 根据资源ID获取资源的ownerId
     *
     * @param ids          资源ID列表
     * @param resourceType 资源类型
     * @return 资源ID与ownerId的关联关系
     * @throws ServiceException 异常
     */
    public static Map<String, String> inquireOwnerIdByResId(List<String> ids, ResourceType resourceType)
            throws ServiceException {
        // Copying into a HashSet drops duplicate IDs, so each resource is queried once; a null
        // list throws NullPointerException here.
        return inquireOwnerIdByResId(new HashSet<>(ids), resourceType);
    }

    /**
     * 根据资源ID获取资源的ownerId
     *
     * @param ids          资源ID列表
     * @param resourceType 资源类型
     * @return 资源ID与ownerId的关联关系
     * @throws ServiceException 异常
     */
    public static Map<String, String> inquireOwnerIdByResId(Set<String> ids, ResourceType resourceType)
            throws ServiceException {
        Map<String, String> result = new HashMap<>();

        // A null set also ends here, so no request is sent.
        if (CollectionUtils.isEmpty(ids)) {
            // 返回一个空结果集
            return result;
        }

        // 根据资源ID获取资源信息
        List<Map<String, Object>> objList = batchGetByIds(ids, resourceType);
        LOGGER.info("Get resource by ids, id size:{}, resource object size: {}",
                ids.size(),
                objList.size());

        // ownerId虚拟化为100的资源，需要根据北向接口对端IP地址进行判断
        List<Map<String, Object>> objNeedToConform = new LinkedList<>();
        for (Map<String, Object> objInfo : objList) {
            // String.valueOf turns a missing ownerId into the text "null", which is stored like a
            // normal owner; only an exact "100" goes to the second pass, and a repeated resId
            // keeps the last value.
            if (!SPECIAL_OWNERID.equals(String.valueOf(objInfo.get(OWNERID_KEY)))) {
                // ownerId信息正常，启用资源ID和ownerId的映射关系
                result.put(String.valueOf(objInfo.get(RESOURCE_ID_KEY)), String.valueOf(objInfo.get(OWNERID_KEY)));
            } else {
                // 需要转换ownerId
                objNeedToConform.add(objInfo);
            }
        }
        // The gateway lookup runs only when at least one special-owner resource exists, so a
        // missing gateway address fails the call only in that case.
        if (!objNeedToConform.isEmpty()) {
            // 根据北向对端IP对ownerId做转换
            queryRealOwnerId(objNeedToConform, result);
        }

        return result;
    }

    /**
     * 根据资源ID获取资源信息，对接口进行封装，对资源ID列表的数量进行拆分处理
     *
     * @param ids          资源ID列表
     * @param resourceType 资源类型
     * @return 资源信息列表
     * @throws ServiceException 异常
     */
    private static List<Map<String, Object>> batchGetByIds(Set<String> ids, ResourceType resourceType)
            throws ServiceException {
        int size = ids.size();
        if (size <= NUM_PER_OPERATION) {
            // 只需要执行一次
            return getByIdsOnce(ids, resourceType);
        } else {
            List<Map<String, Object>> objList = new ArrayList<>();
            List<String> idList = new ArrayList<>(ids);

            // 按照资源数量用分页算法拆分，每次调用的结果加到结果集中
            int num = (size + NUM_PER_OPERATION - 1) / NUM_PER_OPERATION;
            for (int i = 0; i < num; i++) {
                int fromIndex = i * NUM_PER_OPERATION;
                int toIndex = (i + 1) * NUM_PER_OPERATION;
                toIndex = toIndex > size ? size : toIndex;
                // Every batch must succeed: a ServiceException from any batch, including one whose
                // response has no objects, aborts the whole lookup and discards the earlier
                // batches' results.
                objList.addAll(getByIdsOnce(idList.subList(fromIndex, toIndex), resourceType));
            }
            return objList;
        }
    }

    /**
     * 根据资源ID获取资源信息
     *
     * @param ids          资源ID列表
     * @param resourceType 资源类型
     * @return 资源信息列表
     * @throws ServiceException 异常
     */
    private static List<Map<String, Object>> getByIdsOnce(Collection<String> ids, ResourceType resourceType)
            throws ServiceException {
        LOGGER.warn("Get resource by ids: {}", ids);
        // 构建请求信息
        RestfulParametes restfulParametes = buildRequestBody(ids, resourceType);
        // 发起POST调用查询资源
        RestfulResponse restfulResponse = postForResourceInfo(restfulParametes);
        // 解析返回的资源信息
        return parseResResponse(restfulResponse);
    }

    /**
     * 构建请求体
     *
     * @param ids          资源ID列表
     * @param resourceType 资源类型
     * @return 封装好的请求参数
     * @throws ServiceException 异常
     */
    private static RestfulParametes buildRequestBody(Collection<String> ids, ResourceType resourceType)
            throws ServiceException {
        // The class name is set first, so an unsupported type fails before any JSON is built or
        // any request is sent.
        ObjectExportQueryParam queryParam = new ObjectExportQueryParam();

        // 设置接口需要的资源名
        setClassName(queryParam, resourceType);

        // 设置接口的版本
        queryParam.setVersion(VERSION);

        // 构建并设置查询参数
        buildAndSetCondition(queryParam, ids);

        // 将入参包装进一个对象中
        MappingQueryRequestBody requestBody = new MappingQueryRequestBody();
        requestBody.setQuery(queryParam);

        // 将实体转换为JSON字符串
        String body = JsonUtil.toJson(requestBody);

        // The JSON text is carried as raw data; postForResourceInfo later adds the Accept and
        // Content-Type headers to this same object.
        RestfulParametes parametes = new RestfulParametes();
        parametes.setRawData(body);

        return parametes;
    }

    /**
     * 设置接口需要的资源名
     *
     * @param param        接口参数
     * @param resourceType 资源类型
     * @throws ServiceException 异常
     */
    private static void setClassName(ObjectExportQueryParam param, ResourceType resourceType)
            throws ServiceException {
        // HashMap.containsKey(null) is false, so a null resourceType also reaches the throw rather
        // than sending a null class name.
        if (CLASS_NAME_MAP.containsKey(resourceType)) {
            param.setClassName(CLASS_NAME_MAP.get(resourceType));
        } else {
            throw new ServiceException("unsupported resource type");
        }
    }

    /**
     * 构建并设置查询参数
     *
     * @param param 接口参数
     * @param ids   资源列表
     */
    @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
    private static void buildAndSetCondition(ObjectExportQueryParam param, Collection<String> ids) {
        // Filters are joined with "or", so the query matches any resource whose resId equals one
        // of the IDs, ignoring case; for IDs a and b it reads resId equal a or resId equal b.
        Condition condition = new Condition();
        condition.setLogOp("or");

        List<PropertyFilterCondition> simple = new LinkedList<>();
        for (String id : ids) {
            PropertyFilterCondition filter = new PropertyFilterCondition();
            filter.setValue(id);
            filter.setName(RESOURCE_ID_KEY);
            filter.setOperator("equal");
            filter.setCaseSensitive(false);
            simple.add(filter);
        }
        condition.setSimple(simple);
        param.setRowFilter(condition);
    }

    /**
     * 根据资源ID获取资源信息
     *
     * @param parametes 封装好的请求参数
     * @return 资源信息
     * @throws ServiceException 异常
     */
    private static RestfulResponse postForResourceInfo(RestfulParametes parametes) throws ServiceException {
        parametes.putHttpContextHeader(ACCEPT, APPLICATION_JSON);
        parametes.putHttpContextHeader(CONTENT_TYPE, APPLICATION_JSON_WITH_CHARSET);

        return RestfulProxy.post(RESOURCE_QUERY_PREFIX, parametes);
    }

    /**
     * 解析调用响应，获取关键内容
     *
     * @param response 响应
     * @return 关键内容
     * @throws ServiceException 异常
     */
    private static List<Map<String, Object>> parseResResponse(RestfulResponse response)
            throws ServiceException {
        try {
            // An IllegalArgumentException raised while parsing is caught below and rethrown as
            // ServiceException, with the raw content logged.
            PageResult result = JsonUtil.fromJson(response.getResponseContent(), PageResult.class);
            // An empty body or object list counts as a failure, not as "no resources".
            if (result == null || CollectionUtils.isEmpty(result.getObjList())) {
                LOGGER.error("response obj list is empty: {}", response.getResponseContent());
                throw new ServiceException("can't get resource info by this id");
            }
            // The object list is serialized and read back as generic maps, so callers can read
            // resId, ownerId and other attributes by key.
            String data = JsonUtil.toJson(result.getObjList());
            // 需要动态返回资源ID和ownerId以及其他关键属性，使用泛型加以限定
            return JsonUtil.fromJson(data, new TypeReference<List<Map<String, Object>>>(){});
        } catch (IllegalArgumentException e) {
            LOGGER.error("parse response exception json string <{}>, exception {}",
                    response.getResponseContent(), ExceptionUtil.getCallStack(e));
            throw new ServiceException(e);
        }
    }

    /**
     * 根据资源ID获取真正的ownerId
     *
     * @param objNeedToConform 带有ownerId的资源信息
     * @param result           资源ID与真实ownerId的关联关系
     * @throws ServiceException 异常
     */
    private static void queryRealOwnerId(List<Map<String, Object>> objNeedToConform, Map<String, String> result)
            throws ServiceException {
        // 获取北向对端IP地址
        String ipAddress = getNorthGatewayIp();
        // Without a gateway address no real owner can be found, so the whole lookup fails rather
        // than leaving these resources unmapped.
        if (StringUtils.isBlank(ipAddress)) {
            LOGGER.error("Get north gateway ip address failed");
            throw new ServiceException("Inquire owner id failed for missing north gateway ip address");
        }

        // 获取北向对端IP对应的主机ID
        String trueOwnerId = ControllerDao.getInstanceIdByIP(ipAddress);

        // 填入真正的ownerId
        for (Map<String, Object> obj : objNeedToConform) {
            // All special-owner resources get the same owner ID, the one found for the gateway
            // address, whatever value ControllerDao returns.
            result.put(String.valueOf(obj.get(RESOURCE_ID_KEY)), trueOwnerId);
        }
    }

    /**
     * 根据主机ID查询主机地址
     *
     * @param controllerId 主机ID
     * @return 主机地址，未查询到主机时返回null
     * @throws ServiceException 异常
     */
    private static String getControllerIpById(String controllerId) throws ServiceException {
        ControllerMOIes result = ControllerDao.queryController(controllerId);
        return null == result? null : result.getHostName();
    }

    private static String getNorthGatewayIp() {
        return SystemUtil.getenv("OMGlobalAccessLBAddress");
    }

    private static boolean enableIntegratedDeployment() {
        // Boolean.valueOf yields true only for the text "true" in any letter case; an unset (null)
        // or any other value disables the feature.
        return Boolean.valueOf(SystemUtil.getenv("enableIntegratedDeployment"));
    }
}
