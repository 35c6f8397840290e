/*
 * Reads and writes termination points for the resource service, converting between the
 * TerminationPointMO model and the LTP data objects used by the proxy and business beans. Writes
 * translate TerminationPointMOs to LogicalTerminationPointDOs and pass them to the add or update
 * bean, with updates sent in batches. Deletes forward the IDs unchanged. Reads go through
 * fixedNetworkLTPProxyImpl and translate FixedNetworkLTPDO results back to TerminationPointMO. The
 * meID, meID-plus-object-ID and ID lookups spread their input over a ParallelTaskExecutor from the
 * Spring context, and each child task ends in query(Map) with its own copy of the shared condition
 * map.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.huawei.baize.base.string.StringConvertUtils;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.TerminationPointMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.TPTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.FilterBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ResourcePageHelper;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;
import com.huawei.netmatrix.unicbb.util.thread.forkjoin.ParallelTaskExecutor;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class TerminationPointMODao {

    private static final Logger LOGGER = LoggerFactory.getLogger(TerminationPointMODao.class);
    /**
     * Length of the params array built in queryDB for the parallel executor.
     */
    private static final int SIZE = 2;

    /**
     * Passed to the executor together with the meID and ID lists in queryPortBymeIDs and queryDB.
     * It is also the page size for the nativeID filter in queryPortBymeIDsAndObjectID.
     */
    private static final int PORT_NATIVEID_PAGE_NUM = 30;

    @Autowired
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxyImpl;

    @Autowired
    private LTPAddBusiness ltpAddBusiness;

    @Autowired
    private LTPDeleteBusiness ltpDeleteBusiness;

    @Autowired
    private LTPUpdateBusiness ltpUpdateBusiness;

    /**
     * Returns the per-item result maps from ltpAddBusiness.
     */
    public List<Map<String, String>> batchAddLTP(List<TerminationPointMO> tpsReq)
        throws ServiceException {
        // Null and empty input both return an empty list without calling the add bean.
        if (CollectionUtils.isEmpty(tpsReq)) {
            LOGGER.warn("batchAddLTP is empty");
            return new ArrayList<>();
        }
        List<LogicalTerminationPointDO> logicalLtps = translate2LogicalLtps(tpsReq);
        return ltpAddBusiness.batchAddLTP(logicalLtps);
    }

    /**
     * Shared by add and update. ModelTranslater maps each MO to a logical LTP object, and CastUtil
     * retypes the untyped result.
     */
    private List<LogicalTerminationPointDO> translate2LogicalLtps(
        List<TerminationPointMO> tpsReq) throws ServiceException {
        return CastUtil.castModel(
            new ModelTranslater().translate(TerminationPointMO.class, LogicalTerminationPointDO.class, tpsReq));
    }

    /**
     * Passes the IDs straight to the delete bean with no empty check here, so null or empty
     * handling is left to that bean.
     */
    public void deleteToRecycleBin(List<String> idsLst) throws ServiceException {
        ltpDeleteBusiness.deleteToRecycleBin(idsLst);
    }

    /**
     * 按400每批次分批更新
     *
     * @param tpsUpdate 待更新的
     * @return 批量更新的结果
     * @throws ServiceException
     */
    public List<Map<String, String>> updateLTPs(List<TerminationPointMO> tpsUpdate)
        throws ServiceException {
        // Each slice is translated separately, so no more than one batch's objects are converted
        // at a time.
        List<List<TerminationPointMO>> batchUpdateList = ListUtil.splitList(tpsUpdate, 400);
        // Results are appended in batch order, so result positions follow the order of tpsUpdate.
        List<Map<String, String>> results = new ArrayList<>(tpsUpdate.size());
        for (List<TerminationPointMO> subTps : batchUpdateList) {
            List<Map<String, String>> subResult =
                ltpUpdateBusiness.updateLTPs(translate2LogicalLtps(subTps));
            results.addAll(subResult);
        }
        return results;
    }

    /**
     * The list overload returns null when nothing is found, and isNotEmpty covers both null and
     * empty. A miss therefore gives null, and when several match only the first is returned.
     */
    public TerminationPointMO queryByID(String id) throws ServiceException {
        List<TerminationPointMO> terminationPointMOList = queryByID(Arrays.asList(id), false);
        if (CollectionUtils.isNotEmpty(terminationPointMOList)) {
            return terminationPointMOList.get(0);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the proxy finds nothing. Callers must null-check the
     * result.
     */
    public List<TerminationPointMO> queryByID(List<String> ids, boolean includeRecylebin)
        throws ServiceException {
        List<FixedNetworkLTPDO> ltpNceDOList =
            fixedNetworkLTPProxyImpl.queryLTPByIds(ids, includeRecylebin);
        if (CollectionUtils.isEmpty(ltpNceDOList)) {
            LOGGER.warn("Cannot find tp[{}] in rmservice.", ids.toString());
            return null;
        }

        return CastUtil.castList(new ModelTranslater().translate(FixedNetworkLTPDO.class,
            TerminationPointMO.class, ltpNceDOList));
    }

    /**
     * Queries ports for many meIDs in parallel. Each child task joins its sublist into one meID
     * filter on top of the caller's condition.
     */
    public List<TerminationPointMO> queryPortBymeIDs(List<String> meids,
        Map<String, String> condition) throws ServiceException {
        // Nulls are removed from a copy, before the empty check, so the caller's list is left as
        // it is. A list holding only nulls is therefore treated as empty.
        if (null != meids) {
            meids = new ArrayList<>(meids);
            meids.removeAll(Collections.singleton(null));
        }
        if (org.springframework.util.CollectionUtils.isEmpty(meids)) {
            LOGGER.warn("LtpInvQueryDao::queryPortBymeIDs faild, uuids is null or empty!!");
            return new ArrayList<>(0);
        }

        // Wraps the condition so the executor can pass it to every child task as params[0].
        Object[] params = {condition};

        ParallelTaskExecutor executor = CastUtil.castModel(SpringContextHelper.getBean(ParallelTaskExecutor.class));
        return executor.doQueryParallelByObject(PORT_NATIVEID_PAGE_NUM, meids, new ParallelTaskIF<TerminationPointMO>() {
            private static final long serialVersionUID = 1900406735884008427L;

            @Override
            public List<TerminationPointMO> doChildTask(Object[] params, List<?> subList)
                throws ServiceException {
                // Each task builds a fresh map, so concurrent tasks never write meID into a shared
                // map.
                Map<String, String> conditionMap = new HashMap<>();
                conditionMap.putAll(CastUtil.castMap(params[0]));
                conditionMap.put("meID", FilterBuilder.getInstance().buildFilterStr(CastUtil.castList(subList)));
                return query(conditionMap);
            }

            @Override
            public String getChildTaskFailedInfo() {
                return "LtpInvQueryDao::queryPortBymeIDs";
            }
        }, params);
    }

    /**
     * Returns one page as answered by the proxy. meids are joined into the filter as given, with
     * no null removal or empty check, and condition must be non-null because putAll rejects null.
     */
    public PageResult<TerminationPointMO> queryPortBymeIDsByPages(List<String> meids,
        Map<String, String> condition) throws ServiceException {
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.putAll(condition);
        conditionMap.put("meID", FilterBuilder.getInstance().buildFilterStr(meids));
        PageResult<FixedNetworkLTPDO> result =
            fixedNetworkLTPProxyImpl.queryLTPByBase(conditionMap, true);
        // 实例化新的pageResult
        PageResult<TerminationPointMO> newPageResult = new PageResult<TerminationPointMO>(result);
        // When the page holds no objects, the translated result is not set, and newPageResult
        // keeps what its constructor copied from the proxy result.
        if (CollectionUtils.isNotEmpty(result.getPageObj())) {
            List<TerminationPointMO> ltpDoList =
                TPTranslater.translateNceModelToTerminationPointMO(result.getPageObj());
            newPageResult.setPageObj(ltpDoList);
        }
        return newPageResult;
    }

    /**
     * Collects every page for the given meIDs into one list, walking pages with the marker that
     * ResourcePageHelper supplies.
     */
    public List<TerminationPointMO> queryAllPortBymeIDs(List<String> meids,
        Map<String, String> condition) throws ServiceException {
        // Nulls are removed from a copy, before the empty check, so the caller's list is left as
        // it is. A list holding only nulls is therefore treated as empty.
        if (null != meids) {
            meids = new ArrayList<>(meids);
            meids.removeAll(Collections.singleton(null));
        }
        if (CollectionUtils.isEmpty(meids)) {
            LOGGER.warn("queryAllPortBymeIDss faild, uuids is null or empty!!");
            return new ArrayList<>(0);
        }
        // A single map is reused across pages. pageNum and marker are overwritten on each call
        // rather than copied.
        Map<String, String> conditionMap = new HashMap<String, String>();
        conditionMap.putAll(condition);
        conditionMap.put("meID", FilterBuilder.getInstance().buildFilterStr(meids));
        List<TerminationPointMO> allTpMoList = new ArrayList<>();
        ResourcePageHelper.forEach((pageNum, marker) -> {
            conditionMap.put("pageNum", String.valueOf(pageNum));
            conditionMap.put("marker", marker);
            PageResult<FixedNetworkLTPDO> result =
                fixedNetworkLTPProxyImpl.queryLTPByBase(conditionMap, false);
            if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                List<TerminationPointMO> ltpDoList =
                    TPTranslater.translateNceModelToTerminationPointMO(result.getPageObj());
                allTpMoList.addAll(ltpDoList);
            }
            // The marker of this page is handed back to the helper for the next call.
            return result.getMarker();
        });
        return allTpMoList;
    }

    /**
     * Precondition: neIDToObjectIdMap must map every meID to a non-null list, because the child
     * task calls size() on it.
     */
    public List<TerminationPointMO> queryPortBymeIDsAndObjectID(List<String> meids,
        Map<String, String> condition, final Map<String, List<String>> neIDToObjectIdMap)
        throws ServiceException {
        if (CollectionUtils.isEmpty(meids)) {
            LOGGER.warn(
                "LtpInvQueryDao::queryPortBymeIDsAndObjectID faild, uuids is null or empty!!");
            return new ArrayList<>(0);
        }

        Object[] params = {condition};

        ParallelTaskExecutor executor = CastUtil.castModel(SpringContextHelper.getBean(ParallelTaskExecutor.class));
        // The child task reads only subList.get(0), so passing 1 gives each task a single meID
        // with its own object-ID list.
        return executor.doQueryParallelByObject(1, meids, new ParallelTaskIF<TerminationPointMO>() {
            private static final long serialVersionUID = 2093326214548147610L;

            @Override
            public List<TerminationPointMO> doChildTask(Object[] params, List<?> subList)
                throws ServiceException {
                List<String> objectList = neIDToObjectIdMap.get(subList.get(0));
                List<TerminationPointMO> tpList = new ArrayList<>();
                int sum = 0;
                // Ceiling division into pages of 30. With 65 object IDs, 65 % 30 = 5, so sum = 65
                // / 30 + 1 = 3. With 60, sum = 2. With 0, sum = 0 and no query is sent.
                if (objectList.size() % PORT_NATIVEID_PAGE_NUM == 0) {
                    sum = objectList.size() / PORT_NATIVEID_PAGE_NUM;
                } else {
                    sum = objectList.size() / PORT_NATIVEID_PAGE_NUM + 1;
                }
                for (int i = 0; i < sum; i++) {
                    StringBuilder nativeIDQueryString = new StringBuilder();
                    StringBuilder meIDQueryString = new StringBuilder();
                    int portSize = PORT_NATIVEID_PAGE_NUM;
                    // The last page takes the remainder. For 65 IDs and i = 2, portSize = 65 - 60
                    // = 5, while pages 0 and 1 take 30 each.
                    if (i == sum - 1) {
                        portSize = objectList.size() - i * PORT_NATIVEID_PAGE_NUM;
                    }
                    for (int j = 0; j < portSize; j++) {
                        nativeIDQueryString
                            .append(objectList.get(i * PORT_NATIVEID_PAGE_NUM + j));
                        if (j != portSize - 1) {
                            // The IDs are '|'-separated with no trailing separator, for example
                            // "a|b|c".
                            nativeIDQueryString.append('|');
                        }
                    }
                    // The meID filter holds only this task's single meID, not a FilterBuilder
                    // string.
                    meIDQueryString.append(subList.get(0));
                    Map<String, String> conditionMap = new HashMap<>();
                    conditionMap.putAll(CastUtil.castMap(params[0]));
                    conditionMap.put("meID", meIDQueryString.toString());
                    conditionMap.put("nativeID", nativeIDQueryString.toString());
                    // Null or empty page results are skipped, so tpList only gathers real hits.
                    List<TerminationPointMO> tempList = query(conditionMap);
                    if (!org.springframework.util.CollectionUtils.isEmpty(tempList)) {
                        tpList.addAll(tempList);
                    }
                }
                return tpList;
            }

            @Override
            public String getChildTaskFailedInfo() {
                return "LtpInvQueryDao::queryPortBymeIDsAndObjectID";
            }
        }, params);
    }

    /**
     * Common leaf of the parallel queries. It fetches one page of the condition without the flag
     * the paged query sets, and translates it to TerminationPointMO.
     */
    public List<TerminationPointMO> query(Map<String, String> condition) throws ServiceException {
        List<FixedNetworkLTPDO> ltpdoList =
            fixedNetworkLTPProxyImpl.queryLTPByBase(condition, false).getPageObj();
        Object transObj = new ModelTranslater().translate(FixedNetworkLTPDO.class,
            TerminationPointMO.class, ltpdoList);
        // Returns null when the translator does not yield a List, so callers in the parallel tasks
        // get null rather than an empty list.
        if (transObj instanceof List) {
            return CastUtil.castList(transObj);
        }
        return null;
    }


    /**
     * Looks up termination points by ID in parallel. It can include recycle-bin entries and can
     * scope the lookup to a user.
     */
    public List<TerminationPointMO> queryDB(List<String> uuids, String recyelebin, String userId)
        throws ServiceException {
        if (CollectionUtils.isEmpty(uuids)) {
            LOGGER.warn("LtpInvQueryDao::query faild, uuids is null or empty!!");
            return new ArrayList<>(0);
        }
        Object[] params = new Object[SIZE];
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Only the exact value "include" adds the recycle-bin filter. Any other value, including
        // null, leaves it out.
        if ("include".equals(recyelebin)) {
            paramsMap.put("recyelebin", "include");
        }
        // Spring's isEmpty treats null and "" alike, so user-id is sent only for a non-empty
        // userId.
        if (!StringUtils.isEmpty(userId)) {
            paramsMap.put("user-id", userId);
        }

        params[0] = paramsMap;

        ParallelTaskExecutor executor =
            SpringContextHelper.getBean(ParallelTaskExecutor.class);
        return executor.doQueryParallelByObject(PORT_NATIVEID_PAGE_NUM, uuids,
            new ParallelTaskIF<TerminationPointMO>() {
                private static final long serialVersionUID = 6000491631604727343L;

                @Override
                public List<TerminationPointMO> doChildTask(Object[] params, List<?> subList)
                    throws ServiceException {
                    // 每个子任务使用独立的条件副本，避免并行任务相互覆盖ids
                    Map<String, String> conditionMap = new HashMap<>();
                    conditionMap.putAll(CastUtil.castMap(params[0]));
                    // Each task's ID sublist is joined with commas into the ids filter.
                    conditionMap.put("ids", StringConvertUtils.listToString(subList, ","));
                    return query(conditionMap);
                }

                @Override
                public String getChildTaskFailedInfo() {
                    return "";
                }
            }, params);
    }
}
