/*
 * Translates LTP identifiers and looks up LTP records for other inventory code. The e2i and i2e
 * methods only delegate to IdTransferUtil with the LTP resource class common name. The query
 * methods each build a fresh FixedNetworkLTPProxyImpl or call LTPProxy, so calls share no state.
 * Base-filter lookups add the "recyelebin"="include" entry to the filter. When several records
 * match, they keep the one with the smallest delete time, which puts records without a delete time
 * ahead of any with a positive one.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.mediation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.constant.ResourceClass;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.mediation.NeIdUtils;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.LTPProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.IdTransferUtil;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LtpIdUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(LtpIdUtils.class);

    /**
     * No instances are created; every member is static.
     */
    private LtpIdUtils() {
    }

    /**
     * Delegates to IdTransferUtil.e2i with the LTP resource class common name; the mapping itself
     * lives there.
     */
    public static String e2i(String nativeId) throws ServiceException {
        return IdTransferUtil.e2i(nativeId, ResourceClass.LTP.getCommonName());
    }


    public static String queryLtpIdBySourceIP(String sourceIP) throws ServiceException {
        // A null or empty address is returned as given, without querying, so null stays null; a
        // non-empty address with no match yields "" instead.
        if (StringUtils.isEmpty(sourceIP)) {
            return sourceIP;
        }
        Map<String, String> filter = new HashMap<>();
        filter.put("ipAddress", sourceIP);
        filter.put("recyelebin", "include");
        FixedNetworkLTPProxyImpl fixedNetworkLTPProxy = new FixedNetworkLTPProxyImpl();
        PageResult<FixedNetworkLTPDO> pageResult = fixedNetworkLTPProxy.queryLTPByBase(filter);
        List<FixedNetworkLTPDO> ltpList = pageResult.getPageObj();
        if (CollectionUtils.isEmpty(ltpList)) {
            LOGGER.warn("resource not found: {}", sourceIP);
            return "";
        }
        // Sorts the returned page in place by delete time, ascending, with null counted as 0; e.g.
        // delete times [1700, null, 300] order as null, 300, 1700, so the record without a delete
        // time is taken.
        ltpList.sort(Comparator.comparingLong(ltp -> ltp.getDeleteTime() == null ? 0L : ltp.getDeleteTime().longValue()));
        String ltpId = ltpList.get(0).getResId();
        LOGGER.info(MessageFormat.format("queryLtpIdBySouceIP,  sourceIP is: {0}, iid is: {1}.", new Object[] {sourceIP, ltpId}));
        return ltpId;
    }

    /**
     * Reverse of e2i, delegating to IdTransferUtil.i2e with the same resource class name.
     */
    public static String i2e(String resId) throws ServiceException {
        return IdTransferUtil.i2e(resId, ResourceClass.LTP.getCommonName());
    }

    /**
     * Looks the name up through LTPProxy.queryName; a null or empty name is logged and turned into
     * "", so the result is never null.
     */
    public static String queryLtpNameById(String iid) throws ServiceException {
        LOGGER.info("i2e, iid is : {}", iid);
        String name = LTPProxy.queryName(iid, true);
        if (StringUtils.isEmpty(name)) {
            LOGGER.error("query name is null");
            return "";
        }
        LOGGER.warn("i2e, eid is: {}", name);
        return name;
    }

    /**
     * Maps each found LTP's resId to a map of its resId, refParentNE, "Ip.addrv4", nativeID and
     * lsrID; ids with no record get no entry, and a null or empty list returns an empty map
     * without querying.
     */
    public static Map<String, Object> getLtpInfoByIds(List<String> ids) throws ServiceException {
        Map<String, Object> ltpId2ltpMap = new HashMap<>();
        if (CollectionUtils.isEmpty(ids)) {
            return ltpId2ltpMap;
        }
        LOGGER.info("get ltp info, ids is: {}", StringUtils.join(ids.toArray(), ","));
        FixedNetworkLTPProxyImpl fixedNetworkLTPProxy = new FixedNetworkLTPProxyImpl();
        List<FixedNetworkLTPDO> ltpMOList = fixedNetworkLTPProxy.queryLTPByIds(ids, "include", null);
        Iterator<FixedNetworkLTPDO> ltpIterator = ltpMOList.iterator();

        while (ltpIterator.hasNext()) {
            FixedNetworkLTPDO ltpMO = ltpIterator.next();
            Map<String, Object> ltp = new HashMap<>();
            ltp.put("resId", ltpMO.getResId());
            ltp.put("refParentNE", ltpMO.getRefParentNE());
            ltp.put("Ip.addrv4", ltpMO.getAddrv4());
            ltp.put("nativeID", ltpMO.getNativeID());
            // NeIdUtils.getLsrId is called once per LTP with the parent NE reference, so n LTPs
            // cost n such calls.
            ltp.put("lsrID", NeIdUtils.getLsrId(ltpMO.getRefParentNE()));
            // A resId repeated in the query result overwrites the earlier entry.
            ltpId2ltpMap.put(ltpMO.getResId(), ltp);
        }
        return ltpId2ltpMap;
    }

    /**
     * Returns the fields of the first matching LTP after sorting, or null when both meId and name
     * are empty or nothing matches.
     */
    public static Map<String, String> queryLtpsByMeId(String meId, String name) throws ServiceException {
        if (StringUtils.isEmpty(meId) && StringUtils.isEmpty(name)) {
            return null;
        }
        Map<String, String> filter = new HashMap<>();
        // Both keys go into the filter even when one is null or empty, since only the case where
        // both are empty returns early.
        filter.put("name", name);
        filter.put("meID", meId);
        filter.put("recyelebin", "include");
        FixedNetworkLTPProxyImpl fixedNetworkLTPProxy = new FixedNetworkLTPProxyImpl();
        PageResult<FixedNetworkLTPDO> pageResult = fixedNetworkLTPProxy.queryLTPByBase(filter);
        List<FixedNetworkLTPDO> ltpList = pageResult.getPageObj();
        if (CollectionUtils.isEmpty(ltpList)) {
            LOGGER.warn("ltp resource not found: {}", name);
            return null;
        }
        ltpList.sort(Comparator.comparingLong(ltp -> ltp.getDeleteTime() == null ? 0L : ltp.getDeleteTime().longValue()));
        LOGGER.info(MessageFormat.format("queryLtpsByMeId, meId is: {0}, name is: {1}.", new Object[] {meId, name}));
        Map<String, String> res = new HashMap<>();
        res.put("resId", ltpList.get(0).getResId());
        // This map uses the key "IP.addrv4" while getLtpInfoByIds uses "Ip.addrv4", so callers
        // must read each with its own spelling.
        res.put("IP.addrv4", ltpList.get(0).getAddrv4());
        res.put("nativeID", ltpList.get(0).getNativeID());
        res.put("refParentNE", ltpList.get(0).getRefParentNE());
        return res;
    }
}
