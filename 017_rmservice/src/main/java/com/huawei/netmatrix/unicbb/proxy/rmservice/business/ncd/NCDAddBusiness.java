/*
 * Creates network control domain records and keeps one domain per controller. A direct add gives
 * the domain a new id and checks its name through checkNameIsExist. It then stores the translated
 * record through NCDProxyImpl and returns the id and creation time. The controller path loads the
 * controller and builds a domain named after its host name. Under a lock keyed on the controller
 * id, it either adds that domain through the direct add or updates the domain already linked to
 * the controller. It returns the domain id in a list that stays empty when the lock is not
 * obtained.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.distributedlock.PessimisticLock;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.Device;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.base.ModelIDUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.PessimisticLockUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * NCDAddBusiness
 * 网络域相关接口
 *
 */
@Component
public class NCDAddBusiness {
  private static final Logger LOGGER = LoggerFactory.getLogger(NCDAddBusiness.class);

  /**
   * Wait limit passed to PessimisticLockUtil.tryLock; its unit is set by that utility.
   */
  private static final int WAITTIME = 60;

  /**
   * Keys of the parameter map that creatDefaultNCD fills and build reads.
   */
  private static final String NAME = "name";
  private static final String MANUFACTURER = "manufacturer";
  private static final String NATIVE_ID = "nativeID";
  private static final String OWNER = "owner";
  private static final String IP_ADDRESS = "ipAddress";
  private static final String CONTROLLER_ID = "controllerID";
  private static final String USER_LABEL = "userLabel";
  private static final String LOCATION = "location";
  @Autowired
  private NCDProxyImpl ncdProxyImpl;

  @Autowired
  private ControllerDao controllerDao;

  /**
   * Used to overwrite the existing domain of a controller instead of adding a second one.
   */
  @Autowired
  private NCDUpdateBusiness ncdUpdateBusiness;

  /**
   * 增加网络域资源
   *
   * @param ncdMO NCD
   * @return 包含新网络域id和创建时间的响应体
   */
  public Map<String, Object> addNCD(NetworkControlDomainDO ncdMO)
          throws ServiceException {

    //新对象生成SuperID
    ModelIDUtil.setId(Collections.singletonList(ncdMO));

    Map<String, Object> responseBody = new HashMap<>();

    NetworkControlDomainDO ncd = createNCD(ncdMO);

    Map<String, Object> result = new HashMap<>();
    // The id set by ModelIDUtil.setId is read back from the same object, because createNCD returns
    // its argument.
    result.put("id", ncd.getId());
    result.put("createTime", ncd.getCreatetime());
    // The result is nested under networkControlDomain, and addNCDToBRS reads the id back from that
    // key.
    responseBody.put("networkControlDomain", result);

    return responseBody;
  }

  /**
   * 增加NCD资源
   *
   * @param ncdMO 请求中的ncd对象
   * @return NetworkControlDomainDO
   */
  private NetworkControlDomainDO createNCD(NetworkControlDomainDO ncdMO) throws ServiceException {

    // 同名不允许创建
    //检查名字
    ncdProxyImpl.checkNameIsExist(ncdMO.getName());

    // Creation runs only after checkNameIsExist has returned for the requested name.
    ncdProxyImpl.createNce(ncdProxyImpl.translateNceNcd(Collections.singletonList(ncdMO)));

    return ncdMO;
  }

