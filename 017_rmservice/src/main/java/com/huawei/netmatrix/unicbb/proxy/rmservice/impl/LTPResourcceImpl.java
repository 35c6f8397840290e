/*
 * Spring component that fronts logical termination point operations by delegating to injected add,
 * get, update and delete beans, with only light request handling of its own. Updates parse the
 * logicalTernminationPoint member of the JSON body, force its id to the path id, and route through
 * updateLogicalTerminationPoint. A single add wraps the created result under
 * logicalTernminationPoint. Deletes of one or many ids both go to deleteToRecycleBin; the batch
 * form reads its ids from the ids member of a JSON object whose values are strings.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.FilterParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.TransDoUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** LTPResourcceImpl */
@Component
public class LTPResourcceImpl {

  /**
   * Injected by Spring and holding no other state; each public method reaches exactly one of these
   * four beans.
   */
  @Autowired private LTPAddBusiness ltpAddBusiness;

  @Autowired private LTPGetBusiness ltpGetBusiness;

  @Autowired private LTPUpdateBusiness ltpUpdateBusiness;

  @Autowired private LTPDeleteBusiness ltpDeleteBusiness;

  /**
   * @param queryPara
   * @return
   */
  public Object getLtps(Map<String, String> queryPara) throws ServiceException {
    return ltpGetBusiness.getLtps(queryPara);
  }

  /**
   * 批量添加逻辑端口
   *
   * @param tpsReq
   * @return
   */
  public List<Map<String, String>> batchAddLTP(List<LogicalTerminationPointDO> tpsReq)
      throws ServiceException {
    return ltpAddBusiness.batchAddLTP(tpsReq);
  }

  /**
   * @param objectId
   * @param requestStr
   * @return
   */
  public Object updateLtp(String objectId, String requestStr) throws ServiceException {
    // The member name must be spelled logicalTernminationPoint exactly as here, the same key
    // addLtp writes into its response.
    LogicalTerminationPointDO logicalTPForSave = TransDoUtil.getDataModelFromReqStr(requestStr,
        "logicalTernminationPoint", LogicalTerminationPointDO.class);
    // The path id overrides any body id before the update is delegated.
    logicalTPForSave.setId(objectId);
    return updateLogicalTerminationPoint(objectId, logicalTPForSave);
  }

  /**
   * @param logicalTP
   * @return
   */
  public Map<String, Object> addLtp(LogicalTerminationPointDO logicalTP) throws ServiceException {
    Map<String, Object> responseBody = new HashMap<>();
    // The add result is placed under logicalTernminationPoint in a fresh response map.
    responseBody.put("logicalTernminationPoint",
        ltpAddBusiness.addLtp(logicalTP));
    return responseBody;
  }

  /**
   * @param objectID
   * @param recyelebin
   * @param fields
   * @return
   */
  public Map<String, LogicalTerminationPointDO> getLogicalTerminationPoint(
      String objectID, String recyelebin, String fields) throws ServiceException {
    // Mind the argument order: this method takes recyelebin before fields, but the business call
    // receives fields before recyelebin.
    return ltpGetBusiness.getLogicalTerminationPoint(objectID, fields, recyelebin);
  }

  /**
   * @param filterParam
   * @param recyelebin
   * @param field
   * @param queryPara
   * @return
   */
  public Object getLogicalTerminationPointList(
      FilterParam filterParam, String recyelebin, String field, Map<String, String> queryPara)
      throws ServiceException {
    return ltpGetBusiness.getLogicalTerminationPointList(filterParam, recyelebin, field,
        queryPara);
  }

  /**
   * @param objectList
   * @return
   */
  public Object getLTPWithSubIF(List<String> objectList) throws ServiceException {
    return ltpGetBusiness.getLTPWithSubIF(objectList);
  }

  /**
   * @param bodyStr
   */
  public void batchDeleteToRecycleBin(String bodyStr) throws ServiceException {
    // The body is parsed as a flat string-to-string map, so ids must arrive as one string value,
    // which ListUtil.stringToList turns into the id list; a JSON array there does not fit this map
    // type.
    Map<String, String> requestMap =
        JsonUtil.fromJson(bodyStr, new TypeReference<Map<String, String>>() {
          // do nothing
        });
    List<String> ids = ListUtil.stringToList(requestMap.get("ids"));
    ltpDeleteBusiness.deleteToRecycleBin(ids);

  }

  /**
   * @param uuid
   */
  public void deleteOneToRecycleBin(String uuid) throws ServiceException {
    // A single id is wrapped in a one-element list and sent down the same recycle-bin path as the
    // batch delete.
    ltpDeleteBusiness.deleteToRecycleBin(Collections.singletonList(uuid));
  }


  /**
   * updateLogicalTerminationPoint
   */
  public Object updateLogicalTerminationPoint(
      String objectId, LogicalTerminationPointDO logicalTPForSave)
      throws ServiceException {
    // Also the final step of updateLtp; callers that already hold a built object can call it
    // directly and skip JSON parsing.
    return ltpUpdateBusiness.updateLogicalTerminationPoint(objectId, logicalTPForSave);
  }

}
