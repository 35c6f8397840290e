/*
 * Runs the shared concurrent query flow for LtpMO through LtpQryTask and LtpInvDao and adds two
 * lookups that build filters and hand them to getMOList. One finds ports by parent LTP id, with up
 * to 1000 ids per IN filter. The other finds physical ports by NE id plus native id, with up to
 * 200 keys per OR-of-AND filter. getLtpMapByMeIdAndNativeId reindexes the second lookup's result
 * by a composite key.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task.LtpQryTask;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.LtpObjectId;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 端口查询类
 */
@Service
public class LtpAsynQry extends AbstractAsynQry<LtpMO> {
    @Autowired
    private LtpInvDao ltpInvDao;

    @Override
    protected Callable<List<LtpMO>> createTaskByIds(List<String> ids) {
        return new LtpQryTask(ids);
    }

    @Override
    protected Callable<List<LtpMO>> createTask(Condition filter, Map<String, String> paramMap) {
        return new LtpQryTask(filter, paramMap);
    }

    @Override
    protected String getServiceName() {
        return "LtpAsynQry";
    }

    @Override
    protected AbstractInvDao<LtpMO> getInvDao() {
        return ltpInvDao;
    }

    public List<LtpMO> getMOListByRefParentLtps(Collection<String> refParentLtps) throws ServiceException{
        if(CollectionUtils.isEmpty(refParentLtps)){
            return Collections.emptyList();
        }

        // Each batch becomes one IN filter on refParentLTP, built by getWdmFilter, so getMOList
        // runs one query per batch.
        List<List<String>> batchIdList = ListUtil.splitList(new ArrayList<>(refParentLtps), MAX_PAGE_SIZE);

        List<Condition> filters = new ArrayList<>(batchIdList.size());
        for(List<String> list : batchIdList){
            filters.add(getWdmFilter(list));
        }

        return getMOList(filters);
    }

    private Condition getWdmFilter(List<String> refParentLtpIds) {
        Filter filter = ConditionUtil.buildInValuesFilter("refParentLTP", refParentLtpIds);
        return new Condition(filter);
    }

    /**
     * Returns null, not an empty map, when the input is empty or nothing is found, so callers must
     * check for null.
     */
    public Map<String, LtpMO> getLtpMapByMeIdAndNativeId(List<Map<String, String>> meIdAndNativeIdList) throws ServiceException {
        List<LtpMO> ltpList = getLtpsByMeIdAndNativeId(meIdAndNativeIdList);
        if(CollectionUtils.isEmpty(ltpList)){
            return null;
        }
        Map<String, LtpMO> ltpMap = new HashMap<>(ltpList.size());
        for(LtpMO ltp: ltpList){
            //组装meId+nativeId，用于判断是否是同一个端口
            String objectId =
                    new LtpObjectId(ltp.getFrameId(), ltp.getSlotId(), ltp.getPortId()).toJsonString();
            // The key is the NE id followed directly by the JSON of frame, slot and port; a later
            // port with the same key replaces an earlier one.
            ltpMap.put(ltp.getMeID() + objectId, ltp);
        }
        return ltpMap;
    }

    public List<LtpMO> getLtpsByMeIdAndNativeId(List<Map<String, String>> meIdAndNativeIdList) throws ServiceException {
        // Null or empty input returns null rather than an empty list.
        if(CollectionUtils.isEmpty(meIdAndNativeIdList)){
            return null;
        }

        // Keys are batched with COMPLEX_QUERY_MAX_PAGE_SIZE (200), so each condition carries at
        // most 200 five-clause sub-filters.
        List<List<Map<String, String>>> batchKeyList = ListUtil.splitList(meIdAndNativeIdList, COMPLEX_QUERY_MAX_PAGE_SIZE);
        List<Condition> conditions = new ArrayList<>(batchKeyList.size());
        for(List<Map<String, String>> batchKey : batchKeyList){
            Filter filter = new Filter();
            for (int i = 0; i < batchKey.size(); i++) {
                Map<String, String> meIdAndNativeId = batchKey.get(i);
                // Each key map is read for meID and nativeID; nativeID is parsed by LtpObjectId
                // into the shelf, slot and port values matched below.
                String meId = meIdAndNativeId.get("meID");
                Filter meIdComplex = ConditionUtil.buildEqualFilter("refParentNE", meId);
                LtpObjectId ltpObjectId = new LtpObjectId(meIdAndNativeId.get("nativeID"));
                Filter frameIdComplex = ConditionUtil.buildEqualFilter("frameId", ltpObjectId.getShelf());
                Filter slotIdComplex = ConditionUtil.buildEqualFilter("slotId", ltpObjectId.getSlot());
                Filter portIdComplex = ConditionUtil.buildEqualFilter("portId", ltpObjectId.getPort());
                // Restricts matches to ports whose isPhysical field equals "true".
                Filter ltpPhysicalComplex = ConditionUtil.buildEqualFilter("isPhysical","true");
                Filter meIdAndNativeIdFilter = new Filter();
                meIdAndNativeIdFilter.addComplex(meIdComplex);
                meIdAndNativeIdFilter.addComplex(frameIdComplex);
                meIdAndNativeIdFilter.addComplex(slotIdComplex);
                meIdAndNativeIdFilter.addComplex(portIdComplex);
                meIdAndNativeIdFilter.addComplex(ltpPhysicalComplex);
                // The five equality clauses are joined by AND, so a port matches only when NE,
                // frame, slot, port and physical flag all agree.
                meIdAndNativeIdFilter.setLogOp(Constants.LogOp.AND.getLogOp());
                filter.addComplex(meIdAndNativeIdFilter);
                // OR is set only while more keys follow, so a one-key batch leaves the outer log
                // op unset, while any larger batch joins its per-key sub-filters with OR.
                if (i < batchKey.size() - 1) {
                    filter.setLogOp(Constants.LogOp.OR.getLogOp());
                }
            }
            // One condition per batch; for example, 3 batches give 3 conditions, which getMOList
            // runs as 3 pool tasks.
            conditions.add(new Condition(filter));
        }
        return getMOList(conditions);
    }
}