  /**
   * Returns null when the controller is unknown or has an empty id, and an empty list when the
   * lock is not obtained. Otherwise it returns a list holding the single domain id.
   */
  public List<String> creatDefaultNCD(String controllerId)
          throws ServiceException {
    //创建ncd
    ControllerMO ctrlMO = controllerDao.getMOById(controllerId);

    if (ctrlMO == null || StringUtils.isEmpty(ctrlMO.getId())) {

      return null;
    }

    // For a controller with host name h1 the domain is named h1-NCD. The controller id is stored
    // under the native id, owner and controller id keys, and the host name under the ip address
    // key.
    String ncdName = ctrlMO.getHostName() + "-NCD";
    Map<String, String> para = new HashMap<>();
    para.put(NAME, ncdName);
    para.put(MANUFACTURER, ctrlMO.getProductName());
    para.put(NATIVE_ID, controllerId);
    para.put(OWNER, controllerId);
    para.put(IP_ADDRESS, ctrlMO.getHostName());
    para.put(CONTROLLER_ID, controllerId);
    NetworkControlDomainDO newNcd = build(para);

    // The lock named controllerId-NCD serializes default-domain creation for one controller.
    // Without it, two callers could both find no domain and both add one.
    PessimisticLock lock = new PessimisticLock();
    List<String> ncdList = new ArrayList<String>();
    try {
      boolean isLocked = PessimisticLockUtil.tryLock(lock,
              controllerId + "-NCD", WAITTIME);
      if (isLocked) {

        // The lookup runs inside the lock, so the choice between add and update sees any domain
        // added by a previous holder.
        String ncdid = queryNCDByCtrlId(controllerId);

        if (StringUtils.isEmpty(ncdid)) {
          // No domain exists yet, so a new one is added through addNCD, which assigns a fresh id.
          ncdid = addNCDToBRS(newNcd, ctrlMO);
          ncdList.add(ncdid);
          LOGGER.warn("The controller {} has no NCD, new one with UUID: {} ",
                  controllerId, ncdid);

        } else {
          // Reusing the found id makes updateNCD overwrite the existing domain with the
          // controller's current values.
          newNcd.setId(ncdid);
          ncdUpdateBusiness.updateNCD(ncdid, newNcd);
          LOGGER.warn("The controller {} has already a NCD with UUID: {} ",
                  controllerId, ncdid);
          ncdList.add(ncdid);
        }
      }
    } finally {
      // Unlock runs in finally, including when tryLock returned false or the add or update threw.
      PessimisticLockUtil.unLock(lock);
    }

    return ncdList;
  }

  private NetworkControlDomainDO build(Map<String, String> para) {
    NetworkControlDomainDO newNcd = new NetworkControlDomainDO();

    newNcd.setName(para.get(NAME));
    newNcd.setIpAddress(para.get(USER_LABEL));
    newNcd.setIpAddress(para.get(LOCATION));
    newNcd.setManufacturer(para.get(MANUFACTURER));
    newNcd.setNativeID(para.get(NATIVE_ID));
    newNcd.setIpAddress(para.get(IP_ADDRESS));
    newNcd.setOperateStatus("up");
    newNcd.setControllerID(para.get(CONTROLLER_ID));
    return newNcd;
  }

  private String queryNCDByCtrlId(String cltuuid) throws ServiceException {

    List<NCDNceDO> ncdMOs = null;
    try {
      // Domains are looked up by controller id with the include flag. A failure is logged with the
      // id and rethrown.
      ncdMOs = ncdProxyImpl.queryNcdByCtrlId(cltuuid, "include");
    } catch (ServiceException e) {
      LOGGER.error("get NCD failed!! cltuuid: {}", cltuuid, e);
      throw e;
    }
    if (CollectionUtils.isEmpty(ncdMOs)) {
      return null;
    }

    if (CollectionUtils.isEmpty(ncdMOs)) {
      return null;
    }
    // Only the first match is used if several domains share the controller.
    return ncdMOs.get(0).getResId();

  }

  private String addNCDToBRS(NetworkControlDomainDO newNcd,
                             ControllerMO nmsCtrl) throws ServiceException {
    Device device = nmsCtrl.getDevice();
    if (device != null) {
      // The controller device's port, when present, is copied onto the new domain before it is
      // stored.
      newNcd.setPort(device.getPort());
    }

    Map<String, Object> stringObjectMap = null;
    try {
      stringObjectMap = this.addNCD(newNcd);
    } catch (ServiceException e) {
      LOGGER.error("add NCD faild ", e);
      throw e;
    }
    // The id is read back from the nested map built by addNCD; castMap is needed because that map
    // holds Object values.
    return CastUtil.castMap(stringObjectMap.get("networkControlDomain"), String.class, String.class).get("id");
  }
}
