/*
 * Reads IGP links in the LinkMO model. Lookups by ID, by parameters and by Condition all go
 * through IGPLinkQueryBusiness, which returns IGPLinkNceDO records. transToSuperModelAndQueryState
 * then converts those records into LinkMOs. Paged results keep their total, truncation flag and
 * marker while only the page contents are converted. The protected hooks tell AbstractInvDao which
 * logger, model classes and recycle-bin setting to use, and queryCtrlByIgpLinkId goes from a link
 * to the controller that owns it.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.IGPLinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.ResourceType;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.util.OwnerIdUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.IGPLinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class IGPLinkInvDao extends AbstractInvDao<LinkMO> {
    private static final Logger LOGGER = LoggerFactory.getLogger(IGPLinkInvDao.class);
    @Lazy
    @Autowired
    private IGPLinkQueryBusiness igpLinkQueryBusiness;
    @Lazy
    @Autowired
    private ControllerDao controllerDao;

    public IGPLinkInvDao() {
    }

    /**
     * The single ID is wrapped in a one-element list and looked up with includeRecycle set to
     * false. The result is null when nothing matches, and only the first element is returned if
     * the lookup yields several.
     */
    public LinkMO queryMOById(String uuid) throws ServiceException {
        List<LinkMO> linkMOS = this.queryMOByIds(Collections.singletonList(uuid), false);
        if (CollectionUtils.isEmpty(linkMOS)) {
            return null;
        } else {
            return linkMOS.get(0);
        }
    }

    /**
     * Returns null and logs an error when the link does not exist. Otherwise the controller ID is
     * resolved from the link's owner and ID under the IGP_LINK resource type, and the controller
     * comes from ControllerDao.
     */
    public ControllerMO queryCtrlByIgpLinkId(String igpLinkId) throws ServiceException {
        LinkMO rsp = this.queryMOById(igpLinkId);
        if (null == rsp) {
            LOGGER.error("queryCtrlByIgpLinkId return is null.");
            return null;
        } else {
            String controllerId = OwnerIdUtil.queryOwnerIdByResId(rsp.getOwner(), rsp.getId(), ResourceType.IGP_LINK);
            return this.controllerDao.getMOById(controllerId);
        }
    }

    protected List<LinkMO> queryMOByIds(List<String> uuids, boolean includeRecycle) throws ServiceException {
        // An empty parameter map is passed, so the lookup relies on the ID list alone.
        Map<String, String> queryParams = new HashMap();
        List<IGPLinkNceDO> igpLinkNceDOS = this.igpLinkQueryBusiness.queryByIDs(uuids, queryParams);
        return this.igpLinkQueryBusiness.transToSuperModelAndQueryState(igpLinkNceDOS);
    }

    protected PageResult<LinkMO> queryPageMOByParam(Map<String, String> paramMap) throws ServiceException {
        // The caller's map is copied, so it is never the instance passed on; a null or empty
        // paramMap becomes a fresh empty map.
        Map<String, String> map = MapUtils.isNotEmpty(paramMap) ? new HashMap(paramMap) : new HashMap();
        PageResult<IGPLinkNceDO> pageResult = this.igpLinkQueryBusiness.queryResourceByParam((Map)map);
        return this.translateToSuperPageResult(pageResult);
    }

    /**
     * Total, truncation flag and marker are copied unchanged; only the page objects are converted
     * to LinkMO.
     */
    private PageResult<LinkMO> translateToSuperPageResult(PageResult<IGPLinkNceDO> pageResult) throws ServiceException {
        PageResult<LinkMO> superPageResult = new PageResult();
        superPageResult.setTotalNum(pageResult.getTotalNum());
        superPageResult.setTrunk(pageResult.isTrunk());
        superPageResult.setMarker(pageResult.getMarker());
        superPageResult.setPageObj(this.igpLinkQueryBusiness.transToSuperModelAndQueryState(pageResult.getPageObj()));
        return superPageResult;
    }

    public PageResult<LinkMO> queryPageMOByFilter(Map<String, String> paramMap, Condition condition) throws ServiceException {
        // Uses the same copy-or-empty handling as queryPageMOByParam, then filters by the given
        // Condition.
        Map<String, String> map = MapUtils.isNotEmpty(paramMap) ? new HashMap(paramMap) : new HashMap();
        PageResult<IGPLinkNceDO> pageResult = this.igpLinkQueryBusiness.queryLinksByCondition(condition, map);
        return this.translateToSuperPageResult(pageResult);
    }

    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Reports to AbstractInvDao that IGP links have no recycle bin.
     */
    protected boolean supportRecycleBin() {
        return false;
    }

    /**
     * Together with getSuperClass, names the pair of models this DAO converts between:
     * IGPLinkNceDO records in, LinkMO out.
     */
    protected Class<?> getNCEClass() {
        return IGPLinkNceDO.class;
    }

    protected Class<?> getSuperClass() {
        return LinkMO.class;
    }
}
