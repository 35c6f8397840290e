/*
 * Removes logical termination points, either into the recycle bin or permanently, and checks
 * whether a TP is still in use before removal. Id lists are cut into chunks of ID_PAGE_SIZE.
 * Deletion by TP id loads each chunk through FixedNetworkLTPProxyImpl and hands the objects to its
 * recycle-bin delete. Deletion by ME pages through the TPs of each chunk of ME ids using a marker.
 * checkLtpIsUsed runs the link check before the virtual aggregation check, and either one raises
 * ResourceIsUsedException.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ErrorResourceUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceIsUsedException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.FilterBuilder;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LTPDeleteBusiness {
    /**
     * Chunk size for id lists: 250 ids are handled as chunks of 100, 100 and 50.
     */
    public static final int ID_PAGE_SIZE = 100;
    private static final Logger LOGGER = LoggerFactory.getLogger(LTPDeleteBusiness.class);

    @Autowired
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxyImpl;
    @Autowired
    private LinkProxyBusiness linkProxyBusiness;
    @Autowired
    private TPRelationObjectQueryDao tpRelationObjectQueryDao;

    /**
     * Does nothing for a null or empty list. Each chunk is queried first because the recycle-bin
     * call takes full objects rather than ids.
     */
    public void deleteToRecycleBin(List<String> idsLst) throws ServiceException {
        if (CollectionUtils.isNotEmpty(idsLst)) {
            List<List<String>> splitIdList = ListUtil.splitList(idsLst, ID_PAGE_SIZE);
            for (List<String> subIdList : splitIdList) {
                List<FixedNetworkLTPDO> ltpdoList = fixedNetworkLTPProxyImpl.queryLTPByIds(
                        subIdList, "exclude", null);
                fixedNetworkLTPProxyImpl.deleteToRecycleBin(ltpdoList);
            }
        }
    }

    /**
     * Moves every TP on the given MEs to the recycle bin, whereas delLtpByMeIds below deletes them
     * permanently.
     */
    public void delLtpToRecycleBinByMeIds(List<String> meIds) throws ServiceException {
        deleteByMe(meIds, true);
    }

    public void delLtpByMeIds(List<String> meIds) throws ServiceException {
        deleteByMe(meIds, false);
    }

    /**
     * For each chunk of ME ids, builds a meID filter and queries page by page. The marker from
     * each page is stored in conditionMap before the next query, so paging resumes where it
     * stopped. The do-while runs at least one query per chunk and stops once the page result
     * reports its end.
     */
    private void deleteByMe(List<String> meIds, boolean isToRecylebin)
            throws ServiceException {
        List<List<String>> splitIdList = ListUtil.splitList(meIds, ID_PAGE_SIZE);

        for (List<String> subIdList : splitIdList) {
            Map<String, String> conditionMap = new HashMap<>();
            conditionMap.put("meID",
                    FilterBuilder.getInstance().buildFilterStr(subIdList));
            PageResult<FixedNetworkLTPDO> pageResult = null;
            do {
                pageResult = fixedNetworkLTPProxyImpl.queryLTPByBase(conditionMap, false);
                conditionMap.put("marker", pageResult.getMarker());
                if (CollectionUtils.isNotEmpty(pageResult.getPageObj())) {
                    // Recycle-bin deletion takes the objects themselves; permanent deletion takes
                    // only their resId values.
                    if (isToRecylebin) {
                        fixedNetworkLTPProxyImpl.deleteToRecycleBin(pageResult.getPageObj());
                    } else {
                        List<String> ltpIds = pageResult.getPageObj().stream()
                                .map(NceBaseResourceDO::getResId).collect(Collectors.toList());
                        fixedNetworkLTPProxyImpl.delete(ltpIds);
                    }
                } else {
                    // An empty page is only logged, and the loop still consults isNotEnd.
                    LOGGER.warn("Cannot find ltp in rmservice for me:{}", subIdList.toString());
                }
            } while (pageResult.isNotEnd());
        }
    }

    /**
     * check whether the ltp is used by link or by virtual aggregation tp
     *
     * @param uuid the uuid of ltp
     */
    public void checkLtpIsUsed(String uuid) throws ServiceException {
        checkLtpIsUsedByLink(uuid);
        checkLtpIsUsedByVirtualAggTp(uuid);
    }

    /**
     * Use by any link raises ResourceIsUsedException, naming an LTP used by a link.
     */
    private void checkLtpIsUsedByLink(String uuid) throws ServiceException {
        if (linkProxyBusiness.isLtpUsingByLink(Arrays.asList(uuid))) {
            String detailSrcResName = ErrorResourceUtil.getResourceName(ResourceNameConst.LTP.getName());
            String detailDstResName = ErrorResourceUtil.getResourceName(ResourceNameConst.LINK.getName());
            throw new ResourceIsUsedException(detailSrcResName, detailDstResName);
        }
    }

    /**
     * First loads the TP's aggregation data, and a missing TP fails with unicbb.tp.notexist. If
     * any virtual aggregation TP contains it, only the first one's name appears in the error.
     */
    private void checkLtpIsUsedByVirtualAggTp(String uuid) throws ServiceException {
        LogicalTerminationPointDO ltp = tpRelationObjectQueryDao.queryLtpVTPInfo(uuid);
        if (ltp == null) {
            throw new ResourceNotExistException("unicbb.tp.notexist");
        }

        List<FixedNetworkLTPDO> vtpList = tpRelationObjectQueryDao.queryVirtualAggTp(ltp);
        if (CollectionUtils.isNotEmpty(vtpList)) {
            String vltpName = vtpList.get(0).getName();

            LOGGER.error("delete ltp:the ltp {} is in vtp {}.", uuid, vltpName);
            final String detailSrcResName = ErrorResourceUtil.getResourceName(ResourceNameConst.LTP.getName()) + ":" + ltp.getName();
            final String detailDstResName = ErrorResourceUtil.getResourceName(ResourceNameConst.LTP.getName()) + ":" + vltpName;
            throw new ResourceIsUsedException(detailSrcResName, detailDstResName);
        }
    }
}
