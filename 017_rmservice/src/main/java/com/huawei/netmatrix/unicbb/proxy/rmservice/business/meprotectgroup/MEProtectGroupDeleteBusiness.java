/*
 * Deletes the protect groups named in a uuid string, limited to those that exist in storage,
 * recycle bin included. Every path that does not throw returns {result: true}.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.model.resource.notification.rss.RSSObjectTypeConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class MEProtectGroupDeleteBusiness extends MEProtectGroupSuperBusiness {
  private static final Logger LOGGER = LoggerFactory.getLogger(MEProtectGroupDeleteBusiness.class);

  /**
   * Injected lazily, so the query service is resolved on first use.
   */
  @Autowired
  @Lazy
  private MEProtectGroupQueryBusiness queryBusiness;

  /**
   * DeleteProtectGroup.
   * <p>
   */
  public Object deleteProtectGroup(String uuid) throws ServiceException {
    Map<String, Object> responseBody = new HashMap<>();
    responseBody.put("result", true);
    // No ids means no query and no delete, yet the response still reports true.
    List<String> idsLst = ListUtil.stringToList(uuid);
    if (CollectionUtils.isEmpty(idsLst)) {
      return responseBody;
    }

    // 1.查询该uuid是否属于数据库
    Map<String, String> queryParams = new HashMap<>();
    // Only ids are fetched, since only ids are needed for the delete.
    queryParams.put("fields", "id");
    queryParams.put("recyelebin", "include");
    List<MEProtectGroupDO> dbRecords = queryBusiness.queryProtectGroupByIds(idsLst, queryParams);
    // Requested ids that are not stored are dropped silently; if none are stored, no delete call
    // is made.
    if (CollectionUtils.isEmpty(dbRecords)) {
      return responseBody;
    }

    // 2.调用RSSProxy接口根据uuid删除数据
    List<String> delIDs = filterResIDs(dbRecords);
    // Deletes only the ids confirmed by the query, all in one call.
    RSSProxy.deleteResources(RSSObjectTypeConstant.VPNGATEWAYPSN, true, delIDs.toArray(new String[0]));
    LOGGER.error(JsonUtil.toJson(dbRecords));

    return responseBody;
  }

  // 组装资源ID
  private List<String> filterResIDs(List<MEProtectGroupDO> dbRecords) {
    List<String> idList = new ArrayList<>();
    if (CollectionUtils.isEmpty(dbRecords)) {
      return idList;
    }
    for (MEProtectGroupDO dbRecord : dbRecords) {
      idList.add(dbRecord.getId());
    }

    return idList;
  }

}
