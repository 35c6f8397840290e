/*
 * Spring component that fronts network-control-domain operations by delegating to injected add,
 * get, update and delete beans. Reads without a managed-element id return a page of all domains;
 * with one, the business bean returns that element's domains already in a map. Lookup by id checks
 * the uuid, passes fields and recyelebin from the query map, and reports a missing domain as
 * ParamCheckException. Writes parse the networkControlDomain member of the JSON body, and updates
 * set the path id on the object before delegating.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.TransDoUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** NCDResourceImpl */
@Component
public class NCDResourceImpl {

  /**
   * Beans injected by Spring; the class keeps no state besides them.
   */
  @Autowired private NCDAddBusiness ncdAddBusiness;

  @Autowired private NCDGetBusiness ncdGetBusiness;

  @Autowired private NCDUpdateBusiness ncdUpdateBusiness;

  @Autowired private NCDDeleteBusiness ncdDeleteBusiness;

  /**
   * getNcds
   */
  public Object getNcds(String meId, Map<String, String> queryPara) throws ServiceException {
    // A null or empty meId chooses the paged listing; otherwise the id filters by managed element,
    // and the return type changes to match.
    if (StringUtils.isEmpty(meId)) {
      return getNCDs(queryPara);
    } else {
      return getNCDsByNe(meId, queryPara);
    }
  }

  /**
   * getNCDs
   */
  public PageResult<NetworkControlDomainDO> getNCDs(Map<String, String> queryPara)
      throws ServiceException {
    return ncdGetBusiness.getNCDs(queryPara);
  }

  /**
   * getNCDsByNe
   */
  public Map<String, List<NetworkControlDomainDO>> getNCDsByNe(
      String neId, Map<String, String> queryPara) throws ServiceException {
    // Unlike the forwarding-domain equivalent, neId is not checked and no model translation
    // happens here; the business bean builds the map itself.
    return ncdGetBusiness.getNCDByMeId(neId, queryPara);
  }


  /**
   * getNCDById
   *
   * @param uuid
   * @param queryParams
   * @return the network control domain with the given id
   * @throws ServiceException
   */
  public Map<String, NetworkControlDomainDO> getNCDById(
      String uuid, Map<String, String> queryParams) throws ServiceException {
    ValidateUtil.checkUuid(uuid);
    // fields and recyelebin come straight from the query map and are null when absent; queryParams
    // itself must not be null.
    String fileds = queryParams.get("fields");
    NetworkControlDomainDO data =
        ncdGetBusiness.getNCDById(uuid, queryParams.get("recyelebin"),
            fileds);
    // A null result becomes ParamCheckException; for uuid abc the message is "ncd abc not exist".
    if (data == null) {
      throw new ParamCheckException("ncd " + uuid + " not exist");
    }

    Map<String, NetworkControlDomainDO> dataResult = new HashMap<>();
    dataResult.put("networkControlDomain", data);
    return dataResult;
  }

  /**
   * addNCD
   *
   * @return
   */
  public Map<String, Object> addNCD(String bodyStr) throws ServiceException {
    // The networkControlDomain member of the JSON body is read as a NetworkControlDomainDO.
    NetworkControlDomainDO ncdMO =
        TransDoUtil.getDataModelFromReqStr(
            bodyStr,
            "networkControlDomain",
            NetworkControlDomainDO.class);
    return ncdAddBusiness.addNCD(ncdMO);
  }

  /**
   *
   * @param objectId
   * @param bodyStr
   * @return
   */
  public Map<String, Object> updateNCD(String objectId, String bodyStr) throws ServiceException {
    NetworkControlDomainDO ncdMO = TransDoUtil.getDataModelFromReqStr(
        bodyStr, "networkControlDomain",
        NetworkControlDomainDO.class);
    // The path id replaces any id in the body, so both update arguments name the same domain.
    ncdMO.setId(objectId);
    return ncdUpdateBusiness.updateNCD(objectId, ncdMO);
  }

  /**
   *
   * @param objectId
   */
  public void deleteNCD(String objectId) throws ServiceException {
    // Passes the id straight through, without the uuid check that getNCDById performs.
    ncdDeleteBusiness.deleteNCD(objectId);
  }

}
