/*
 * Fetches logical termination points (LTPs) and fills in related data, choosing each extra lookup
 * from the requested field list; an empty list means all fields. queryLTPByBase queries the
 * fixed-network proxy and translates the page to the super model. The getLTPByIDs overloads all
 * end in the three-argument version, which queries ltpInvQueryDao by id. getLTPWithSubIF builds a
 * two-level tree of LTPs and their child LTPs. The public methods that take headers pass them to
 * RssUserRightManager before querying. The remaining methods look up a virtual aggregation TP or
 * copy values parsed from extAttr onto translated FixedNetworkLTPDO objects.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.CarriedOnLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.InverseLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpCarriedOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.TPTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.LTPModelUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.LTPWithSubTpDo;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * AC/LTP相关业务类<br>
 * 
 */
@Component
public class TPRelationObjectQueryDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(TPRelationObjectQueryDao.class);

    @Autowired
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxyImpl;

    @Autowired
    private InverseLTPBusiness inverseLTPBusiness;

    @Autowired
    private CarriedOnLTPBusiness carriedOnLTPBusiness;

    @Autowired
    private LtpCarriedOnLtpRelationBusiness ltpOnLtpRelationBusiness;

    @Autowired
    private LtpInvQueryDao ltpInvQueryDao;
    
    @Autowired
    private LTPStateServiceBusiness ltpStateServiceBusiness;


    /**
     * 查询ltp
     * @param queryPara
     * @param field
     * @param headers
     * @return
     * @throws ServiceException
     */
    public PageResult<LogicalTerminationPointDO> queryLTPByBase(Map<String, String> queryPara,List<String> field, Map<String, String> headers)
            throws ServiceException {
        // The caller's headers are handed to RssUserRightManager before any query in this call
        // runs; queryLtpVTPInfo passes null here.
        RssUserRightManager.setHeader(headers);
        // This changes the caller's map: the requested fields are stored under "fields", replacing
        // any earlier value.
        queryPara.put("fields", ListUtil.listToString(field));
        //根据基础条件查询ltp
        PageResult<FixedNetworkLTPDO> result = fixedNetworkLTPProxyImpl.queryLTPByBase(queryPara, true);
        // The page is rebuilt from the proxy result and its translated objects, so the lookups
        // below work on LogicalTerminationPointDO objects rather than the raw proxy objects.
        PageResult<LogicalTerminationPointDO> pageResult = new PageResult<LogicalTerminationPointDO>(result, TPTranslater.translateToSuperMode(result.getPageObj()));
        //查询当前LTP的子LTP
        if (carriedOnLTPBusiness.isNeedQuerySubIF(field)) {
           // Called only for its effect on the page objects; nothing it returns is used.
           carriedOnLTPBusiness.querySubIF(pageResult.getPageObj());
        }
        //查询虚拟聚合TP信息
        if(isNeedQueryVirtualAggTPInfo(field)){
            inverseLTPBusiness.queryVirtualAggTP(pageResult.getPageObj());
        }
        // Operational state is filled when the field list is empty or names "operState".
        if(ifNeedQueryOperState(field)){
            ltpStateServiceBusiness.queryOperState(pageResult.getPageObj());
        }
        return pageResult;
    }

    /**
     * 根据iDs列表和是否查询無效數據標记查询ltp
     * @param idsList
     * @param isIncludeRecyle
     * @return
     * @throws ServiceException
     */
    public List<LogicalTerminationPointDO> getLTPByIDs(List<String> idsList, boolean isIncludeRecyle) throws ServiceException {
        // Passes an empty field list and empty headers, so isNeedQueryVirtualAggTPInfo and
        // isNeedQueryOperStatus both return true for this query.
        return getLTPByIDs(ResourceConstant.transRecylebinFlg(isIncludeRecyle), new ArrayList<>(), idsList, new HashMap<String,String>());
    }
    
    /**
     * With isNeedOperStatus true the field list stays empty, so every field is wanted, operational
     * state included. With false it becomes every super field except "operState", so
     * isNeedQueryOperStatus returns false for a non-empty list.
     */
    public List<LogicalTerminationPointDO> getLTPByIDs(List<String> idsList, boolean isIncludeRecyle, boolean isNeedOperStatus) throws ServiceException {
        List<String> allLtpSuperFields = new ArrayList<>();
        if (!isNeedOperStatus) {
            allLtpSuperFields = LTPModelUtil.getAllSuperFields();
            allLtpSuperFields.remove("operState");
        }
        // Goes straight to the three-argument version, so no headers are set by this overload.
        return getLTPByIDs(ResourceConstant.transRecylebinFlg(isIncludeRecyle), allLtpSuperFields, idsList);
    }
    
    /**
     * Sets the headers and then delegates to the three-argument version, which does the actual
     * query.
     */
    public List<LogicalTerminationPointDO> getLTPByIDs(String recyelebin, List<String> superField,  List<String> idsList, Map<String, String> headers) throws ServiceException{
        RssUserRightManager.setHeader(headers);
        return getLTPByIDs(recyelebin, superField, idsList);
    }

    /**
     * 根据iDs列表和recyelebin标记查询ltp
     * @param idsList
     * @param recyelebin
     * @param superField
     * @return
     * @throws ServiceException
     */
    public List<LogicalTerminationPointDO> getLTPByIDs(String recyelebin,  List<String> superField,  List<String> idsList) throws ServiceException {
        List<String> fixNetworkLtpList = idsList;
        List<LogicalTerminationPointDO> queryLtpDOList = new ArrayList<>();
        //根据id列表查询ltp
        if (CollectionUtils.isNotEmpty(fixNetworkLtpList)) {
            queryLtpDOList.addAll(ltpInvQueryDao.queryLTPByIds(fixNetworkLtpList, recyelebin, superField));
            // When no LTP matches, the enrichment steps below are skipped.
            if (CollectionUtils.isEmpty(queryLtpDOList)) {
                return queryLtpDOList;
            }
        } else {
            return queryLtpDOList;
        }
        //查询ltp的子LTP/IF信息
        if (carriedOnLTPBusiness.isNeedQuerySubIF(superField)) {
            carriedOnLTPBusiness.querySubIF(queryLtpDOList);
        }
        //查询虚拟聚合TP信息
        if(isNeedQueryVirtualAggTPInfo(superField)){
            inverseLTPBusiness.queryVirtualAggTP(queryLtpDOList);
        }
        //查询ltp的父IF或者PORT对象
        carriedOnLTPBusiness.queryParentIF(queryLtpDOList);
        // 查询ltp的operState属性
        if (isNeedQueryOperStatus(superField)) {
            ltpStateServiceBusiness.queryOperState(queryLtpDOList);
        }
        return queryLtpDOList;
    }

    /**
     *查询与LTP相关联的子子节点对象<br>
     * 
     * @param tpIdList tpId列表
     * @param headers Http Header
     * @return LTPWithSubTpDo LTP结构模型的MO对象 树形嵌套
     * @throws ServiceException  查询异常信息
     */
    public List<LTPWithSubTpDo> getLTPWithSubIF(List<String> tpIdList, String recyelebin, List<String> superField,
            Map<String, String> headers) throws ServiceException {
        RssUserRightManager.setHeader(headers);
        // Unlike getLTPByIDs, this path always fetches virtual aggregation TP data, regardless of
        // superField.
        List<LogicalTerminationPointDO> ltpList = ltpInvQueryDao.queryLTPByIds(tpIdList, recyelebin, superField); //批量查询出LTP
        inverseLTPBusiness.queryVirtualAggTP(ltpList); //查询虚拟聚合tp属性
        // The child LTP ids come from queryChildLtpId, and copying them into a new ArrayList gives
        // a list of a known type whatever collection that call returns.
        ltpList = new ArrayList<LogicalTerminationPointDO>(ltpOnLtpRelationBusiness.queryChildLtpId(ltpList));

        List<LTPWithSubTpDo> lTPResultBaseMOList = new ArrayList<LTPWithSubTpDo>();
        for (LogicalTerminationPointDO ltpData : ltpList) { //转成结构化子接口
            // A JSON round trip turns each DO into an LTPWithSubTpDo by matching property names.
            LTPWithSubTpDo ltpResult = JsonUtil.fromJson(JsonUtil.toJson(ltpData), LTPWithSubTpDo.class);
            if(ltpResult == null){
                // An empty placeholder keeps the output the same length as ltpList when the
                // conversion yields null.
                lTPResultBaseMOList.add(new LTPWithSubTpDo());
                continue;
            }
            // The children are filled one level deep only: getLTPWithSubIFByIDs returns plain DOs
            // and does not recurse.
            ltpResult.setLogicalTerminationPoints(getLTPWithSubIFByIDs(ltpResult.getLogicalTerminationPointID(), recyelebin, superField));
            lTPResultBaseMOList.add(ltpResult);
        }
        return lTPResultBaseMOList;
    }

    /**
     *获取LTP与子子LTP关联的对象列表<br>
     * @param ltpIDs ltpId列表
     * @return List<LogicalTerminationPointDO> LTP结构模型的DO对象列表
     * @throws ServiceException 查询异常信息
     */
    private List<LogicalTerminationPointDO> getLTPWithSubIFByIDs(List<String> ltpIDs, String recyelebin, List<String> superField) throws ServiceException {
        // Null or empty ids return an empty list without querying.
        List<LogicalTerminationPointDO> ltpResultList = new ArrayList<LogicalTerminationPointDO>();
        if (CollectionUtils.isEmpty(ltpIDs)) {
            return ltpResultList;
        }
        List<LogicalTerminationPointDO> ltpListData = ltpInvQueryDao.queryLTPByIds(ltpIDs, recyelebin, superField);
        ltpListData = new ArrayList<LogicalTerminationPointDO>(ltpOnLtpRelationBusiness.queryChildLtpId(ltpListData));
        //转成结构化子接口
        for (LogicalTerminationPointDO ltp : ltpListData) {
            // A round trip to the same class produces a separate copy of each child; copies that
            // come back null are dropped rather than replaced by a placeholder.
            LogicalTerminationPointDO ltpResult = JsonUtil.fromJson(JsonUtil.toJson(ltp), LogicalTerminationPointDO.class);
            if(ltpResult == null){
                continue;
            }
            ltpResultList.add(ltpResult);
        }
        return ltpResultList;
    }

    /**
     * 是否查询虚拟聚合TP信息
     * @param field
     * @return
     */
    private boolean isNeedQueryVirtualAggTPInfo(List<String> field) {
        // An empty or null field list means every field is wanted, so the lookup runs.
        if (CollectionUtils.isEmpty(field)) {
            return true;
        }

        // For example, ["id","ownerVtp"] gives true, while ["id","name"] gives false.
        return field.contains("extAttr") || field.contains("ownerVtp");
    }
    
    private boolean isNeedQueryOperStatus(List<String> field) {
        if (CollectionUtils.isEmpty(field)) {
            return true;
        }
        
        return field.contains("operState");
    }
    
    /**
     * Applies the same rule as isNeedQueryOperStatus and is used by queryLTPByBase.
     */
    private boolean ifNeedQueryOperState(List<String> field) {
        if (CollectionUtils.isEmpty(field)) {
            return true;
        }
        
        return field.contains("operState");
    }
    
    
    /**
     * 查询虚拟聚合Tp in现网
     * @param ltp
     * @return List<FixedNetworkLTPDO>
     * @throws ServiceException 
     */
    public List<FixedNetworkLTPDO>  queryVirtualAggTp(LogicalTerminationPointDO ltp) throws ServiceException {
        Map<String,String> queryParams =  new HashMap<>();

        // This "id" entry is overwritten by ownerVtp before any query runs, so the LTP's own id is
        // never used as the filter.
        queryParams.put("id",ltp.getId());
        // "include" is passed as the recycle-bin filter, so the lookup is not limited to active
        // records.
        queryParams.put("recyelebin","include");
        // A blank ownerVtp returns null without querying; null is also returned when no match is
        // found.
        if(StringUtil.isNotBlank(ltp.getOwnerVtp())){
            queryParams.put("id",ltp.getOwnerVtp());
            PageResult<FixedNetworkLTPDO> vltp =  fixedNetworkLTPProxyImpl.queryLTPByBase(queryParams, false);
            if(CollectionUtils.isNotEmpty(vltp.getPageObj())){
                return vltp.getPageObj();
            }
        }
        return null;
    }
    
    public LogicalTerminationPointDO queryLtpVTPInfo(String ltpId) throws ServiceException{
        Map<String,String> queryParams =  new HashMap<>();
        
        queryParams.put("id",ltpId);
        queryParams.put("recyelebin","include");
        // The fields include "extAttr" and "ownerVtp", so queryLTPByBase also fetches virtual
        // aggregation data. "operState" is absent, so operational state is skipped.
        List<String> fields = Arrays.asList("id", "name", "ownerVtp", "extAttr", "logicalType");
        PageResult<LogicalTerminationPointDO> tpdoPageResult = queryLTPByBase(queryParams, fields, null);
        if (CollectionUtils.isNotEmpty(tpdoPageResult.getPageObj())) {
            // Only the first match is returned; null means nothing matched.
            return tpdoPageResult.getPageObj().get(0);
        }
        return null;
    }

    /**
     * TP转换成NCD的TP,并且填充虚拟聚合TP属性转为集团所需要的ltp,
     * @param ltpList
     * @return List<FixedNetworkLTPDO>
     * @throws ServiceException 
     */
    public List<FixedNetworkLTPDO> tanslateVirtualAggTPAttr(List<LogicalTerminationPointDO> ltpList) throws ServiceException {
        LOGGER.info("enter tanslateVirtualAggTPAttr");

        List<FixedNetworkLTPDO> ncdLtpList = new ArrayList<>();
        FixedNetworkLTPDO ncdList = null;
        for (LogicalTerminationPointDO ltp : ltpList) {
            // Each LTP is translated on its own, so one failure does not affect the others.
            List<FixedNetworkLTPDO> ncdLtpTmpList = TPTranslater.translateToNceLTP(Arrays.asList(ltp));
            if (CollectionUtils.isNotEmpty(ncdLtpTmpList)) {
                ncdList = ncdLtpTmpList.get(0);
                // Virtual aggregation attributes are copied only when extAttr is non-empty.
                if (StringUtils.isNotEmpty(ltp.getExtAttr())) {
                    setVirtualAggTPAttr(ncdList, ltp);

                }
                ncdLtpList.add(ncdList);
            }else{
                // A failed translation is logged and skipped, so the returned list can be shorter
                // than ltpList.
                LOGGER.warn("Failed to translateToNceLTP for ltp[{}]",ltp.getId());
            }
        }
        return ncdLtpList;
    }

    /**
     * 虚拟聚合层的ltp属性,已map形式存储在extAttr,尝试解析
     * 
     * @param ltpDO
     * @param ltp
     */
    public void setVirtualAggTPAttr(FixedNetworkLTPDO ltpDO, LogicalTerminationPointDO ltp) {
        LOGGER.info("enter setVirtualAggTPAttr");
        // extAttr is parsed as a flat string-to-string JSON map, and only the "protectDetailType"
        // and "nativeName" keys are read.
        Map<String,String> extAttrValue = JsonUtil.fromJson(ltp.getExtAttr(),new TypeReference<Map<String,String>>(){});
        if (extAttrValue.containsKey("protectDetailType")) {
               setProtectDetailType(ltpDO,extAttrValue);

        }
        if(extAttrValue.containsKey("nativeName")){
              setNativeName(ltpDO,extAttrValue);
        }
    }

    private void setNativeName(FixedNetworkLTPDO ltpDO, Map<String, String> extAttrValue) {
     // The "nativeName" entry becomes the user label.
     ltpDO.setUserLabel(extAttrValue.get("nativeName"));
    }

    private void setProtectDetailType(FixedNetworkLTPDO ltpDO,Map<String,String> extAttrValue) {
        LOGGER.info("enter setProtectDetailType");
        List<String> list = new ArrayList<>();
        list.add(extAttrValue.get("protectDetailType"));
        // Tags hold a one-element JSON array; for example, a protectDetailType of "A" gives tags
        // ["A"].
        ltpDO.setTags(JsonUtil.toJson(list));
    }

}
