/*
 * Reads forwarding domains from inventory for callers that need domain models. Paged queries go
 * through FDGetBusiness. Lookups by id build their own RSSProxyBean per call and translate FDNceDO
 * results into ForwardingDomainMO. When managementElementIDs is wanted, they join the FDHasNEs
 * relation. On top of these sit name lookups, nested-domain merging and an NE-to-domains map built
 * from a single batched domain query.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ComplexResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.FdDOModelUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FDInvDao {

    /**
     * Serves both as a field name to test for in requested field lists and as the alias of the
     * joined relation that fills the NE ids.
     */
    public static final String MANAGEMENT_ELEMENT_I_DS = "managementElementIDs";
    @Autowired
    private FDGetBusiness fdGetBusiness;

    @Autowired
    private NeInvQueryDao neInvQueryDao;

    /**
     * queryPageMOByParam.
     *
     * @param paramMap Map<String,String>
     * @return ComplexResult<ForwardingDomainMO>
     * @throws ServiceException ServiceException
     */
    public ComplexResult<ForwardingDomainMO> queryPageMOByParam(Map<String, String> paramMap) throws ServiceException {
        // Repackages the page from FDGetBusiness into a ComplexResult without changing its marker,
        // data or total.
        PageResult<ForwardingDomainMO> result = fdGetBusiness.getFDs(paramMap);
        return new ComplexResult<>(result.isTrunk(), result.getMarker(), result.getPageObj(), result.getTotalNum());
    }

    /**
     * queryPageMOByParam.
     *
     * @param restfulParametes restful parameters
     * @return ComplexResult<ForwardingDomainMO>
     * @throws ServiceException ServiceException
     */
    public ComplexResult<ForwardingDomainMO> queryPageMOByParam(RestfulParametes restfulParametes)
        throws ServiceException {
        // Same repackaging as the map-based overload, but the page comes from raw REST parameters.
        PageResult<ForwardingDomainMO> result = fdGetBusiness.getFDPageResult(restfulParametes);
        return new ComplexResult<>(result.isTrunk(), result.getMarker(), result.getPageObj(), result.getTotalNum());
    }

    /**
     * Reads every page. The fields are limited to id, name and controllerID, and isLoadME is
     * false, so NE lists are not loaded.
     */
    public List<ForwardingDomainMO> queryAllFdContainIdAndName() throws ServiceException {
        List<ForwardingDomainMO> fdList = new ArrayList<>();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fields", "id,name,controllerID");
        paramMap.put("isLoadME", "false");

        String marker = null;
        ComplexResult<ForwardingDomainMO> result;
        // The first request has no marker. Each later request sends the marker returned by the
        // previous page, and the loop ends when isPageNotEnd reports the last page. For example,
        // three pages mean three calls, with all their data appended in order.
        do {
            if (marker != null) {
                paramMap.put("marker", marker);
            }
            result = queryPageMOByParam(paramMap);
            marker = result.getMarker();

            fdList.addAll(result.getData());
        } while (result.isPageNotEnd());

        return fdList;
    }

    /**
     * getForwardingDomain.
     *
     * @param domainUuid domainUuid
     * @return forwardingDomain
     * @throws ResourceNotExistException
     */
    public Map<String, ForwardingDomainMO> getForwardingDomain(String domainUuid) throws ServiceException {
        // Passing null fields requests all fields, which also triggers the NE join, and the
        // recycle bin is included. An empty result throws ResourceNotExistException. The map holds
        // at most one entry, keyed by the id the service returned.
        Map<String, ForwardingDomainMO> fdMap = new HashMap<>();
        List<ForwardingDomainMO> fdList = queryByIds(Arrays.asList(domainUuid), null);

        if (CollectionUtils.isEmpty(fdList)) {
            throw new ResourceNotExistException("unicbb.fd.notexist");
        }
        fdMap.put(fdList.get(0).getId(), fdList.get(0));
        return fdMap;
    }

    /**
     * queryFDName.
     *
     * @param fdId fdId
     * @return FDName
     * @throws ServiceException ServiceException
     */
    public String queryFDName(String fdId, boolean isIncludeRecyle) throws ServiceException {
        // Fetches only resId and name. It returns "" rather than null when no domain matches, so
        // callers cannot tell "not found" from an empty name.
        String recyleFalg = isIncludeRecyle ? "include" : "exclude";
        List<ForwardingDomainMO> fdList =
            queryByIds(Arrays.asList(fdId), Arrays.asList("resId", "name"), recyleFalg);
        if (CollectionUtils.isNotEmpty(fdList)) {
            return fdList.get(0).getName();
        }
        return "";
    }

    /**
     * queryFDNameMap.
     *
     * @param fdIdList fdId list
     * @return map of fdId to FDName
     * @throws ServiceException ServiceException
     */
    public Map<String, String> queryFDNameMap(List<String> fdIdList, boolean isIncludeRecyle) throws ServiceException {
        // Ids that match no domain are simply absent from the map. An empty or null result yields
        // an empty map, never null.
        String recyleFalg = isIncludeRecyle ? "include" : "exclude";
        List<ForwardingDomainMO> fdList =
            queryByIds(fdIdList, Arrays.asList("resId", "name"), recyleFalg);
        Map<String, String> nameMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(fdList)) {
            fdList.forEach(fd -> nameMap.put(fd.getId(), fd.getName()));
        }
        return nameMap;
    }

    /**
     * This throws when the id is unknown, because getForwardingDomain does. The lookup uses the
     * requested id, so it returns null if the service keyed the result under a different id.
     */
    public ForwardingDomainMO queryMOById(String id) throws ServiceException {
        Map<String, ForwardingDomainMO> fdMap = getForwardingDomain(id);
        return fdMap.get(id);
    }

    public List<ForwardingDomainMO> queryByIds(List<String> ids, List<String> inputFields, String recycle,
        String userId)
        throws ServiceException {
        // A new proxy is built for each call so that the recycle flag and optional user id apply
        // only to this query and never touch shared state.
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(FDNceDO.class).recyclebin(recycle);
        if (Objects.nonNull(userId)) {
            rssProxyBean.setUserId(userId);
        }

        // FdDOModelUtil maps the requested fields to NCE field names. An empty result means all
        // fields. In that case, or when managementElementIDs is requested explicitly, an outgoing
        // FDHasNEs join fills managementElementIDs from the relation's target_Instance_Id.
        List<String> fields = FdDOModelUtil.getNceFields(inputFields);
        if (CollectionUtils.isEmpty(fields) || fields.contains(MANAGEMENT_ELEMENT_I_DS)) {
            List<JoinCondition> joinConditions = new ArrayList<>(1);
            JoinCondition joinCondition =
                new JoinCondition(Constants.Direction.OUT.toString(), MANAGEMENT_ELEMENT_I_DS, "target_Instance_Id");
            joinCondition.setRelationName("FDHasNEs");
            joinConditions.add(joinCondition);

            rssProxyBean.setJoinConditions(joinConditions);
        }

        QueryResponse<FDNceDO> queryRsp =
            rssProxyBean.getResourceByResId(ids, new TypeReference<QueryResponse<FDNceDO>>() {}, fields);
        // Results are translated from the NCE model to ForwardingDomainMO and then cast to the
        // list type.
        return CastUtil.castModel(
            new ModelTranslater().translate(FDNceDO.class, ForwardingDomainMO.class, queryRsp.getObjList()));
    }

    /**
     * The user-scoped form always includes the recycle bin.
     */
    public List<ForwardingDomainMO> queryByIds(String userId, List<String> ids, List<String> fields)
        throws ServiceException {
        return queryByIds(ids, fields, "include", userId);
    }

    /**
     * Includes the recycle bin and sends no user id.
     */
    public List<ForwardingDomainMO> queryByIds(List<String> ids, List<String> fields)
        throws ServiceException {
        return queryByIds(ids, fields, "include");
    }

    public List<ForwardingDomainMO> queryByIds(List<String> ids, List<String> inputFields, String recycle)
        throws ServiceException {
        return queryByIds(ids, inputFields, recycle, null);
    }

    /**
     * getNestedForwardingDomain.
     *
     * @param domainUuid domainUuid
     * @return forwardingDomain, or null if none is found
     * @throws ServiceException ServiceException
     */
    public ForwardingDomainMO getNestedForwardingDomain(String domainUuid) throws ServiceException {
        // Includes the recycle bin and returns null instead of an empty list when nothing is
        // found.
        List<ForwardingDomainMO> fds = getNestedForwardingDomain(Arrays.asList(domainUuid), true);
        if (CollectionUtils.isEmpty(fds)) {
            return null;
        }
        return fds.get(0);
    }

    /**
     * get nested forwarding domain.
     *
     * @param domainUuid     domain
     * @param isIncludeRecyle isIncludeRecyle
     * @return list of domain
     * @throws ServiceException ServiceException
     */
    public List<ForwardingDomainMO> getNestedForwardingDomain(List<String> domainUuid, boolean isIncludeRecyle)
        throws ServiceException {
        String recyleFlag = ResourceConstant.transRecylebinFlg(isIncludeRecyle);
        // Each returned domain lists its child domain ids in fdIDs. The children are then queried
        // with all fields and recycle bin included, so their NE lists come from the FDHasNEs join.
        List<ForwardingDomainMO> forwardMos = fdGetBusiness.getNestedFDById(domainUuid, recyleFlag, null);
        if (CollectionUtils.isEmpty(forwardMos)) {
            return new ArrayList<>(0);
        }
        // Child NE ids are merged into the parent. For example, a parent with [a] and children
        // with [b] and [] ends with [a, b]. Duplicates are not removed.
        for (ForwardingDomainMO forwardMo : forwardMos) {
            List<ForwardingDomainMO> mos = queryByIds(forwardMo.getFdIDs(), null);
            for (ForwardingDomainMO mo : mos) {
                if (CollectionUtils.isEmpty(mo.getManagementElementIDs())) {
                    continue;
                }
                // When the parent has no list yet, it takes the child's list object itself, so a
                // later addAll from another child grows that same list.
                if (forwardMo.getManagementElementIDs() == null) {
                    forwardMo.setManagementElementIDs(mo.getManagementElementIDs());
                    continue;
                }
                forwardMo.getManagementElementIDs().addAll(mo.getManagementElementIDs());
            }
        }
        return forwardMos;
    }

    /**
     * Looks up domains by owning controller and translates them into the DO model instead of the
     * MO model.
     */
    public List<ForwardingDomainDO> queryByController(String controller) throws ServiceException {
        List<FDNceDO> data = fdGetBusiness.queryByOwner(controller);
        return CastUtil
            .castList(new ModelTranslater().translate(FDNceDO.class, ForwardingDomainDO.class, data));
    }

    public List<ForwardingDomainDO> queryByNativeID(String nativeId) throws ServiceException {
        List<FDNceDO> data = fdGetBusiness.queryByNativeID(nativeId);
        return CastUtil
            .castList(new ModelTranslater().translate(FDNceDO.class, ForwardingDomainDO.class, data));
    }

    /**
     * The field list comes from FdDOModelUtil's set without NE fields. The FDHasNEs join is
     * therefore added only if that list contains managementElementIDs. The recycle bin is
     * included, and an empty result throws ResourceNotExistException.
     */
    public ForwardingDomainMO getForwardingDomainWhitoutMeIds(String domainUuid) throws ServiceException {
        List<String> fields = FdDOModelUtil.getSuperAllFieldsWithoutNe();
        List<ForwardingDomainMO> fdList = queryByIds(Arrays.asList(domainUuid), fields, "include", null);
        if (CollectionUtils.isEmpty(fdList)) {
            throw new ResourceNotExistException("unicbb.fd.notexist");
        }
        return fdList.get(0);
    }

    public List<ForwardingDomainMO> queryNestedForwardingDomainWithoutMeIds(List<String> domainUuids,
        boolean isIncludeRecyle) throws ServiceException {
        // Starts from the full NCE field list and drops managementElementIDs. The remaining fields
        // are passed to FDGetBusiness as one comma-joined string.
        List<String> fields = new ArrayList<>();
        fields.addAll(FdDOModelUtil.getNceFields(null));
        fields.remove(MANAGEMENT_ELEMENT_I_DS);

        String recyleFlag = ResourceConstant.transRecylebinFlg(isIncludeRecyle);
        List<ForwardingDomainMO> forwardMos = fdGetBusiness.getNestedFDById(domainUuids, recyleFlag,
            ListUtil.listToString(fields));
        // Unlike getNestedForwardingDomain, this returns null rather than an empty list when
        // nothing matches.
        if (CollectionUtils.isEmpty(forwardMos)) {
            return null;
        }
        return forwardMos;
    }

    public Map<String, List<ForwardingDomainMO>> queryNEDomainMap(List<String> neids) throws ServiceException {
        // Excludes NEs that are in the recycle bin.
        return queryNEDomainMapWithRecycle(neids, "exclude");
    }

    public Map<String, List<ForwardingDomainMO>> queryNEDomainMapWithRecycle(List<String> neids, String recycleFlag)
        throws ServiceException {
        List<NetworkElementMO> neList = neInvQueryDao.queryMOByUuidListWithRecycle(neids, recycleFlag);
        // The FD ids of all NEs are gathered so that domains are fetched in one batch, recycle bin
        // included, rather than once per NE. For example, NE1 with [f1, f2] and NE2 with [f2]
        // gives [f1, f2, f2].
        List<String> allFDID = new ArrayList<>();
        for (NetworkElementMO ne : neList) {
            if (CollectionUtils.isNotEmpty(ne.getForwardingdomainID())) {
                allFDID.addAll(ne.getForwardingdomainID());
            }
        }
        List<ForwardingDomainMO> allFDList = queryByIds(allFDID, null);
        // The map collapses repeated ids, and a later entry replaces an earlier one. Each NE can
        // then look up a domain in constant time.
        Map<String, ForwardingDomainMO> fdMap = new HashMap<>();
        allFDList.forEach(fd -> {
            /*
             *  会有相同key（fdid）的forward存在, 忽略
             */
            ForwardingDomainMO mo = fdMap.put(fd.getId(), fd);
        });

        Map<String, List<ForwardingDomainMO>> neDomainMap = new HashMap<>();
        // Keyed by NE uuid, so NEs sharing a uuid overwrite each other. In the example above, NE1
        // maps to [f1, f2] and NE2 to [f2].
        for (NetworkElementMO ne : neList) {
            List<ForwardingDomainMO> fdList = getFDByNE(ne, fdMap);
            neDomainMap.put(ne.getUuid(), fdList);
        }
        return neDomainMap;
    }

    /**
     * Keeps the NE's own id order and skips ids the batch query did not return. An NE with no
     * domain ids gets an empty list, never null.
     */
    private List<ForwardingDomainMO> getFDByNE(NetworkElementMO ne, Map<String, ForwardingDomainMO> fdMap) {
        List<ForwardingDomainMO> fdList = new ArrayList<>();

        List<String> fdIDList = ne.getForwardingdomainID();
        if (CollectionUtils.isNotEmpty(fdIDList)) {
            for (String fdid : fdIDList) {
                if (fdMap.containsKey(fdid)) {
                    fdList.add(fdMap.get(fdid));
                }
            }
        }
        return fdList;
    }
}
