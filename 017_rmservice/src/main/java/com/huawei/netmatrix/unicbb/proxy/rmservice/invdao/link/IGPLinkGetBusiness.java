/*
 * Answers paged IGP link queries with links in the IGPLinkDO model. getIGPLinkResourceList fetches
 * a page of IGPLinkNceDO records through an RSSProxyBean and parses the JSON body into a
 * QueryResponse. buildIGPLinkPageResult then copies the paging fields and translates the records
 * with ModelTranslater. igpLinkBatchQuery returns that page as it is, or first fills in each
 * link's related endpoint objects through LinkCommonBusiness when the detail flag is set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.IGPLinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.IGPLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkSuperBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class IGPLinkGetBusiness extends LinkSuperBusiness {
    @Autowired
    @Lazy
    private LinkCommonBusiness linkCommonBusiness;

    public IGPLinkGetBusiness() {
    }

    /**
     * Only the exact string "true" in "detail" turns on enrichment, so "TRUE", "yes" or a missing
     * key all give the plain page; queryRelationObj changes the links in place, so the same result
     * object is returned either way.
     */
    public PageResult<IGPLinkDO> igpLinkBatchQuery(Map<String, String> queryParams, Map<String, String> headers) throws ServiceException {
        String detail = queryParams.get("detail");
        boolean bIncludeDetail = Boolean.TRUE.toString().equals(detail);
        PageResult<IGPLinkDO> result = this.getIGPLinkResourceList(queryParams, headers);
        if (!bIncludeDetail) {
            return result;
        } else {
            this.linkCommonBusiness.queryRelationObj(result.getPageObj());
            return result;
        }
    }

    private PageResult<IGPLinkDO> getIGPLinkResourceList(Map<String, String> queryParams, Map<String, String> headers) throws ServiceException {
        // The headers are handed to RssUserRightManager before the proxy bean is built and the
        // request is sent.
        RssUserRightManager.setHeader(headers);
        RSSProxyBean igpLinkRssProxyBean = (new RSSProxyBean()).resource(IGPLinkNceDO.class);
        RestfulResponse response = igpLinkRssProxyBean.getResource(IGPLinkDO.class, queryParams);
        QueryResponse<IGPLinkNceDO> queryRsp = (QueryResponse)JsonUtil.fromJson(response.getResponseContent(), new TypeReference<QueryResponse<IGPLinkNceDO>>() {
        });
        // The count is a second request with the same parameters, made only for a first page: a
        // missing or empty "marker" triggers statisticsResource, while any marker such as "abc"
        // leaves totalNum at -1.
        int totalNum = -1;
        if (StringUtils.isEmpty((CharSequence)queryParams.get("marker"))) {
            totalNum = igpLinkRssProxyBean.statisticsResource(IGPLinkDO.class, queryParams);
        }

        return this.buildIGPLinkPageResult(queryRsp, totalNum);
    }

    /**
     * The truncation flag and marker come straight from the response, so a caller can fetch the
     * next page by passing the marker back; totalNum is whatever the caller computed, including
     * -1.
     */
    private PageResult<IGPLinkDO> buildIGPLinkPageResult(QueryResponse<IGPLinkNceDO> queryRsp, int totalNum) throws ServiceException {
        PageResult<IGPLinkDO> result = new PageResult();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);
        List<IGPLinkDO> links = this.translateIGPLinkToSuperModel(queryRsp.getObjList());
        result.setPageObj(links);
        return result;
    }

    /**
     * ModelTranslater maps each IGPLinkNceDO to an IGPLinkDO, and CastUtil narrows the result to
     * the typed list.
     */
    private List<IGPLinkDO> translateIGPLinkToSuperModel(List<IGPLinkNceDO> nceModels) throws ServiceException {
        return (List<IGPLinkDO>)CastUtil.castModel(new ModelTranslater().translate(IGPLinkNceDO.class, IGPLinkDO.class, nceModels));
    }
}
