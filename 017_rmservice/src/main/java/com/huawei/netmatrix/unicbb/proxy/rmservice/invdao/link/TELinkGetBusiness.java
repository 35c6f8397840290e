/*
 * Serves paged queries for TE links. It fetches NCE TE link models through linkQueryBusiness and
 * translates that page into super-model TELinkDO objects. When the "detail" query parameter is
 * exactly "true" (case-sensitive), it also asks linkCommonBusiness to fill in the related objects.
 * Both collaborators are injected lazily.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.TELinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TELinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkSuperBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * TE链路查询
 *
 */
@Service
public class TELinkGetBusiness extends LinkSuperBusiness{
    /** 链路查询对象 **/
    @Autowired
    @Lazy
    private LinkQueryBusiness linkQueryBusiness;

    /** 公用依赖对象 **/
    @Autowired
    @Lazy
    private LinkCommonBusiness linkCommonBusiness;

    /**
     * query TELink list
     * @param queryParams query params
     * @param headers headers
     * @return PageResult<TELinkDO>
     * @throws ServiceException
     */
    public PageResult<TELinkDO> query(Map<String, String> queryParams,Map<String, String> headers) throws ServiceException {
        /** 分页条件参数详情 **/
        String detail = queryParams.get("detail");
        /** 是否需要查询链路的关联对象 **/
        boolean bIncludeDetail = Boolean.TRUE.toString().equals(detail);
        /** 查询获取nce返回的信息 **/
        PageResult<TELinkNceDO> result = linkQueryBusiness.queryTELinkResourceList(queryParams,headers);

        /** 转换成集团返回结果 **/
        PageResult<TELinkDO> linkPageResult = buildPageResult(result);

        /** 不要关联对象直接返回 **/
        if(!bIncludeDetail)
            return linkPageResult;

        /** 查询关联对象 **/
        linkCommonBusiness.queryRelationObj(linkPageResult.getPageObj());

        // The related objects are requested only for the translated page objects, and the same
        // page result is returned afterwards.
        return linkPageResult;
    }

    /**
     * build link page result
     * @param nceDOPageResult nce result
     * @return PageResult<TELinkDO>
     * @throws ServiceException
     */
    private PageResult<TELinkDO> buildPageResult(PageResult<TELinkNceDO> nceDOPageResult) throws ServiceException {
        PageResult<TELinkDO> result = new PageResult<>(nceDOPageResult);

        // The page objects are replaced by the translated list, while the rest of the page comes
        // from the PageResult built from the NCE result.
        result.setPageObj(translateTELinkToSuperModel(nceDOPageResult.getPageObj()));
        return result;
    }

    /**
     * 转换TELink
     * @param nceModels nce模型列表
     * @return 集团模型列表
     * @throws ServiceException
     */
    private List<TELinkDO> translateTELinkToSuperModel(List<TELinkNceDO> nceModels) throws ServiceException {
        // ModelTranslater maps each TELinkNceDO to a TELinkDO, and CastUtil.castModel returns the
        // result typed as a TELinkDO list.
        return CastUtil.castModel(new ModelTranslater().translate(TELinkNceDO.class, TELinkDO.class, nceModels));
    }
}
