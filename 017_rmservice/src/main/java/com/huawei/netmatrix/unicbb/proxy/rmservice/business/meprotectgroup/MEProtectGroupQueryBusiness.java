/*
 * Reads ME protect groups from the RSS proxy and translates them from the NCE model into the super
 * model. batchQuery returns one page for free query parameters. queryProtectGroupByIds fetches
 * groups by resource id and joins each group's VPNGatewayPsnHasNEs relations.
 * getMEProtectGroupByMeId first finds the groups related to given ME ids, then re-fetches them
 * through queryProtectGroupByIds. Several methods write into the caller's queryParams map.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.MEProtectGroupNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.MEProtectGroupTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MEProtectGroupQueryBusiness extends MEProtectGroupSuperBusiness {
  private static final Logger LOGGER = LoggerFactory.getLogger(MEProtectGroupQueryBusiness.class);

  private final RSSProxyBean rssProxyBean = new RSSProxyBean().resource(MEProtectGroupNceDO.class);

  /**
   * batchQuery
   */
  public PageResult<MEProtectGroupDO> batchQuery(Map<String, String> queryParams)
      throws ServiceException {
    return getResourceList(queryParams);
  }

  /**
   * 查询
   * <p>
   */
  private PageResult<MEProtectGroupDO> getResourceList(Map<String, String> queryParams)
      throws ServiceException {
    // Writes into the caller's map, so recycled records are included and the caller sees the added
    // entry.
    queryParams.put("recyelebin", "include");

    // 调用 rssproxy
    RestfulResponse response =
        rssProxyBean.getResource(MEProtectGroupDO.class, queryParams);

    // 包装交换
    QueryResponse<MEProtectGroupNceDO> queryRsp =
        (QueryResponse) JsonUtil.fromJson(response.getResponseContent(), 
        new TypeReference<QueryResponse<MEProtectGroupNceDO>>() {
        });
    // A response that parses to null yields a page with an empty list and no marker, truncation
    // flag or total set.
    if (null == queryRsp) {
      LOGGER.info("query result is null");
      PageResult<MEProtectGroupDO> result = new PageResult<MEProtectGroupDO>();
      result.setPageObj(Collections.emptyList());
      return result;
    }

    // 组装查询条件
    String fields = queryParams.get("fields");

    queryParams.put("fields", fields);

    // The total passed on is the size of this page after translation, not a server-side count.
    List<MEProtectGroupDO> superProtectGroups =
        MEProtectGroupTranslater.translateToSuperModel(queryRsp.getObjList());
    // 返回结果
    if (CollectionUtils.isEmpty(superProtectGroups)) {
      return buildProtectGroupPageResult(queryRsp, Collections.emptyList(), 0);
    } else {
      return buildProtectGroupPageResult(queryRsp, superProtectGroups, superProtectGroups.size());
    }
  }

  /**
   * 查询保护组并转换格式.
   * <p>
   */
  public List<MEProtectGroupDO> queryProtectGroupByIds(
      List<String> uuidList, Map<String, String> queryParams) throws ServiceException {
    // An empty id list returns a new empty list without a remote call.
    if (CollectionUtils.isEmpty(uuidList)) {
      return new ArrayList<>();
    }

    List<MEProtectGroupNceDO> protectGroupNceDOs = queryGroupNceDOByIDs(uuidList, queryParams);
    LOGGER.info("queryProtectGroupByIds::queryProtectGroupByIds queryRsp={}", JsonUtil.toJson(protectGroupNceDOs));

    // 格式回退
    List<MEProtectGroupDO> protectGroupDOs =
        MEProtectGroupTranslater.translateToSuperModel(protectGroupNceDOs);
    LOGGER.info("queryProtectGroupByIds::queryProtectGroupByIds protectGroupDOs={}",
        JsonUtil.toJson(protectGroupDOs));

    // Returns a fresh empty list when the translation gives nothing.
    if (CollectionUtils.isEmpty(protectGroupDOs)) {
      LOGGER.info("query result is null");
      return new ArrayList<>();
    }

    return protectGroupDOs;
  }

  // 通过保护组ids查询nce模型
  private List<MEProtectGroupNceDO> queryGroupNceDOByIDs(
      List<String> uuidList, Map<String, String> queryParams) throws ServiceException {
    QueryParamBuilder paramBuilder =
        QueryParamBuilder.createBuilder(MEProtectGroupDO.class, MEProtectGroupNceDO.class);
    // The requested fields are derived from queryParams for the NCE model.
    List<String> fields = paramBuilder.getFields(queryParams);

    // Joins outward from each group over VPNGatewayPsnHasNEs and returns the relation id, both
    // instance ids and the role, so fetched groups carry their NE links.
    JoinCondition joinCondition = new JoinCondition(
        Constants.Direction.OUT.toString(),
        "nceRelation",
        Arrays.asList("relation_Id", "source_Instance_Id", "target_Instance_Id", "role"));
    joinCondition.setRelationName("VPNGatewayPsnHasNEs");
    joinCondition.setTargetClassName(null);

    QueryResponse<MEProtectGroupNceDO> queryRsp =
        rssProxyBean
            .setOnlyJoinConditions(Arrays.asList(joinCondition))
            .getResourceByResId(
                uuidList,
                new TypeReference<QueryResponse<MEProtectGroupNceDO>>() {
                },
                fields,
                "include");
    return queryRsp.getObjList();
  }

  /**
   * Returns null for an empty list; otherwise collects the resource ids and re-queries them, so
   * the result goes through the join and translation of queryProtectGroupByIds.
   */
  private List<MEProtectGroupDO> queryForProtectGroup(
      List<MEProtectGroupNceDO> list, Map<String, String> queryParams) throws ServiceException {
    if (CollectionUtils.isEmpty(list)) {
      LOGGER.info("query result is null");
      return null;
    }
    List<String> resIds = new ArrayList<>();
    for (MEProtectGroupNceDO mpg : list) {
      resIds.add(mpg.getResId());
    }
    return queryProtectGroupByIds(resIds, queryParams);
  }

  /**
   * The truncation flag and marker come from the RSS response; the total and the page content come
   * from the caller.
   */
  private PageResult<MEProtectGroupDO> buildProtectGroupPageResult(
      QueryResponse<MEProtectGroupNceDO> queryRsp, List<MEProtectGroupDO> superMpgs, int totalNum)
      throws ServiceException {
    PageResult<MEProtectGroupDO> result = new PageResult<MEProtectGroupDO>();
    result.setTrunk(queryRsp.isTruncated());
    result.setMarker(queryRsp.getMarker());
    result.setTotalNum(totalNum);
    result.setPageObj(superMpgs);
    return result;
  }

  /**
   * getMEProtectGroupByMeId.
   * <p>
   */
  public PageResult<MEProtectGroupDO> getMEProtectGroupByMeId(
      String meID, String name, Map<String, String> queryParams) throws ServiceException {
    // meID may hold several ids, which are split into a list before the relation query.
    QueryResponse<MEProtectGroupNceDO> queryRsp = 
        getMEProtectGroupByMEIds(ListUtil.stringToList(meID), queryParams);
    LOGGER.info("queryProtectGroupByIds::queryProtectGroupByIds queryRsp={}", JsonUtil.toJson(queryRsp));

    List<MEProtectGroupDO> protectGroupDOs =
        queryForProtectGroup(queryRsp.getObjList(), queryParams);
    LOGGER.info("queryProtectGroupByIds::queryProtectGroupByIds protectGroupDOs={}",
        JsonUtil.toJson(protectGroupDOs));

    // Both a null and an empty result from queryForProtectGroup give an empty page that still
    // carries the marker and truncation flag of the relation query.
    if (CollectionUtils.isEmpty(protectGroupDOs)) {
      return buildProtectGroupPageResult(queryRsp, Collections.emptyList(), 0);
    }
    return buildProtectGroupPageResult(queryRsp, protectGroupDOs, protectGroupDOs.size());

  }

  /**
   * 通过me的id查询保护组.
   * <p>
   */
  public QueryResponse<MEProtectGroupNceDO> getMEProtectGroupByMEIds(
      List<String> meIDs, Map<String, String> queryParams) throws ServiceException {
    // Writes into the caller's map, which is also passed to the relation query below.
    queryParams.put("recyelebin", "include");
    // 构造多度关系查询条件
    MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
    // 设置源头对象集合，也就是me的ids
    multiDegreeCondition.setSourceIds(meIDs);
    // Starts at FixedNetworkElement objects with the given ids and follows VPNGatewayPsnHasNEs
    // inward, the reverse of the outward join in queryGroupNceDOByIDs, to reach the groups that
    // point at those elements.
    multiDegreeCondition.setSourceClassName("FixedNetworkElement");
    // 构造查询关系1
    Relationship relationship = new Relationship(
        Arrays.asList("VPNGatewayPsnHasNEs"), null);
    relationship.setDirection(Constants.Direction.IN.toString());
    Filter filter = new Filter();
    Map<String, String> recyclePara = new HashMap<>();
    recyclePara.put("recyelebin", "include");
    // The recycle filter is added only when one is built; otherwise the relationship carries an
    // empty Filter.
    Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recyclePara);
    if (null != recycleFilter) {
      filter.addComplex(recycleFilter);
    }
    relationship.setFilter(filter);
    multiDegreeCondition.addRelationships(relationship);
    return rssProxyBean.queryObjectByRelations(multiDegreeCondition, MEProtectGroupDO.class,
            queryParams, new TypeReference<QueryResponse<MEProtectGroupNceDO>>() {
            });
  }
}
