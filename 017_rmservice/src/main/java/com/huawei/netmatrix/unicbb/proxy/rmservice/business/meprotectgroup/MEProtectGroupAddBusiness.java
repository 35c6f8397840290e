/*
 * Adds a batch of ME protect groups, splitting the request into groups to create and groups to
 * update against what is already stored. After ids are filled in, the batch passes a size check, a
 * duplicate-id check and a name check. The name check looks for repeats inside the request and
 * also queries stored groups by name. Stored groups with the requested ids are then fetched,
 * recycle bin included, and RequestUtil sorts the request entries into an add list and an update
 * list. Adds are translated to the NCE model with their relations and sent in one RSSProxy call.
 * Updates go to MEProtectGroupUpdateBusiness together with the stored records.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MEProtectGroupNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectUnitDO;
import com.huawei.netmatrix.unicbb.model.resource.notification.rss.RSSObjectTypeConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.check.CheckUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceAttrConflictException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.MEProtectGroupTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.base.ModelIDUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RequestUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MEProtectGroupAddBusiness extends MEProtectGroupSuperBusiness {
  private static final Logger LOGGER = LoggerFactory.getLogger(MEProtectGroupAddBusiness.class);

  protected RSSProxyBean rssProxyBean = new RSSProxyBean().resource(MEProtectGroupNceDO.class);

  @Autowired
  private MEProtectGroupQueryBusiness queryBusiness;
  @Autowired
  private MEProtectGroupUpdateBusiness updateBusiness;

  @Autowired
  private CheckUtil checkUtil;

  /**
   * batchAddProtectGroups.
   * <p>
   */
  public List<Object> batchAddProtectGroups(List<MEProtectGroupDO> meProtectGroups)
      throws ServiceException {
    // 如果上层未传，在此设值
    ModelIDUtil.setId(meProtectGroups);
    // Every later step keys on getId(): the duplicate check, the id map, the stored-record lookup
    // and the add/update split, so ids must be set before this point.
    LOGGER.error("MEProtectGroupAddBusiness::batchAdd reqList={}", JsonUtil.toJson(meProtectGroups));

    // 一次性支持列表大小检查
    ValidateUtil.checkCapability(meProtectGroups.size(), false, MEProtectGroupDO.class);
    // Duplicate ids fail fast with BadParamException, before any remote query is made.
    checkIdRepeat(meProtectGroups);
    // Rejects repeated names inside the request and any name already held by a stored group with a
    // different id; a group that keeps its own stored name passes and can reach the update path.
    checkNameRepeat(meProtectGroups);
    // Passed to getIdAndResMapping together with the request, and later used as the id list for
    // the stored-record query.
    List<String> requestIDs = new LinkedList<>();
    // 请求参数编码
    Map<String, MEProtectGroupDO> protectGroupsRequset = RequestUtil.getInstance()
        .getIdAndResMapping(meProtectGroups, requestIDs);
    LOGGER.error("MEProtectGroupAddBusiness::batchAdd protectgroupsRequset={}",
        JsonUtil.toJson(protectGroupsRequset));

    // 查询数据库里面的数据
    Map<String, String> queryParams = new HashMap<>();
    // All fields are fetched and recycled records are included, so protectGroupDB holds full
    // stored records, also for groups in the recycle bin, for the split and the update step.
    queryParams.put("fields", "all");
    queryParams.put("recyelebin", "include");
    List<MEProtectGroupDO> dbRecords = queryBusiness.queryProtectGroupByIds(requestIDs, queryParams);
    LOGGER.error("MEProtectGroupAddBusiness::batchAdd dbRecords={}", JsonUtil.toJson(dbRecords));
    // No id list is needed for the stored records, so null is passed.
    Map<String, MEProtectGroupDO> protectGroupDB = RequestUtil.getInstance()
        .getIdAndResMapping(dbRecords, null);
    LOGGER.error("MEProtectGroupAddBusiness::batchAdd protectGroupDB={}",
        JsonUtil.toJson(protectGroupDB));

    // 校正增量信息
    List<MEProtectGroupDO> protectGroupsAdd = new ArrayList<MEProtectGroupDO>();
    List<MEProtectGroupDO> protectGroupsUpdate = new ArrayList<MEProtectGroupDO>();
    // Fills protectGroupsAdd and protectGroupsUpdate in place by comparing the request map with
    // the stored map.
    RequestUtil.getInstance()
        .findOperReources(protectGroupsRequset, protectGroupDB, protectGroupsAdd, protectGroupsUpdate);
    LOGGER.error("MEProtectGroupAddBusiness::batchAdd protectGroupsAdd={}", JsonUtil.toJson(protectGroupsAdd));
    LOGGER.error("MEProtectGroupAddBusiness::batchAdd protectGroupsUpdate={}", JsonUtil.toJson(protectGroupsUpdate));

    // 校正入参
    InputParaValidator.InputParaCheck.inputParamsCheck((Object) protectGroupsAdd, false);
    // The add list and the update list are validated in different modes, selected by the boolean
    // flag.
    InputParaValidator.InputParaCheck.inputParamsCheck((Object) protectGroupsUpdate, true);

    // 增、改操作
    List<Object> resultLst = new LinkedList<Object>();
    // Create results come first in the returned list, then update results; an empty add list
    // contributes nothing and makes no remote call.
    resultLst.addAll(creates(protectGroupsAdd));
    resultLst.addAll(updateBusiness.updates(protectGroupsUpdate, protectGroupDB));

    return resultLst;
  }

  /**
   * Compares the id count with the deduplicated count; ids [a, b, a] give 3 against 2, so the
   * request is rejected.
   */
  private void checkIdRepeat(List<MEProtectGroupDO> meProtectGroups)
      throws ServiceException {
    List<String> ids = new LinkedList<String>();
    for (MEProtectGroupDO groupDO : meProtectGroups) {
      ids.add(groupDO.getId());
    }
    List<String> idsNoDuplicate = ListUtil.removeDuplicate(new ArrayList<String>(ids));
    if (ids.size() != idsNoDuplicate.size()) {
      String errorMsg = "Some ids in request body are duplicated.";
      LOGGER.error(errorMsg);
      throw new BadParamException(errorMsg);
    }
  }

  /**
   * 检查请求中的名称是否与已有保护组冲突.
   */
  private void checkNameRepeat(List<MEProtectGroupDO> meProtectGroups)
      throws ServiceException {
    List<String> names = getNames(meProtectGroups);
    if (CollectionUtils.isEmpty(names)) {
      return;
    }

    // Queries stored groups by every requested name; an empty result means no conflict is
    // possible.
    List<MEProtectGroupDO> queryRsp = queryProtectGroupByNameInner(names);
    LOGGER.warn("MEProtectGroup checkNameRepeat queryRsp: {}", JsonUtil.toJson(queryRsp));
    if (CollectionUtils.isEmpty(queryRsp)) {
      return;
    }
    // Checks each stored match against each request group and throws on the first equal name whose
    // ids differ; e.g. request {a, X} against stored {b, X} fails, while stored {a, X} passes.
    for (MEProtectGroupDO mepgdb : queryRsp) {
      for (MEProtectGroupDO mepgRequest : meProtectGroups) {
        if (mepgdb.getName().equals(mepgRequest.getName()) && !mepgdb.getId().equals(mepgRequest.getId())) {
          LOGGER.error("MEProtectGroup name {} has conflicts!!", mepgRequest.getName());
          throw new ResourceAttrConflictException(ResourceNameConst.MEGROUP, "name", mepgRequest.getName());
        }
      }
    }
  }

  /**
   * 调用nce接口批量增加保护组.
   * <p>
   */
  private List<Object> creates(List<MEProtectGroupDO> protectGroupsAdd)
      throws ServiceException {
    // An empty add list returns an empty result without any check or remote call.
    List<Object> resultLst = new LinkedList<Object>();

    if (CollectionUtils.isEmpty(protectGroupsAdd)) {
      return resultLst;
    }

    // Units of all groups are collected so their parameters are checked together, after the
    // per-group controller check.
    List<MEProtectUnitDO> units = getUnit(protectGroupsAdd);
    for (MEProtectGroupDO mpg : protectGroupsAdd) {
      checkUtil.checkUnitsMEController(mpg.getMembers(), null);
    }
    checkUtil.checkAddUnitPara(units);

    List<ObjectCreateParam<MEProtectGroupNceDO>> createParams =
        new ArrayList<ObjectCreateParam<MEProtectGroupNceDO>>(protectGroupsAdd.size());
    // 平台模型
    ObjectCreateParam<MEProtectGroupNceDO> createParam = null;
    MEProtectGroupNceDO nceModel = null;

    // Each group becomes one create parameter: its NCE translation plus the relations built for
    // it.
    for (MEProtectGroupDO protectGroup : protectGroupsAdd) {
      nceModel = MEProtectGroupTranslater.translateToNceModel(protectGroup);

      createParam = new ObjectCreateParam<MEProtectGroupNceDO>();
      createParam.setObject(nceModel);

      List<ObjectRelationParam> relationParams = buildRelationForAdd(protectGroup);
      createParam.setRelations(relationParams);
      createParams.add(createParam);
    }
    LOGGER.error("MEProtectGroupAddBusiness::batchAdd createParams={}", JsonUtil.toJson(createParams));

    // nce 增加接口
    ObjectCreateResponse rsp =
        RSSProxy.addResources(RSSObjectTypeConstant.VPNGATEWAYPSN, createParams);
    // One map per returned resource id; createTime is the local clock when the response is
    // handled, not a time reported by the backend.
    for (ResIdPair resIDPair : rsp.getResult().getObject()) {
      Map<String, String> result = new HashMap<>();
      result.put("id", resIDPair.getResId());
      result.put("createTime", String.valueOf(System.currentTimeMillis()));
      resultLst.add(result);
    }

    return resultLst;
  }

  /**
   * Collects request names and rejects repeats inside the request. namesNorepeat keeps each name
   * once by removing it before adding it again, so [X, Y, X] yields names of size 3 against [Y, X]
   * of size 2, which throws ResourceAttrConflictException.
   */
  private List<String> getNames(List<MEProtectGroupDO> meProtectGroups) throws ServiceException {
    List<String> names = new ArrayList<>(meProtectGroups.size());
    // An empty request returns an empty list, which makes checkNameRepeat skip the stored-name
    // query.
    if (CollectionUtils.isEmpty(meProtectGroups)) {
      return names;
    }
    List<String> namesNorepeat = new ArrayList<>(meProtectGroups.size());
    for (MEProtectGroupDO mepg : meProtectGroups) {
      names.add(mepg.getName());
      namesNorepeat.remove(mepg.getName());
      namesNorepeat.add(mepg.getName());
    }

    if (names.size() != namesNorepeat.size()) {
      LOGGER.error("MEProtectGroup name has conflicts!!");
      throw new ResourceAttrConflictException(ResourceNameConst.MEGROUP, "name", JsonUtil.toJson(namesNorepeat));
    }

    return names;

  }
}
