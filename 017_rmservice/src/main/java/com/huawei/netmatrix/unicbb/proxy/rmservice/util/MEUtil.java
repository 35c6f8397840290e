package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.IntegratedDeployUtil;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.Type;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class provides Some Utils uses me row data in nce.<br/>
 *
 */
public final class MEUtil {
    private MEUtil() {
    }

    /**
     * build page result.<br/>
     *
     * @param queryRsp
     *            query restful response in nce
     * @param count
     *            count of objects
     * @return page result model
     * @throws ServiceException
     *             ServiceException
     */
    public static PageResult<ManagedElementDO> buildPageResult(QueryResponse<MENceDO> queryRsp, int count)
            throws ServiceException {
        // Truncation flag and marker are copied so the caller can page onward. The total is the
        // count passed in, not the size of this page.
        PageResult<ManagedElementDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(count);

        List<ManagedElementDO> queryDatas;
        try {
            // A translation failure is rethrown as ServiceException. The original exception is
            // only logged.
            queryDatas = CastUtil.castList(new ModelTranslater().translateObject(MENceDO.class,
                    ManagedElementDO.class, queryRsp.getObjList()));
        } catch (InstantiationException | IllegalAccessException e) {
            LocationLogger.error("Translate model fail.", e);
            throw new ServiceException("Translate MENceDO to ManagedElementDO failed.");
        }

        result.setPageObj(queryDatas);
        return result;
    }

    /**
     * Get ID List of me data.<br/>
     *
     * @param resources
     *            List of me data
     * @return List of ID
     */
    public static <T extends NceBaseResourceDO> List<String> getNCEModelIDList(List<T> resources) {
        if (CollectionUtils.isEmpty(resources)) {
            // The shared immutable empty list is returned, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }

        // The set drops duplicate ids. The returned order does not follow the input order.
        Set<String> ids = new HashSet<>();
        for (T res : resources) {
            if (StringUtils.isNotEmpty(res.getResId())) {
                ids.add(res.getResId());
            }
        }

        return new ArrayList<>(ids);
    }

    /**
     * query Me relation type for loading.<br/>
     *
     * @param queryParams
     *            query parameter
     * @return List of me relation type
     */
    public static List<MERelationType> getQueryRelation(Map<String, String> queryParams) {
        // A missing map or fields value, or "base" or "all", loads every relation type.
        if (MapUtils.isEmpty(queryParams)) {
            return MERelationType.getAllTypes();
        }

        String fields = queryParams.get("fields");
        if ("base".equals(fields) || "all".equals(fields) || StringUtils.isBlank(fields)) {
            return MERelationType.getAllTypes();
        }
        List<String> fieldList = ListUtil.stringToList(fields);
        if (CollectionUtils.isEmpty(fieldList)) {
            return MERelationType.getAllTypes();
        }
        List<MERelationType> relationTypes = new ArrayList<>();
        for (MERelationType type : MERelationType.values()) {
            // A type matches only when its super name is one of the parsed field names. The
            // result may be empty.
            if (fieldList.contains(type.getSuperName())) {
                relationTypes.add(type);
            }
        }
        return relationTypes;
    }

    /**
     * init query parameter.<br/>
     *
     * @param queryParams
     *            query parameter
     * @throws ServiceException
     *             ServiceException
     */
    public static void initQueryParam(Map<String, String> queryParams) throws ServiceException {
        // This changes the caller's map. Afterwards only owner is present and controllerID is
        // gone.
        if (MapUtils.isEmpty(queryParams)) {
            return;
        }
        String ctrlID = queryParams.get("controllerID");
        if (StringUtils.isNotEmpty(ctrlID)) {
            if (IntegratedDeployUtil.isIntegratedDeployCtrl(ctrlID, Type.CID)) {
                ctrlID = "100"; // value 100 is integrated controller
            }
            queryParams.put("owner", ctrlID);
            queryParams.remove("controllerID");
        }
    }

    /**
     * build name filter for query.<br/>
     *
     * @param names
     *            List of me name
     * @return filter model
     */
    public static Filter buildNameEqualsFilter(List<String> names) {
        Filter complex;

        complex = new Filter();
        // The IN condition is wrapped in a complex filter so callers can add it with addComplex
        // next to other complex filters.
        complex.setLogOp(Constants.LogOp.AND.toString());
        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<>("name", names);
        simple.setOperator(Constants.Operator.IN.toString());
        complex.addSimple(simple);
        return complex;
    }

}
