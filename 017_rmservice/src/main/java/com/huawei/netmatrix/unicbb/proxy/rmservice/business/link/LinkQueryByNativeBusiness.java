/*
 * Looks up link resources by native ID through the injected LinkProxyBusiness. The single-ID
 * lookup asks for only the resId field and returns the first match's ID. A list of fields becomes
 * a "fields" entry in a condition map. The map-based lookup joins the IDs with '|' into strings of
 * limited length, issues one query per string and concatenates the page objects in order.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.link;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LinkQueryByNativeBusiness
{
    private static final Logger LOGGER = LoggerFactory.getLogger(LinkQueryByNativeBusiness.class);
    
    /**
     * Length limit passed to ListUtil.listToStringWithLimit for each '|'-joined native ID string.
     */
    private static final int MAX_NATIVE_ID_STRING_LENGTH = 1110;
    
    @Autowired
    private LinkProxyBusiness linkProxyBusiness;
    
    /**
     * 通过nativeid查询resid
     */
    public String queryLinkIdByNativeId(String nativeId) throws ServiceException
    {
        List<LinkNceDO> linkMOList = queryByNativeId(Arrays.asList(nativeId), Arrays.asList("resId"));
        if (CollectionUtils.isNotEmpty(linkMOList))
        {
            // If several links match, only the first one's resId is returned; null is returned
            // when nothing matches.
            return linkMOList.get(0).getResId();
        }
        return null;
    }
    public List<LinkNceDO> queryByNativeId(List<String> nativeIds, List<String> fields) throws ServiceException
    {
        Map<String, String> conditionMap = new HashMap<>();
        // A null or empty fields list adds no "fields" entry to the map.
        if (CollectionUtils.isNotEmpty(fields))
        {
            conditionMap.put("fields", ListUtil.listToString(fields));
        }
        return  queryByNativeId(nativeIds, conditionMap);
    }
    public List<LinkNceDO> queryByNativeId(List<String> nativeIds, Map<String, String> condition) throws ServiceException
    {
        List<LinkNceDO> linkNceDOList = new ArrayList<>();
        // 判空
        if (CollectionUtils.isEmpty(nativeIds))
        {
            LOGGER.warn("LinkInvDao::queryLinkBynativeIDs faild, nativeIds is null or empty!!");
            return linkNceDOList;
        }
        // 以|分开，然后list转成有限字符串
        List<String> subNativeIDList = ListUtil.listToStringWithLimit(nativeIds, "|", MAX_NATIVE_ID_STRING_LENGTH);
        // 循环进行网络连接资源查询
        for (String nativeIdStr : subNativeIDList)
        {
            // The caller's map is reused and its nativeID entry is overwritten on each pass, so
            // after the call it holds the last chunk.
            condition.put("nativeID", nativeIdStr);
            PageResult<LinkNceDO> pageResult = linkProxyBusiness.query(condition);
            // pageResult must be non-null; an empty page for a chunk adds nothing.
            if (CollectionUtils.isNotEmpty(pageResult.getPageObj()))
            {
                linkNceDOList.addAll(pageResult.getPageObj());
            }
        }
        return linkNceDOList;
    }
}
