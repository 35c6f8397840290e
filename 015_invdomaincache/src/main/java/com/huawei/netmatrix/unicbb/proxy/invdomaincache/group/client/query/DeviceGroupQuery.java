/*
 * Fetches every device group of one category from the groups REST endpoint by following
 * marker-based paging. Each GET asks for up to 20 groups without recursion. The marker from each
 * page is written back into the same parameter object, so the next GET continues from where the
 * last page ended. The loop runs while a page reports itself truncated, and the pages are merged
 * into one list in arrival order.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.DeviceGroup;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.GroupPageData;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.util.RestfulToolUtils;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * build entity : Device Group Query
 */
public final class DeviceGroupQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceGroupQuery.class);

    private DeviceGroupQuery() {
    }

    /**
     * query DeviceGroups
     *
     * @param categoryId category id
     * @return device group list
     * @throws ServiceException ServiceException
     */
    public static List<DeviceGroup> queryDeviceGroups(int categoryId) throws ServiceException {
        RestfulParametes restParam = RestfulToolUtils.newRequestParm();
        restParam.put("limit", "20");
        restParam.put("need-recursive", "false");
        // The first request carries an empty marker, and each later request replaces it with the
        // marker returned by the previous page.
        restParam.put("marker", "");

        // The category id goes into the path, so 7 gives /rest/resource/v2/groups/category/7.
        String url = String.format(Locale.ENGLISH, "/rest/resource/v2/groups/category/%s", categoryId);
        List<DeviceGroup> allDeviceGroup = new ArrayList<>();
        boolean isTruncated = true;
        while (isTruncated) {
            String response = RestfulToolUtils.excuteGet(url, restParam);
            GroupPageData groupPageData = JsonUtil.fromJson(response, new TypeReference<GroupPageData>() {
            });
            // A null parse result ends paging without an exception, so the caller gets the groups
            // gathered so far, which may be an empty list.
            if (groupPageData == null) {
                LOGGER.error("categoryId={},queryGroupData return fail, result is null.", categoryId);
                break;
            }

            // A page with a null or empty group list adds nothing, but its marker and truncation
            // flag still drive the loop.
            if (CollectionUtils.isNotEmpty(groupPageData.getGroups())) {
                allDeviceGroup.addAll(groupPageData.getGroups());
            }
            restParam.put("marker", groupPageData.getMarker());
            isTruncated = groupPageData.isTruncated();
        }
        return allDeviceGroup;
    }
}
