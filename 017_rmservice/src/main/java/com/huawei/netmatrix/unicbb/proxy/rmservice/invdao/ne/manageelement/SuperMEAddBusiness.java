/*
 * Adds managed elements in batch. Each request gets an id, and existing records for those ids are
 * looked up, including ones in the recycle bin. Requests are then split into new elements and
 * elements that already exist. Existing elements are validated and passed to the update service
 * along with their stored records. New elements are validated, adapted for role, translated to the
 * NCE model and created through the remote resource service in chunks of 500, then handed to the
 * FD auto-add step. The single-item entry point reuses the batch path.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.METranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.base.ModelIDUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RequestUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SuperMEAddBusiness extends SuperMESuperBusiness {

    @Autowired
    private SuperMEQueryBusiness queryBusiness;

    @Autowired
    private SuperMEUpdateBusiness updateBusiness;

    @Autowired
    private FDUpdateBusiness fdUpdateBusiness;

    /**
     *  统一的添加ManagedElement接口
     * @param reqList 请求body信息
     * @return 新增与更新的结果列表
     * @throws ServiceException
     */
    public List<Object> batchAddME(List<ManagedElementDO> reqList) throws ServiceException {
        //1.设置id信息
        ModelIDUtil.setId(reqList);

        //2.按id，归类request
        List<String> requestIDs = new LinkedList<>();
        // requestIDs starts empty and is passed into the mapping call. The query below uses it as
        // its id list.
        Map<String, ManagedElementDO> mesRequest
                = RequestUtil.getInstance().getIdAndResMapping(reqList, requestIDs);

        //3.批量查询数据库
        Map<String, String> queryParams = new HashMap<>();
        String fields = "all";
        queryParams.put("fields", fields);
        // Including the recycle bin means an id whose element was soft-deleted still counts as
        // found in the database lookup.
        queryParams.put("recyelebin", "include");
        List<ManagedElementDO> dbRecords = queryBusiness.queryMEBaseByIDs(requestIDs, queryParams);
        Map<String, ManagedElementDO> mesDB
                = RequestUtil.getInstance().getIdAndResMapping(dbRecords, null);

        //4.分别放入新增、更新列表
        List<ManagedElementDO> mesAdd = new ArrayList<>();
        List<ManagedElementDO> mesUpdate = new ArrayList<>();
        // Fills mesAdd and mesUpdate, both passed in empty, by comparing the request map with the
        // database map by id.
        RequestUtil.getInstance().findOperReources(mesRequest, mesDB, mesAdd, mesUpdate);

        //5.批量入参校验
        //新增、更新的入参校验，必填字段和合法性校验
        InputParaValidator.InputParaCheck.inputParamsCheck((Object) mesAdd, false);
        //需要进行网元角色适配
        processNeRole(mesAdd);
        // The flag is false for the add list and true for the update list. Role adaptation runs
        // only on the add list, after its check.
        InputParaValidator.InputParaCheck.inputParamsCheck((Object) mesUpdate, true);

        //6.更新、新增
        List<Object> resultLst = new LinkedList<>();
        // Update results are added first, then create results. The updater also receives mesDB,
        // the stored records keyed by id.
        resultLst.addAll(updateBusiness.updateMEs(mesUpdate, mesDB));
        resultLst.addAll(createMEs(mesAdd));
        //自建fd 自动加入兜底逻辑
        fdUpdateBusiness.autoAddNesToFd(mesAdd, true);
        return resultLst;
    }

    /**
     * 单个添加接口，调用统一的批量接口
     * @param reqData 请求信息
     * @return 第一个结果，无结果时返回空map
     * @throws ServiceException
     */
    public Object addME(ManagedElementDO reqData) throws ServiceException {
        Map<String, Object> result = new HashMap<>();
        // A null request returns an empty map without calling the batch method.
        if (null == reqData) {
            return result;
        }
        List<Object> objects = this.batchAddME(Arrays.asList(reqData));
        // With one request, this is the update result if the element existed, otherwise the
        // created id map.
        return CollectionUtils.isEmpty(objects) ? result : objects.get(0);
    }


    /**
     * 网元批量新增
     * @param reqDatas 待新增的网元
     * @return 新增网元的id列表
     */
    private List<Map<String, String>> createMEs(List<ManagedElementDO> reqDatas) throws ServiceException {
        if (CollectionUtils.isEmpty(reqDatas)) {
            // Returns a raw empty list, which the caller only passes to addAll.
            return Collections.EMPTY_LIST;
        }
        List<ObjectCreateParam<MENceDO>> createParams = new ArrayList<>(reqDatas.size());
        for (ManagedElementDO superModel : reqDatas) {
            // 默认数据来源OS录入
            initNeSource(superModel);
            MENceDO nceModel = METranslater.translateToNCEModel(superModel);
            // Runs after translation because it needs both the request model and the translated
            // model.
            initCtrlID(superModel, nceModel);
            ObjectCreateParam<MENceDO> createParam = new ObjectCreateParam<>();
            createParam.setObject(nceModel);
            List<ObjectRelationParam> relationParams = this.buildRelation(superModel);
            createParam.setRelations(relationParams);
            createParams.add(createParam);
        }
        List<Map<String, String>> resultLst = new ArrayList<>(reqDatas.size());
        // Sends at most 500 creates per remote call. For example, 1,201 elements give three calls
        // of 500, 500 and 201.
        List<List<ObjectCreateParam<MENceDO>>> splitList = ListUtil.splitList(createParams, 500);
        for (List<ObjectCreateParam<MENceDO>> subCreateParams : splitList){
            ObjectCreateResponse rsp = RSSProxy.addResources("FixedNetworkElement", subCreateParams);
            // Adds one id map per returned pair, in response order. The result count follows the
            // response, not the size of reqDatas.
            for (ResIdPair resIDPair : rsp.getResult().getObject()) {
                Map<String, String> result = new HashMap<>();
                result.put("id", resIDPair.getResId());
                resultLst.add(result);
            }
        }
        return resultLst;
    }

    private void initNeSource(ManagedElementDO neDO) {
        // A null or empty source becomes "os". A whitespace-only source is kept as it is.
        if (StringUtils.isEmpty(neDO.getSource())) {
            neDO.setSource("os");
        }
    }
}
