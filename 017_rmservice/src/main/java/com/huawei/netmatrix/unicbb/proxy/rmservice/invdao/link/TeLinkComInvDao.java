/*
 * Serves link queries by delegating to LinkInvDao and then enriching each returned link with
 * attributes from its matching TE link. A TE link matches when its A end equals the link's A end
 * and its Z end equals that link's Z end. The TE links are fetched in a single condition query
 * with refAEndLTP IN the links' A-end ids. Then ten fields, from srlg to frequencyRange, are
 * copied onto the matching links in place. Paged and list queries share this path, and the recycle
 * bin is reported as unsupported.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.TELinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * unc 聚合接口的te link
 * 隧道一端的link与te link中选择srcLtp一致的数据的部分属性
 */
@Service
public class TeLinkComInvDao extends AbstractInvDao<LinkMO> {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TeLinkComInvDao.class);

    /**
     * Key in the teLinkQueryBusiness response map that holds the TE link list.
     */
    private static final String KEY_TE_LINKS = "TELinks";

    private static final TypeReference<List<LinkMO>> LIST_LINKMO_REF = new TypeReference<List<LinkMO>>() {
    };

    @Autowired
    private TELinkQueryBusiness teLinkQueryBusiness;

    @Autowired
    private LinkInvDao linkInvDao;


    /**
     * link存在srcltpid,sinkltpid的一一对应关系
     * @param ltpIds ltpIds
     * @param srcLtp2SinkLtp ltp
     * @return 携带ltp的Map
     * @throws ServiceException
     */
    private Map<String, LinkMO> queryTeLinkBySrcLtpId(List<String> ltpIds, Map<String, String> srcLtp2SinkLtp)
            throws ServiceException {
        // With no A-end ids there is nothing to query, so an empty map means no link gets
        // enriched.
        if (CollectionUtils.isEmpty(ltpIds)) {
            return new HashMap<>();
        }
        Filter filter = new Filter();
        Filter refAEndLTPFilter = new Filter();
        // A single IN condition on refAEndLTP, nested as a complex filter, fetches every candidate
        // TE link in one call.
        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<>("refAEndLTP", ltpIds);
        simple.setOperator(Constants.Operator.IN.toString());
        refAEndLTPFilter.addSimple(simple);
        filter.addComplex(refAEndLTPFilter);
        Condition condition = new Condition();
        condition.setFilter(filter);

        List<LinkMO> telinks = queryTeLinkByFilter(Collections.emptyMap(), condition);
        if (CollectionUtils.isEmpty(telinks)) {
            return new HashMap<>();
        }
        // A TE link is kept only if its Z end equals the sink recorded for its A end. If two kept
        // TE links share an A end, the first one wins.
        return telinks.stream()
                .filter(item -> StringUtils.equals(item.getZEnd(), srcLtp2SinkLtp.get(item.getAEnd())))
                .collect(Collectors.toMap(LinkMO::getAEnd, item -> item, (index1, index2) -> index1));
    }

    private List<LinkMO> queryTeLinkByFilter(Map<String, String> paramMap, Condition filter)
            throws ServiceException {
        Map<String, Object> responseMap = teLinkQueryBusiness.queryLinksByCondition(filter, paramMap);
        // The "TELinks" entry is serialized back to JSON and read again as a LinkMO list.
        return JsonUtil.fromJson(JsonUtil.toJson(responseMap.get(KEY_TE_LINKS)), LIST_LINKMO_REF);
    }

    /**
     * Links with no matched TE link are left unchanged. Matched links take all ten fields from the
     * TE link, including operState, overwriting their own values.
     */
    private void fillTeLinkField(List<LinkMO> linkMOS, Map<String, LinkMO> srcLtp2LinkMO) {
        for (LinkMO linkMO : linkMOS) {
            LinkMO teLink = srcLtp2LinkMO.get(linkMO.getAEnd());
            if (teLink != null) {
                linkMO.setSrlg(teLink.getSrlg());
                linkMO.setLatency(teLink.getLatency());
                linkMO.setLength(teLink.getLength());
                linkMO.setAvailableLambda(teLink.getAvailableLambda());
                linkMO.setMaxWaveNum(teLink.getMaxWaveNum());
                linkMO.setOccupiedWaveNum(teLink.getOccupiedWaveNum());
                linkMO.setLayerRate(teLink.getLayerRate());
                linkMO.setOperState(teLink.getOperState());
                linkMO.setOccupiedFrequencyBands(teLink.getOccupiedFrequencyBands());
                linkMO.setFrequencyRange(teLink.getFrequencyRange());
            }
        }
    }

    private PageResult<LinkMO> convertPageResult(PageResult<LinkMO> pageResult) throws ServiceException {
        PageResult<LinkMO> linkPageResult = new PageResult<>();
        // A null or empty page gives a fresh empty PageResult with no marker or totals copied.
        if (Objects.isNull(pageResult) || CollectionUtils.isEmpty(pageResult.getPageObj())) {
            return linkPageResult;
        }

        List<LinkMO> linkMOS = pageResult.getPageObj();
        // 查询te链路
        List<String> ltpIds = linkMOS.stream().filter(Objects::nonNull).map(item -> item.getAEnd())
                .collect(Collectors.toList());
        // When several links share an A end, the first one's Z end is recorded. For example,
        // (p1,p2) then (p1,p3) gives p1→p2.
        Map<String, String> srcLtp2SinkLtp = linkMOS.stream().filter(Objects::nonNull).collect(Collectors
                .toMap(LinkMO::getAEnd, item -> item.getZEnd(), (index1, index2) -> index1));
        Map<String, LinkMO> srcLtp2LinkMO = queryTeLinkBySrcLtpId(ltpIds, srcLtp2SinkLtp);
        fillTeLinkField(linkMOS, srcLtp2LinkMO);

        // The same link objects, now enriched, are returned with the source page's marker, total
        // count and trunk flag.
        linkPageResult.setPageObj(linkMOS);
        linkPageResult.setMarker(pageResult.getMarker());
        linkPageResult.setTotalNum(pageResult.getTotalNum());
        linkPageResult.setTrunk(pageResult.isTrunk());
        return linkPageResult;
    }

    private List<LinkMO> convertListResult(List<LinkMO> linkMOS) throws ServiceException {
        if (CollectionUtils.isEmpty(linkMOS)) {
            return new ArrayList<>(0);
        }
        List<String> ltpIds = linkMOS.stream()
                .map(item -> item.getAEnd()).collect(Collectors.toList());
        Map<String, String> srcLtp2SinkLtp = linkMOS.stream()
                .collect(Collectors.toMap(LinkMO::getAEnd, item -> item.getZEnd(), (index1, index2) -> index1));
        Map<String, LinkMO> srcLtp2LinkMO = queryTeLinkBySrcLtpId(ltpIds, srcLtp2SinkLtp);
        fillTeLinkField(linkMOS, srcLtp2LinkMO);
        return linkMOS;
    }

    @Override
    public List<LinkMO> queryMOByIds(List<String> uuids, boolean includeRecycle) throws ServiceException {
        if (CollectionUtils.isEmpty(uuids)) {
            return new ArrayList<>(0);
        }

        // The links come from LinkInvDao and are then enriched by convertListResult.
        List<LinkMO> linkMOS = linkInvDao.queryMOByIds(uuids, includeRecycle);
        return convertListResult(linkMOS);
    }

    public LinkMO queryMOById(String uuid, boolean includeRecycle) throws ServiceException {
        // Returns an empty new LinkMO rather than null when nothing is found. Otherwise it returns
        // the first result.
        List<LinkMO> linkMOs = queryMOByIds(Lists.newArrayList(uuid), includeRecycle);
        if (CollectionUtils.isEmpty(linkMOs)) {
            return new LinkMO();
        }

        return linkMOs.get(0);
    }

    @Override
    public PageResult<LinkMO> queryPageMOByParam(Map<String, String> paramMap) throws ServiceException {
        // A null or empty parameter map returns an empty page without querying LinkInvDao.
        if (MapUtils.isEmpty(paramMap)) {
            return new PageResult<>();
        }
        PageResult<LinkMO> pageResult = linkInvDao.queryPageMOByParam(paramMap);
        return convertPageResult(pageResult);
    }

    @Override
    public PageResult<LinkMO> queryPageMOByFilter(Map<String, String> paramMap, Condition condition)
            throws ServiceException {
        // There is no empty check here. The filter goes to LinkInvDao as given, and its page is
        // enriched.
        PageResult<LinkMO> pageResult = linkInvDao.queryPageMOByFilter(paramMap, condition);
        return convertPageResult(pageResult);
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    @Override
    protected boolean supportRecycleBin() {
        return false;
    }

    @Override
    protected Class<?> getNCEClass() {
        return LinkNceDO.class;
    }

    @Override
    protected Class<?> getSuperClass() {
        return LinkMO.class;
    }
}
