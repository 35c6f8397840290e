/*
 * Reads management-system records from the resource service, either by id list, by a raw filter
 * map, page by page with a marker and limit, or by owner id. It also resolves the NCET controller
 * id for a network element by chaining three lookups: element to owner id, owner id to controller
 * record, and controller uuid to management system, whose native id is the answer. Missing or
 * empty input and empty results yield an empty list, null or an empty string rather than an
 * exception, so callers must check for those.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.mgsys;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManageSystemDO;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.IntegratedDeployUtil;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.ResourceType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MgSystemDao {

    /**
     * Resource type name used for the owner-id query.
     */
    private static final String MANAGEMENT_SYSTEM = "ManagementSystem";

    private static final Logger LOGGER = LoggerFactory.getLogger(MgSystemDao.class);

    /**
     * Supplies the controller record looked up in the middle step of getNCETCtrlIdByNEId.
     */
    @Autowired
    private ControllerDao controllerDao;

    /**
     * A null or empty id list returns an immutable empty list without any remote call.
     */
    public List<ManageSystemDO> queryManageSystem(List<String> idList, List<String> fields) throws ServiceException {
        if (CollectionUtils.isEmpty(idList)) {
            return Collections.emptyList();
        }

        return new RSSProxyBean().resource(ManageSystemDO.class)
            .getResourceByResId(idList, new TypeReference<QueryResponse<ManageSystemDO>>() {
            }, fields)
            .getObjList();
    }

    /**
     * The paged overload below builds filterMap with a "limit" entry and an optional "marker"
     * entry.
     */
    public QueryResponse<ManageSystemDO> queryManageSystem(Map<String, String> filterMap) throws ServiceException {
        return new RSSProxyBean().resource(ManageSystemDO.class)
            .getResource(ManageSystemDO.class, new TypeReference<QueryResponse<ManageSystemDO>>() {
            }, filterMap);
    }

    public QueryResponse<ManageSystemDO> queryManageSystem(String marker, String limit) throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        // A blank limit falls back to "1000", and marker is added only when it is not blank, so
        // marker null and limit "" send just {limit=1000}.
        queryParams.put("limit", StringUtil.isNotBlank(limit) ? limit : "1000");
        if (StringUtil.isNotBlank(marker)) {
            queryParams.put("marker", marker);
        }
        return queryManageSystem(queryParams);
    }

    public ManageSystemDO getManagementSystem(String ownerId) throws ServiceException {
        if (StringUtils.isEmpty(ownerId)) {
            return null;
        }
        // Filters on the "ownerId" property equal to the given value.
        PropertyFilterCondition<String> simple = new PropertyFilterCondition<>("ownerId", ownerId);

        Filter filter = new Filter();
        filter.addSimple(simple);

        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(new Condition(filter));

        RestfulResponse response = RSSProxy.getResources(MgSystemDao.MANAGEMENT_SYSTEM, queryParam);
        // A non-success HTTP status returns null without logging, which callers cannot tell apart
        // from an empty result.
        if (!HttpCode.isSucess(response.getStatus())) {
            return null;
        }

        QueryResponse<ManageSystemDO> rsp =
                JsonUtil.fromJson(response.getResponseContent(), new TypeReference<QueryResponse<ManageSystemDO>>() {
                });
        if ((null == rsp) || CollectionUtils.isEmpty(rsp.getObjList())) {
            LOGGER.warn("Query management system is null");
            return null;
        }

        // When several records share the owner id, only the first one returned is used.
        return rsp.getObjList().get(0);
    }

    /**
     * Returns the native id of the owner's management system, or "" when ownerId is empty or
     * nothing matches.
     */
    public String getNCETCtrlIdByOwnerId(String ownerId) throws ServiceException {
        ManageSystemDO managementSystem = getManagementSystem(ownerId);
        if (null == managementSystem) {
            LOGGER.warn("Query management system is null");
            return "";
        }
        return managementSystem.getNativeID();
    }

    /**
     * To get the ctrlId of the NCET according to the NE resId.
     * 1. Obtain the ctrlId corresponding to the device resId from NCE.
     * 2. Obtain the corresponding resId from the RSS based on the ctrlId.
     * 3. Obtain the corresponding NCET ctrlId from the NCE.
     *
     * @param neResId devices resId
     * @return NCET ctrlId
     * @throws ServiceException exception
     */
    public String getNCETCtrlIdByNEId(String neResId) throws ServiceException {
        if (StringUtils.isEmpty(neResId)) {
            return "";
        }

        Map<String, String> ctrlIdMap =
                IntegratedDeployUtil.inquireOwnerIdByResId(Collections.singletonList(neResId), ResourceType.NE);
        // The map is keyed by the element resId; a missing map or missing entry means no owner is
        // known, and "" is returned.
        if ((null == ctrlIdMap) || (null == ctrlIdMap.get(neResId))) {
            LOGGER.error("queryCtrlId return is null, resId:{}", neResId);
            return "";
        }

        // Obtain the corresponding ctrlId from NCE according to the resID.
        ControllerMO controllerMO = controllerDao.getMOById(ctrlIdMap.get(neResId));
        if (null == controllerMO) {
            LOGGER.warn("Query controller is null, resId:{}", neResId);
            return "";
        }

        // Obtain the corresponding resID from the RSS according to the ctrlId.
        return getNCETCtrlIdByOwnerId(controllerMO.getUuid());
    }
}
