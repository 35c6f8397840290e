/*
 * Synchronises one managed element and its logical termination points (LTPs) from an adapter
 * response into the resource database. addMeAndLtp checks the neId and loads the element from the
 * database, leaving out recycle-bin records. A null or empty response moves the element to the
 * recycle bin. Otherwise the "ne" part is overlaid on the stored element and written back, and the
 * "ltp" part is compared by id with the stored LTPs: matched ones are merged and updated, unknown
 * ones added, and stored ones with an owner that the adapter no longer reports are moved to the
 * recycle bin. Write failures are logged and not rethrown, and the returned TaskResult carries the
 * element as it was read before any change.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.util.ServiceExceptionUtil;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.TaskResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater.LTPRoleTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 *
 * Sync convenience class
 *
 */
@Service
public class CompareAndStorageBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(CompareAndStorageBusiness.class);
    private static final String NEID_IS_EMPTY = "neId is empty";
    private static final String MEDO_IS_NULL = "The data queried is empty";
    /**
     * Map key for the LTP role; adapter role values under this key go through LTPRoleTranslater
     * both when adding and when merging LTPs.
     */
    private static final String ROLE = "role";
    private static final int HASH_MAP_INIT_CAP_TWO = 2;
    private static final int HASH_MAP_INIT_CAP_FIVE = 5;
    private static final int ARRAY_INIT_CAP = 100;

    /**
     * Injected collaborators: meAddBusiness.batchAddME and ltpAddBusiness.batchAddLTP serve as the
     * write path for both new and updated records, while the two delete businesses move records to
     * the recycle bin.
     */
    @Autowired
    private SuperMEQueryBusiness meQueryBusiness;

    @Autowired
    private LTPGetBusiness ltpGetBusiness;

    @Autowired
    private LTPAddBusiness ltpAddBusiness;

    @Autowired
    private SuperMEDeleteBusiness meDeleteBusiness;

    @Autowired
    private SuperMEAddBusiness meAddBusiness;

    @Autowired
    private LTPDeleteBusiness ltpDeleteBusiness;

    /**
     * Compares the query results in database and the query result from adapter, and stores the results.
     *
     * @param neId neId
     * @param response the query result from adapter
     *
     * @return the result
     *
     * @throws ServiceException ServiceException
     */
    public TaskResult<ManagedElementDO> addMeAndLtp(String neId, Map<String, Object> response) throws ServiceException {
        TaskResult<ManagedElementDO> result = null;

        // An empty neId yields a TaskResult holding a new blank ManagedElementDO and a service
        // exception, so callers get a failed result and no exception is thrown.
        if (StringUtils.isEmpty(neId)) {
            result =
                new TaskResult<ManagedElementDO>(new ManagedElementDO(), ServiceExceptionUtil
                    .getServiceException("brs.sync.managedelement.mess", NEID_IS_EMPTY),
                    NEID_IS_EMPTY);
            LOGGER.error("addMeAdnLtp neId is empty");
            return result;
        }

        // queryNeFromRssDB returns null both when the element is absent and when the query throws,
        // so both cases end in this same failed result.
        ManagedElementDO mefromDB = queryNeFromRssDB(neId);
        if (null == mefromDB) {
            result =
                new TaskResult<ManagedElementDO>(new ManagedElementDO(), ServiceExceptionUtil
                    .getServiceException("brs.sync.queryme.failed", MEDO_IS_NULL),
                    MEDO_IS_NULL);
            LOGGER.error("queryNeFromRssDB is null");
            return result;
        }

        // A null or empty response is read as the element having gone on the adapter side: the
        // empty map makes compareMeInfo move the element to the recycle bin, and its LTPs are left
        // untouched.
        if (null == response || response.isEmpty()) {
            Map<String, Object> mefromAdapterMap = new HashMap<>(HASH_MAP_INIT_CAP_FIVE);
            compareMeInfo(mefromDB, mefromAdapterMap);
            // The result wraps the database copy read before the delete, not the state after it.
            ManagedElementDO mefromAdapter = mefromDB;
            result = new TaskResult<ManagedElementDO>(mefromAdapter);
        }
        else {
            // LTPs are only read when there is adapter data to compare them with; a failure here
            // propagates as a ServiceException.
            List<LogicalTerminationPointDO> ltpfromDBtemp = queryLtpMessFromDB(neId);
            result = dealResourceMessToDB(response, mefromDB, ltpfromDBtemp, neId);
        }

        LOGGER.warn("SyncManagementElementMo :: end compare and sync the resource from brsdb and adapter");
        return result;
    }

    /**
     * Returns the first non-recycle-bin element with this id, or null when none exists or the
     * query throws a ServiceException, which is logged.
     */
    private ManagedElementDO queryNeFromRssDB(String uuid) {
        LOGGER.warn("Sync :: start query me, the meID is {}", uuid);
        try {
            Map<String, String> queryParams = new HashMap<>(1);
            queryParams.put("recyelebin", "exclude");
            List<ManagedElementDO> dbRecords = meQueryBusiness.queryMEByIDs(Arrays.asList(uuid), queryParams);

            if (CollectionUtils.isEmpty(dbRecords)) {
                LOGGER.error("the ne [{}] doesn't exist", uuid);
                return null;
            }
            // Only one id is queried, so the first record is taken as the element.
            ManagedElementDO me = dbRecords.get(0);
            LOGGER.warn("Sync :: end query me, the me is {}", JsonUtil.toJson(me));
            return me;
        }
        catch (ServiceException e) {
            LOGGER.error("query ne [{}] failed, exception: ", uuid, e);
            return null;
        }
    }

    /**
     * Lists LTPs with the given meID, leaving out recycle-bin records; an empty page yields a new
     * empty list, so later loops never see null from this method.
     */
    private List<LogicalTerminationPointDO> queryLtpMessFromDB(String uuid) throws ServiceException {
        LOGGER.warn("SyncManagementElementMo :: start query ltp from brsdb and the input meID is {}", uuid);

        Map<String, String> queryParams = new HashMap<>(HASH_MAP_INIT_CAP_TWO);
        queryParams.put("meID", uuid);
        queryParams.put("recyelebin", "exclude");
        PageResult<LogicalTerminationPointDO> dbRecords = ltpGetBusiness.queryLTPByBase(queryParams, null);

        List<LogicalTerminationPointDO> ltps = dbRecords.getPageObj();

        if (CollectionUtils.isEmpty(ltps)) {
            LOGGER.warn("can't find ltp from db");
            return new ArrayList<>();
        }

        LOGGER.warn("SyncManagementElementMo :: end query ltp from brsdb and the return me is {}", ltps.toString());
        return ltps;
    }

    /**
     * With an empty adapter map the element is moved to the recycle bin; otherwise the adapter
     * attributes overwrite the stored ones and the result is written back. Delete failures are
     * logged and swallowed.
     */
    private void compareMeInfo(ManagedElementDO mefromDB, Map<String, Object> mefromAdapterMap)
        throws ServiceException {
        if (mefromAdapterMap.isEmpty()) {
            try {
                meDeleteBusiness.deleteToRecycleBin(mefromDB.getId());
                LOGGER.warn("Batch delete ne success, ids [{}]", mefromDB.getId());
            }
            catch (ServiceException e) {
                LOGGER.error("Batch delete ne failed, the ne is {} ,the reason is ", JsonUtil.toJson(mefromDB), e);
            }
        }
        else
        {
            LOGGER.warn("SyncManagementElementMo :: do update me method and the meID is {}", mefromDB.getId());
            // The JSON round trip turns the DO into a mutable map keyed by its JSON property
            // names, so adapter keys only take effect when they match those names.
            Map<String, Object> mefromDBMap = JsonUtil.fromJson(JsonUtil.toJson(mefromDB), Map.class);
            LOGGER.warn("SyncManagementElementMo :: the me before update is {}", mefromDBMap.toString());
            for (Map.Entry<String, Object> entry : mefromAdapterMap.entrySet()) {
                // Update all attributes except ID
                if (!StringUtils.equalsIgnoreCase("id", entry.getKey())) {
                    // Example: DB {"id":"X","name":"old"} with adapter {"id":"Y","name":"NE1"}
                    // becomes {"id":"X","name":"NE1"}, keeping the stored id.
                    mefromDBMap.put(entry.getKey(), entry.getValue());
                }
            }
            LOGGER.warn("SyncManagementElementMo :: the me after update is {}", mefromDBMap.toString());
            // Converting back to ManagedElementDO drops map keys the class does not map, depending
            // on the JsonUtil settings.
            ManagedElementDO mefromAdapterResult = JsonUtil.fromJson(JsonUtil.toJson(mefromDBMap), ManagedElementDO.class);
            fillUpdateMeInfoToBRSDB(mefromAdapterResult);

        }
    }

    /**
     * Writes one element through batchAddME as an update; a ServiceException is logged and not
     * passed on.
     */
    private void fillUpdateMeInfoToBRSDB(ManagedElementDO mefromAdapter) throws ServiceException {
        List<ManagedElementDO> managedElementDOList = new ArrayList<>(1);
        managedElementDOList.add(mefromAdapter);
        try {
            meAddBusiness.batchAddME(managedElementDOList);
        }
        catch (ServiceException e) {
            LOGGER.error("Batch update ne failed,  the ne is {}, the reason is ", JsonUtil.toJson(mefromAdapter), e);
        }
    }

    private TaskResult<ManagedElementDO> dealResourceMessToDB(Map<String, Object> object,
        ManagedElementDO mefromDB, List<LogicalTerminationPointDO> ltpfromDB, String neId)
        throws ServiceException {
        // Reserialising the "ne" and "ltp" values converts whatever object types the response
        // holds into a plain map and a list of maps.
        String neJson = JsonUtil.toJson(object.get("ne"));
        String ltpJson = JsonUtil.toJson(object.get("ltp"));

        Map<String, Object> mefromAdapterMap = JsonUtil.fromJson(neJson, Map.class);
        List<Map<String, Object>> ltp = JsonUtil.fromJson(ltpJson, new TypeReference<List<Map<String, Object>>>() { });

        // The element is handled before the LTPs; since its write errors are swallowed, LTP sync
        // still runs after a failed element update.
        compareMeInfo(mefromDB, mefromAdapterMap);
        combineLtpInfo(ltpfromDB, ltp, neId);

        // Like the empty-response path, the result carries the element as first read from the
        // database.
        ManagedElementDO mefromAdapter = mefromDB; // Returns mefromDB directly
        return new TaskResult<ManagedElementDO>(mefromAdapter);
    }

    /**
     * Builds the id lists that decide which LTPs are updated, added or deleted, then runs
     * add/update before delete on those same lists.
     */
    private void combineLtpInfo(List<LogicalTerminationPointDO> ltpfromDBtemp, List<Map<String, Object>> ltp,
        String neId)
        throws ServiceException {
        List<String> ltpIdFromDB = new ArrayList<>(ltpfromDBtemp.size());

        List<String> ltpIdFromAdapter = new ArrayList<>(ltp.size());

        for (LogicalTerminationPointDO ltpMO : ltpfromDBtemp) {
            // Only LTPs with an owner are compared against the adapter data
            if (StringUtils.isNotEmpty(ltpMO.getOwner())) {
                // A stored LTP with an empty owner is left out of this list, so it is never
                // deleted, and an adapter LTP with the same id goes down the add path instead of
                // update.
                ltpIdFromDB.add(ltpMO.getId());
            }
        }

        for (Map<String, Object> t : ltp) {
            // Adapter ids are taken as given; the later contains checks on these lists compare
            // them case-sensitively.
            ltpIdFromAdapter.add((String) t.get("id"));
        }

        LOGGER.warn("SyncManagementElementMo :: the ltpId list from brsdb is {}", ltpIdFromDB.toString());
        LOGGER.warn("SyncManagementElementMo :: the ltpId list from adapterservice is {}",
            ltpIdFromAdapter.toString());

        fillInAddLtpLists(ltpIdFromAdapter, ltpIdFromDB, ltpfromDBtemp, ltp, neId);

        fillDeleteLtpLists(ltpIdFromAdapter, ltpIdFromDB, ltpfromDBtemp);
    }

    /**
     * Collects stored LTPs whose id the adapter did not report. Example: DB ids [A, B] and adapter
     * ids [A] lead to B being moved to the recycle bin. The id is matched back to its DO ignoring
     * case, and the delete call is made even when the list is empty.
     */
    private void fillDeleteLtpLists(List<String> ltpIdFromAdapter, List<String> ltpIdFromDB,
        List<LogicalTerminationPointDO> ltpfromDBtemp)
        throws ServiceException {
        List<LogicalTerminationPointDO> deleLtpList = new ArrayList<>(ARRAY_INIT_CAP);
        for (String ltpId : ltpIdFromDB) {
            if (!ltpIdFromAdapter.contains(ltpId)) {
                for (LogicalTerminationPointDO logicalTerminationPointDO : ltpfromDBtemp) {
                    if (logicalTerminationPointDO.getId().equalsIgnoreCase(ltpId)) {
                        deleLtpList.add(logicalTerminationPointDO);
                    }
                }
            }
        }
        deleteLtpMessFromBrsDB(deleLtpList);
    }

    /**
     * For each adapter id, a stored match is merged into an update, while an unknown id is turned
     * into a new LTP tied to neId. Updates are written before additions, and each batch only when
     * it has entries.
     */
    private void fillInAddLtpLists(List<String> ltpIdFromAdapter, List<String> ltpIdFromDB,
        List<LogicalTerminationPointDO> ltpfromDBtemp, List<Map<String, Object>> ltp, String neId)
        throws ServiceException {
        LTPRoleTranslater roleTranslater = new LTPRoleTranslater();

        List<LogicalTerminationPointDO> addLtpList = new ArrayList<>();
        List<LogicalTerminationPointDO> updLtpList = new ArrayList<>();
        for (String ltpId : ltpIdFromAdapter) {
            if (ltpIdFromDB.contains(ltpId)) { // Check whether the LTP is in the database
                for (Map<String, Object> t : ltp) {
                    if (t.get("id").equals(ltpId)) {

                        // Returns null when no stored DO matches ignoring case, in which case this
                        // adapter entry adds nothing.
                        LogicalTerminationPointDO ltpMO = fillInUpdateLtpLists(t, ltpId, ltpfromDBtemp);
                        if (null != ltpMO) {
                            // These three fields are also pushed one by one through RSSProxy
                            // before the batch update, so an empty value is written as an explicit
                            // null.
                            updateLtpSingleProperty(ltpId, "refTrunkLTP", ltpMO.getRefTrunkLTP());
                            updateLtpSingleProperty(ltpId, "refParentLTP", ltpMO.getRefParentLTP());
                            updateLtpSingleProperty(ltpId, "IP.addrv4", ltpMO.getIpAddress());
                            updLtpList.add(ltpMO);
                            // Only the first adapter entry with this id is used on the update
                            // path; on the add path there is no break, so duplicate entries each
                            // produce an add.
                            break;
                        }
                    }
                }
            }
            else {
                for (Map<String, Object> t : ltp) {
                    if (t.get("id").equals(ltpId)) {
                        // The new LTP is tied to the element being synced, whatever meID the
                        // adapter sent, and its role is converted before the map becomes a DO.
                        t.put("meID", neId);
                        Integer role = (Integer) roleTranslater.onlyTranslateToSuper(t.get(ROLE), null, null);
                        t.put(ROLE, role);

                        LogicalTerminationPointDO logicalTerminationPointDO =
                                JsonUtil.fromJson(JsonUtil.toJson(t), LogicalTerminationPointDO.class);
                        addLtpList.add(logicalTerminationPointDO);
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(updLtpList)) {
            updateLtpMessToBrsDB(updLtpList);
        }
        if (!CollectionUtils.isEmpty(addLtpList)) {
            addLtpMessToBrsDB(addLtpList);
        }
    }

    /**
     * Overlays one adapter LTP map on the stored DO with the same id: role is translated, id and
     * meID keep their stored values (keys matched ignoring case), and every other key is copied.
     * Example: stored {"id":"L1","meID":"M","name":"a"} with adapter
     * {"id":"L1","meID":"Z","name":"b"} gives {"id":"L1","meID":"M","name":"b"}.
     */
    private LogicalTerminationPointDO fillInUpdateLtpLists(Map<String, Object> t, String ltpId,
        List<LogicalTerminationPointDO> ltpfromDBtemp)
        throws ServiceException {
        for (LogicalTerminationPointDO logicalTerminationPointDO : ltpfromDBtemp) {
            if (ltpId.equalsIgnoreCase(logicalTerminationPointDO.getId())) {
                Map<String, Object> logicalTerminationPointDOMap =
                    JsonUtil.fromJson(JsonUtil.toJson(logicalTerminationPointDO), Map.class);
                for (Map.Entry<String, Object> entry : t.entrySet()) {
                    if (StringUtils.equalsIgnoreCase(ROLE, entry.getKey())) {
                        LTPRoleTranslater roleTranslater = new LTPRoleTranslater();
                        Integer role = (Integer) roleTranslater.onlyTranslateToSuper(entry.getValue(), null, null);
                        logicalTerminationPointDOMap.put(ROLE, role);
                    }
                    else if (!StringUtils.equalsIgnoreCase("id", entry.getKey()) && !StringUtils
                        .equalsIgnoreCase("meID",
                            entry.getKey())) {
                        logicalTerminationPointDOMap.put(entry.getKey(), entry.getValue());
                    }
                }

                return JsonUtil.fromJson(JsonUtil.toJson(logicalTerminationPointDOMap), LogicalTerminationPointDO.class);
            }
        }
        return null;
    }

    /**
     * Merges entries that share an id into one request per id before writing; the write order
     * follows the HashMap iteration order.
     */
    private void updateLtpMessToBrsDB(List<LogicalTerminationPointDO> updateLtpList)
        throws ServiceException {

        Map<String, LogicalTerminationPointDO> ltpsRequset = new HashMap<>(updateLtpList.size());
        for (LogicalTerminationPointDO ltpDO : updateLtpList) {
            integrateRequest(ltpsRequset, ltpDO);
        }

        List<LogicalTerminationPointDO> ltps = new ArrayList<>(ltpsRequset.size());

        for (Map.Entry<String, LogicalTerminationPointDO> entry : ltpsRequset.entrySet()) {
            ltps.add(entry.getValue());
        }

        LOGGER.warn("SyncManagementElementMo :: do update ltp method and the updateltpList is {}",
            updateLtpList.toString());
        try {
            ltpAddBusiness.batchAddLTP(ltps);
        }
        catch (ServiceException e) {
            // The failure log shows the list before merging, not the merged list that was sent.
            LOGGER.error("Batch update ltp failed, the ltp is {}, the reason is ", JsonUtil.toJson(updateLtpList), e);
        }
    }

    /**
     * Keeps the first DO seen for each id and folds later ones into it field by field.
     */
    private void integrateRequest(Map<String, LogicalTerminationPointDO> ltpsRequset, LogicalTerminationPointDO newLtp) {
        String id = newLtp.getId();
        LogicalTerminationPointDO oldLtp = ltpsRequset.get(id);
        if (null == oldLtp) {
            ltpsRequset.put(id, newLtp);
            return;
        }

        // For each listed field a later non-null value replaces the earlier one: names "a" then
        // null keep "a", names "a" then "b" end as "b". Fields not listed here keep the first
        // entry's value.
        oldLtp.setMeID(getValue(oldLtp.getMeID(), newLtp.getMeID()));
        oldLtp.setOperState(getValue(oldLtp.getOperState(), newLtp.getOperState()));
        oldLtp.setAdminState(getValue(oldLtp.getAdminState(), newLtp.getAdminState()));
        oldLtp.setName(getValue(oldLtp.getName(), newLtp.getName()));
        oldLtp.setLogicalType(getValue(oldLtp.getLogicalType(), newLtp.getLogicalType()));
        oldLtp.setLayerRate(getValue(oldLtp.getLayerRate(), newLtp.getLayerRate()));
        oldLtp.setIpAddress(getValue(oldLtp.getIpAddress(), newLtp.getIpAddress()));
        oldLtp.setIpMask(getValue(oldLtp.getIpMask(), newLtp.getIpMask()));
        oldLtp.setNativeID2(getValue(oldLtp.getNativeID2(), newLtp.getNativeID2()));
        oldLtp.setLogicalType(getValue(oldLtp.getLogicalType(), newLtp.getLogicalType()));
        oldLtp.setNativeID(getValue(oldLtp.getNativeID(), newLtp.getNativeID()));
        oldLtp.setPhyBW(getValue(oldLtp.getPhyBW(), newLtp.getPhyBW()));
        oldLtp.setDirection(getValue(oldLtp.getDirection(), newLtp.getDirection()));
        oldLtp.setOwner(getValue(oldLtp.getOwner(), newLtp.getOwner()));
        oldLtp.setMacAddress(getValue(oldLtp.getMacAddress(), newLtp.getMacAddress()));
        oldLtp.setSignalTypeCapability(getValue(oldLtp.getSignalTypeCapability(), newLtp.getSignalTypeCapability()));
        oldLtp.setIpv6Address(getValue(oldLtp.getIpv6Address(), newLtp.getIpv6Address()));
        oldLtp.setLogicalTerminationPointID(getValue(oldLtp.getLogicalTerminationPointID(), newLtp.getLogicalTerminationPointID()));
        oldLtp.setUsageState(getValue(oldLtp.getUsageState(), newLtp.getUsageState()));
        oldLtp.setMemberRole(getValue(oldLtp.getMemberRole(), newLtp.getMemberRole()));
        oldLtp.setRole(getValue(oldLtp.getRole(), newLtp.getRole()));
        oldLtp.setFrameId(getValue(oldLtp.getFrameId(), newLtp.getFrameId()));
    }

    /**
     * Prefers the new value and falls back to the old one only when the new one is null, so an
     * empty string still replaces a value.
     */
    private <T> T getValue(T oldvalue, T newValue)
    {
        return Objects.isNull(newValue) ? oldvalue : newValue;
    }

    /**
     * Moves the given LTPs to the recycle bin by id in one call; a ServiceException is logged and
     * not rethrown.
     */
    private void deleteLtpMessFromBrsDB(List<LogicalTerminationPointDO> deleteLtpList) throws ServiceException {
        try {
            List<String> idList = new ArrayList<>();
            for (LogicalTerminationPointDO ltpDO : deleteLtpList) {
                String id = ltpDO.getId();
                idList.add(id);
            }
            ltpDeleteBusiness.deleteToRecycleBin(idList);
            LOGGER.warn("Batch delete ltp success, ids [{}]", JsonUtil.toJson(idList));
        }
        catch (ServiceException e) {
            LOGGER.error("Batch delete ltp failed, the ltp is {}, the reason is ", JsonUtil.toJson(deleteLtpList), e);
        }
    }

    /**
     * Adds the new LTPs in one batch; a ServiceException is logged and not rethrown.
     */
    private void addLtpMessToBrsDB(List<LogicalTerminationPointDO> addLtpList) throws ServiceException {
        try {
            ltpAddBusiness.batchAddLTP(addLtpList);
        }
        catch (ServiceException e) {
            LOGGER.error("Batch add ltp failed, the ltp is {}, the reason is ", JsonUtil.toJson(addLtpList), e);
        }
    }

    /**
     * Sends a one-element array to RSSProxy for the FixedNetworkLTP type, setting one column on
     * the LTP with this resId.
     */
    private void updateLtpSingleProperty(String resId, String column, String value) {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put("resId", resId);
        if (StringUtils.isEmpty(value)) {
            objectNode.set(column, NullNode.getInstance());
        }
        else {
            objectNode.put(column, value);
        }
        ArrayNode arrayNode = objectMapper.createArrayNode();
        arrayNode.add(objectNode);
        try {
            RSSProxy.updateResources("FixedNetworkLTP", arrayNode);
        }
        catch (ServiceException e) {
            // Only the exception message is logged, and the caller carries on with the next
            // property and the batch update.
            LOGGER.error("Update FixedNetworkLTP {} failed, {}", column, e.getMessage());
        }
    }
}
