/*
 * Translates between a resource's nativeId and its resId by querying the resource store through
 * RSSProxyBean. Both directions fetch every record that matches the given id, sort them by
 * deletetime in ascending order and take the first. Both return the input unchanged when the id is
 * blank or nothing matches.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IdTransferUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(IdTransferUtil.class);
    /**
     * When ownerId equals this value, i2e returns the resId itself instead of the nativeId.
     */
    private static final Long OWNERID = 100L;

    private IdTransferUtil() {

    }

    public static String e2i(String nativeId, String resourceName) throws ServiceException {
        if (StringUtils.isBlank(nativeId)) {
            return nativeId;
        }
        // Only these columns are fetched, which is enough for the sort and the returned id.
        final List<String> fields = Arrays.asList("nativeId", "deletetime", "resId");
        PropertyFilterCondition<String> filterCondition = new PropertyFilterCondition<>();
        // nativeId must match exactly, including letter case.
        filterCondition.setCaseSensitive(true);
        filterCondition.setName("nativeId");
        filterCondition.setValue(nativeId);
        filterCondition.setOperator(Constants.Operator.EQUAL.getOperator());
        List<CaseInsensitiveMap> objs = RSSProxyBean.getResourceByFilter(resourceName, filterCondition, fields);
        if (CollectionUtils.isEmpty(objs)) {
            LOGGER.info("resourceName: {}, from nativeId to resId, can't find nativeId: {}", resourceName, nativeId);
            return nativeId;
        }
        // Sorts the returned list in place. A missing or non-numeric deletetime counts as 0, so
        // such records rank before any record with a positive time. Example: deletetime values
        // absent and 1700 sort as absent, then 1700, and the first record's resId is returned.
        objs.sort(Comparator.comparingLong(o1 -> NumberUtils.toLong(MapUtils.getString(o1,
            "deletetime"), 0L)));
        // A record without resId yields an empty string, not the input.
        final String resId = MapUtils.getString(objs.get(0), "resId", "");
        LOGGER.info("resourceName: {}, from nativeId to resId,  nativeId is: {}, resId is: {}", resourceName, nativeId,
            resId);
        return resId;
    }

    /**
     * Mirrors e2i but looks up by resId, through the overload that takes a property name and
     * value, and also reads ownerId.
     */
    public static String i2e(String resId, String resourceName) throws ServiceException {
        if (StringUtils.isBlank(resId)) {
            return resId;
        }
        final List<String> fields = Arrays.asList("nativeId", "ownerId", "deletetime", "resId");
        List<CaseInsensitiveMap> objs = RSSProxyBean.getResourceByFilter(resourceName, "resId", resId,
            fields);
        if (CollectionUtils.isEmpty(objs)) {
            LOGGER.error("resourceName: {}, from resId to nativeId, can't find resId: {}", resourceName, resId);
            return resId;
        }
        objs.sort(Comparator.comparingLong(o1 -> NumberUtils.toLong(MapUtils.getString(o1,
            "deletetime"), 0L)));

        final Long ownerId = MapUtils.getLong(objs.get(0), "ownerId");
        String nativeId = resId;
        // A missing ownerId is null, which is not equal to 100, so in that case nativeId is
        // returned.
        if (!OWNERID.equals(ownerId)) {
            nativeId = MapUtils.getString(objs.get(0), "nativeId", "");
        }
        LOGGER.info("resourceName: {}, from resId to nativeId, resId is: {}, nativeId is: {}", resourceName, resId,
            nativeId);
        return nativeId;
    }
}
