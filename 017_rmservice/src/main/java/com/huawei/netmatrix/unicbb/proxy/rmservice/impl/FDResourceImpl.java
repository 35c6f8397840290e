/*
 * Spring component that fronts forwarding-domain operations. It turns request strings and query
 * maps into calls on the injected add, get, update and delete business beans and shapes what they
 * return. Reads either page through all domains or, when a managed-element id is given, list that
 * element's domains translated into ForwardingDomainDO and wrapped under the key forwardingDomain.
 * Lookup by id checks the uuid first and reports an absent domain as ParamCheckException. Writes
 * parse the forwardingDomain member of the JSON body, and updates overwrite its id with the path
 * id before delegating.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd.DefaultFDAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.TransDoUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** FDResourceImpl */
@Component
public class FDResourceImpl {

  /**
   * Beans injected by Spring; the class holds no other state, so every method's work happens in
   * these beans.
   */
  @Autowired private DefaultFDAddBusiness fdAddBusiness;

  @Autowired private FDGetBusiness fdGetBusiness;

  @Autowired private FDUpdateBusiness fdUpdateBusiness;

  @Autowired private FDDeleteBusiness fdDeleteBusiness;

  /**
   * @param meId
   * @param queryPara
   * @return
   */
  public Object getFDs(String meId, Map<String, String> queryPara) throws ServiceException {
    // A null or empty meId selects the paged query over all domains; any other value is taken as a
    // managed-element id, so the return type differs (PageResult versus a map).
    if (StringUtils.isEmpty(meId)) {
      return getFDs(queryPara);
    } else {
      return getFDsByNe(meId, queryPara);
    }
  }

  /**
   * @param queryPara
   * @return
   */
  public PageResult<ForwardingDomainMO> getFDs(Map<String, String> queryPara)
      throws ServiceException {
    return fdGetBusiness.getFDs(queryPara);
  }

  /**
   * @param neId
   * @param queryPara
   * @return
   */
  public Map<String, List<ForwardingDomainDO>> getFDsByNe(
      String neId, Map<String, String> queryPara) throws ServiceException {
    // The id format is checked before any query is issued.
    ValidateUtil.checkUuid(neId);
    List<FDNceDO> fdList = fdGetBusiness.queryFDByNE(neId, "include",
        queryPara);

    List<ForwardingDomainDO> superFDList;
    try {
      ModelTranslater translator = new ModelTranslater();

      // The NCE-level FDNceDO list is translated into ForwardingDomainDO objects, and castList
      // gives the result list its element type.
      superFDList = CastUtil.castList(translator.translateObject(FDNceDO.class,
          ForwardingDomainDO.class, fdList));
    } catch (InstantiationException | IllegalAccessException e) {
      // Reflective instantiation or access failures from the translator surface as a
      // ParamCheckException that carries only a message.
      throw new ParamCheckException(
          "Translate ForwardingDomainDO to ForwardingDomainDO failed.");
    }

    // The list is wrapped under the single key forwardingDomain to form the response body.
    Map<String, List<ForwardingDomainDO>> fdObj = new HashMap<>();
    fdObj.put("forwardingDomain", superFDList);
    return fdObj;
  }

  /**
   * getFDById
   *
   * @param uuid
   * @param queryParams
   * @return the forwarding domain with the given id
   * @throws ServiceException
   */
  public Map<String, ForwardingDomainMO> getFDById(String uuid, Map<String, String> queryParams)
      throws ServiceException {
    ValidateUtil.checkUuid(uuid);
    // The fields and recyelebin query values are forwarded as found and are null when absent;
    // queryParams itself must not be null.
    String fileds = queryParams.get("fields");
    // getNestedFDById takes a list, so the single id is wrapped in one, and only the first
    // returned element is used.
    List<ForwardingDomainMO> data =
        fdGetBusiness.getNestedFDById(
            Collections.singletonList(uuid), queryParams.get("recyelebin"),
            fileds);
    // A null or empty result becomes ParamCheckException; for uuid abc the message is "fd abc not
    // exist".
    if (CollectionUtils.isEmpty(data)) {
      throw new ParamCheckException("fd " + uuid + " not exist");
    }

    Map<String, ForwardingDomainMO> dataResult = new HashMap<>();
    dataResult.put("forwardingDomain", data.get(0));
    return dataResult;
  }

  /**
   * @param bodyStr
   * @return
   */
  public Map<String, Object> addFD(String bodyStr) throws ServiceException {
    // The forwardingDomain member of the JSON body is read as a ForwardingDomainDO.
    ForwardingDomainDO fdMO =
        TransDoUtil.getDataModelFromReqStr(bodyStr, "forwardingDomain",
            ForwardingDomainDO.class);
    return fdAddBusiness.addFD(fdMO);
  }

  /**
   * @param objectId
   * @param bodyStr
   * @return
   */
  public Map<String, Object> updateFD(String objectId, String bodyStr) throws ServiceException {
    ForwardingDomainDO fdMO = TransDoUtil
        .getDataModelFromReqStr(bodyStr, "forwardingDomain",
            ForwardingDomainDO.class);
    // The path id overrides any id in the body, so the object and the objectId passed on always
    // agree.
    fdMO.setId(objectId);
    return fdUpdateBusiness.updateFD(objectId, fdMO);
  }

  /**
   * @param objectId
   */
  public void deleteFD(String objectId) throws ServiceException {
    // Passes the id straight through; unlike the reads, no uuid check is done here.
    fdDeleteBusiness.deleteFD(objectId);
  }
}
