/*
 * Reads network control domains through NCDProxyImpl and converts them to the outward model with
 * translateSuperNcd. The page and id lookups also pass their results through
 * NCDHasNEsRelationBusiness.queryNEIdByNCD, whose return replaces them. Name lookups build their
 * own filter query and send it in batches of up to 100 names, selecting only name and resId.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * NCDGetBusiness
 * 网络域相关接口
 *
 */
@Component
public class NCDGetBusiness {

  @Autowired
  private NCDProxyImpl ncdProxyImpl;
  @Autowired
  private NCDHasNEsRelationBusiness ncdHasNEsRelationBusiness;

  /**
   * 查询网元下的网络域资源
   *
   * @param neId     网元ID
   * @param queryPara 查询子项
   * @return 网络域列表
   */
  public Map<String, List<NetworkControlDomainDO>> getNCDByMeId(String neId, Map<String, String> queryPara)
          throws ServiceException {

    ValidateUtil.checkUuid(neId);
    // The include flag and query map go straight to the proxy, and the translated list is wrapped
    // under the networkControlDomain key.
    List<NCDNceDO> ncdList = ncdProxyImpl.queryNcdByNE(neId, "include", queryPara);

    List<NetworkControlDomainDO> superList = ncdProxyImpl.translateSuperNcd(ncdList);
    Map<String, List<NetworkControlDomainDO>> ncdObj = new HashMap<>();
    ncdObj.put("networkControlDomain", superList);

    return ncdObj;
  }

  /**
   * 获取网络域资源列表
   *
   * @param queryPara 查询子项
   * @return 分页的网络域资源
   */
  public PageResult<NetworkControlDomainDO> getNCDs(Map<String, String> queryPara) throws ServiceException {

    PageResult<NetworkControlDomainDO> result = ncdProxyImpl.queryNCDByPage(queryPara);
    List<NetworkControlDomainDO> ncdList =  result.getPageObj();
    // The relation lookup runs only for a non-empty page, and its return replaces the page
    // content.
    if(CollectionUtils.isNotEmpty(ncdList)){
        result.setPageObj(ncdHasNEsRelationBusiness.queryNEIdByNCD(ncdList));
    }
    return result;

  }

  /**
   * 查看网络域资源
   *
   * @param objectId objectId
   * @return NetworkControlDomainDO
   */
  public NetworkControlDomainDO getNCDById(String objectId, String recyelebin, String fields)
          throws ServiceException {


      // The fields string is mapped to stored field names before the query; null or all requests
      // every field.
      NCDNceDO ncdDo = ncdProxyImpl.queryNcdById(objectId, recyelebin, translateToField(fields));
      if (ncdDo == null) {
          return null;
      }
      // The single record is wrapped in a list so that the shared translate and relation steps can
      // be reused, and the first element is returned.
      List<NetworkControlDomainDO> ncdColletion = ncdHasNEsRelationBusiness.queryNEIdByNCD(ncdProxyImpl.translateSuperNcd(Arrays.asList(ncdDo)));
      if (CollectionUtils.isEmpty(ncdColletion)) {
          return null;
      }

      return ncdColletion.get(0);

  }

    /**
     * Null or all yields null, meaning no field restriction. Any other value is split by
     * ListUtil.stringToList and mapped from NetworkControlDomainDO field names to NCDNceDO fields.
     * The result is then passed through NceModelManger.
     */
    private List<String> translateToField(String field) {
        if ("all".equals(field) || field == null) {
            return null;
        }
        List<String> superList = ListUtil.stringToList(field);
        List<String> modeFieldName = new ModelTranslater().translateToNceField(NetworkControlDomainDO.class,
                NCDNceDO.class, superList);
        return new NceModelManger(NCDNceDO.class).getNceModelJsonPropertiesField(modeFieldName);
    }

    public List<NetworkControlDomainDO> queryNCDByName(List<String> names, String recycle) throws ServiceException{
        List<NetworkControlDomainDO> ncdList = new ArrayList<>();
        // Lists.partition gives views of at most 100 names each, so 250 names make three queries
        // of 100, 100 and 50. An empty list makes no query and returns an empty list.
        List<List<String>> subList = Lists.partition(names,100);
        for (List<String> subNames : subList) {
            List<NetworkControlDomainDO> subResult = queryNCDByNameInner(subNames, recycle);
            // Batches with no match return null and add nothing, so the result is never null.
            if (CollectionUtils.isNotEmpty(subResult)) {
                ncdList.addAll(subResult);
            }
        }
        return ncdList;
    }

    private List<NetworkControlDomainDO> queryNCDByNameInner(List<String> names, String recycle) throws ServiceException{
        QueryParam param = new QueryParam();

        Condition condition = new Condition();

        Filter filter = new Filter();
        filter.addComplex(buildNameEqualsFilter( names));
        // The recycle-bin condition is added beside the names only when the builder returns one.
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(recycle);
        if (null != recycleFilter) {
            filter.addComplex(recycleFilter);
        }
        condition.setFilter(filter);
        param.setCondition(condition);
        // Only name and resId are requested, so other fields are not fetched.
        param.setContentSelector(Arrays.asList("name", "resId"));

        // A new RSSProxyBean is built for each batch and aimed at the NCDNceDO resource.
        RestfulResponse rsp = new RSSProxyBean().resource(NCDNceDO.class).getResource(param);

        QueryResponse<NCDNceDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
                new TypeReference<QueryResponse<NCDNceDO>>() {
                });
        // A failed parse or an empty object list returns null, which queryNCDByName skips.
        if(queryRsp != null && CollectionUtils.isNotEmpty(queryRsp.getObjList())){
            return ncdProxyImpl.translateSuperNcd(queryRsp.getObjList());
        }
        return null;
    }


    /**
     * Builds an AND group holding one IN condition on name, so a domain matches when its name
     * equals any value in the batch.
     */
    private Filter buildNameEqualsFilter(List<String> names){
        Filter complex = new Filter();
        complex.setLogOp(Constants.LogOp.AND.toString());
        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<>("name", names);
        simple.setOperator(Constants.Operator.IN.toString());
        complex.addSimple(simple);
        return complex;
    }

}
