/*
 * Classifies logical termination points as virtual aggregation, LAG or MC-LAG ports and fills in
 * the data derived from that kind. For creation, buildCreateParam picks a builder by port kind,
 * copies selected extAttr keys onto the target object and joins device-port relations with
 * carried-on relations from the two injected relation services. For queries, queryVirtualAggTP
 * first resolves ownerVtp for the other ports from the source-side relations of virtual ports in
 * the same batch, and only queries target-side relations for ports still unresolved. querySubIF
 * hands LAG and MC-LAG ports to the relation service for child lookup.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.LtpUniRole;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpInverseCarriredOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NeHasLtpsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InverseLTPBusiness {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(InverseLTPBusiness.class);
    
    private static final String ROLE = "role";
    
    @Autowired
    private LtpInverseCarriredOnLtpRelationBusiness ltpInverseCarriredOnLtpRelationBusiness;
    
    @Autowired
    private NeHasLtpsRelationBusiness neLtpRelationBusiness;
    
    /**
     * 入参查询字段列表是否需要查询虚拟聚合口信息
     * 
     * @param fields 查询字段
     * @return boolean 是否需要查询虚拟聚合口
     */
    public boolean isNeedQueryVirtualAggTPInfo(List<String> fields) {
        // True when no fields are given (CollectionUtils.isEmpty also accepts null), when "all" or
        // "base" is asked for, or when extAttr or ownerVtp is asked for; e.g. ["name"] gives
        // false, ["name","ownerVtp"] gives true.
        return CollectionUtils.isEmpty(fields) || fields.contains("all") || fields.contains("base")
                || isContainsExtOrVtp(fields);
    }
    
    private boolean isContainsExtOrVtp(List<String> field) {
        return field.contains("extAttr") || field.contains("ownerVtp");
    }
    
    public boolean isInverseLTP(LogicalTerminationPointDO ltp) {
        // A port counts as inverse if any one of the three kind flags is set; buildCreateParam
        // checks the same flags with the virtual aggregation flag first.
        return ltp.isVirtualAggTP() || ltp.isLagTP() || ltp.isMCLagTP();
    }
    
    public void setVirtualAggTPAttr(FixedNetworkLTPDO ltpDO, LogicalTerminationPointDO ltp)
            throws ServiceException {
        // extAttr is read as a flat JSON object of string values; only the protectDetailType and
        // nativeName keys are copied, and any other keys are ignored.
        Map<String, String> extAttrValue = JsonUtil.fromJson(
                ltp.getExtAttr(), new TypeReference<Map<String, String>>() {
                });
        if (extAttrValue.containsKey("protectDetailType")) {
            setProtectDetailType(ltpDO, extAttrValue);
        }
        if (extAttrValue.containsKey("nativeName")) {
            setNativeName(ltpDO, extAttrValue);
        }
    }
    
    public ObjectCreateParam<FixedNetworkLTPDO> buildCreateParam(FixedNetworkLTPDO ltpDO,
            LogicalTerminationPointDO ltp) throws ServiceException {
        // When several flags are set, virtual aggregation wins; any other port kind yields null,
        // so callers must handle a null create parameter.
        if (ltp.isVirtualAggTP()) {
            return buildVirAggTpCreateParam(ltpDO, ltp);
        } else if (ltp.isLagTP() || ltp.isMCLagTP()) {
            return buildLagMcLagTpCreateParam(ltpDO, ltp);
        } else {
            return null;
        }
    }
    
    private ObjectCreateParam<FixedNetworkLTPDO> buildLagMcLagTpCreateParam(FixedNetworkLTPDO ltpDO,
            LogicalTerminationPointDO ltp) throws ServiceException {
        // 保存父子聚合口关系
        ObjectCreateParam<FixedNetworkLTPDO> ltpCreateParam = new ObjectCreateParam<>();
        ltpCreateParam.setObject(ltpDO);
        
        // Relations are built only when the port lists child LTP IDs; otherwise the parameter
        // carries just the object.
        if (CollectionUtils.isNotEmpty(ltp.getLogicalTerminationPointID())) {
            // The list joins the device-port relation built from this single port with the
            // carried-on relations built from the child IDs, passed with a null first argument.
            List<ObjectRelationParam> relationParamList = new ArrayList<>();
            // 设备、端口关系
            relationParamList.addAll(
                    neLtpRelationBusiness.buildNERelationParam(Collections.singletonList(ltp)));
            
            // 父子聚合口关系
            relationParamList.addAll(ltpInverseCarriredOnLtpRelationBusiness.buildParam(null,
                    ltp.getLogicalTerminationPointID()));
            // Relations stay unset rather than set to an empty list when both builders return
            // nothing.
            if (!relationParamList.isEmpty()) {
                ltpCreateParam.setRelations(relationParamList);
            }
        }
        return ltpCreateParam;
    }
    
    private ObjectCreateParam<FixedNetworkLTPDO> buildVirAggTpCreateParam(FixedNetworkLTPDO ltpDO,
            LogicalTerminationPointDO ltp) throws ServiceException {
        // A null or empty extAttr returns null, the same result as an unsupported port kind.
        if (StringUtils.isEmpty(ltp.getExtAttr())) {
            return null;
        }
        Map<String, String> extAttrValue = JsonUtil.fromJson(
                ltp.getExtAttr(), new TypeReference<Map<String, String>>() {
                });
        // If the parsed map is empty, this parameter is returned with neither object nor relations
        // set, which differs from the null returned above.
        ObjectCreateParam<FixedNetworkLTPDO> ltpCreateParam = new ObjectCreateParam<>();
        // 同步和虚拟聚合口关系
        if (MapUtils.isNotEmpty(extAttrValue)) {
            if (extAttrValue.containsKey("protectDetailType")) {
                setProtectDetailType(ltpDO, extAttrValue);
            }
            if (extAttrValue.containsKey("nativeName")) {
                setNativeName(ltpDO, extAttrValue);
            }
            
            ltpCreateParam.setObject(ltpDO);
            
            // Unlike the LAG path, the carried-on relations here are built from the parsed extAttr
            // map rather than from child IDs.
            List<ObjectRelationParam> relationParamList = new ArrayList<>();
            // 设备、端口关系
            relationParamList.addAll(neLtpRelationBusiness.buildNERelationParam(Arrays.asList(ltp)));
            
            // 虚拟聚合口关系
            relationParamList.addAll(ltpInverseCarriredOnLtpRelationBusiness.buildParam(null, extAttrValue));
            
            if (!relationParamList.isEmpty()) {
                ltpCreateParam.setRelations(relationParamList);
            }
        }
        return ltpCreateParam;
    }
    
    private void setNativeName(FixedNetworkLTPDO ltpDO, Map<String, String> extAttrValue) {
        // Overwrites any existing user label with the nativeName value.
        ltpDO.setUserLabel(extAttrValue.get("nativeName"));
    }
    
    private void setProtectDetailType(FixedNetworkLTPDO ltpDO, Map<String, String> extAttrValue) {
        LOGGER.info("enter setProtectDetailType");
        // Tags hold a one-element JSON array string; e.g. protectDetailType "x" becomes ["x"].
        List<String> list = new ArrayList<>();
        list.add(extAttrValue.get("protectDetailType"));
        ltpDO.setTags(JsonUtil.toJson(list));
    }
    
    /**
     * 虚拟聚合口node相关属性
     */
    public void queryVirtualAggTP(List<LogicalTerminationPointDO> tpList) throws ServiceException {
        // Ports are split by the virtual aggregation flag, keeping input order; the same objects
        // are updated in place, so nothing is returned.
        List<LogicalTerminationPointDO> vtpList = new ArrayList<>();
        List<LogicalTerminationPointDO> nonVtpList = new ArrayList<>();
        //key:nontp resId,value:vtp resID
        Map<String, String> ownerVtpMap = new HashMap<>();
        buildVirtualAggTPByType(tpList, vtpList, nonVtpList);
        
        // ownerVtpMap is filled only when virtual ports are present; otherwise every other port
        // goes to the remote relation query.
        if (CollectionUtils.isNotEmpty(vtpList)) {
            //vtp对象放在list
            List<String> ids = new ArrayList<>(vtpList.size());
            Map<String, LogicalTerminationPointDO> ltpMap = new HashMap<>();
            //1.虚拟聚合口，查询正常聚合口及相关属性信息,2.拼装正常聚合口的ownerVtp属性值
            buildltp(vtpList, ids, ltpMap, ownerVtpMap);
        }
        //nonvtp结果对象放在对象里
        List<String> ids = new ArrayList<>();
        Map<String, LogicalTerminationPointDO> ltpMap = new HashMap<>();
        // A port whose ID appears as a target in ownerVtpMap takes its owner from there; e.g. a
        // relation from V1 to L1 sets L1's ownerVtp to V1 with no further query. Ports without one
        // are indexed for queryRelations.
        for (LogicalTerminationPointDO nonVtp : nonVtpList) {
            String id = nonVtp.getId();
            String ownerVtp = ownerVtpMap.get(id);
            // 1.nontp包含ownertvp赋值
            if (StringUtil.isNotBlank(ownerVtp)) {
                nonVtp.setOwnerVtp(ownerVtp);
                // 2.nontp不包含ownerVtp，需要继续遍历找
            } else {
                ids.add(id);
                ltpMap.put(id, nonVtp);
            }
        }
        // Returns early, skipping the remote call, when every port was resolved or no non-virtual
        // ports were given.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        queryRelations(ids, ltpMap);
    }
    
    private void buildVirtualAggTPByType(List<LogicalTerminationPointDO> tpList,
            List<LogicalTerminationPointDO> vtpList, List<LogicalTerminationPointDO> nonVtpList) {
        for (LogicalTerminationPointDO ltp : tpList) {
            if (ltp.isVirtualAggTP()) {
                vtpList.add(ltp);
            } else {
                nonVtpList.add(ltp);
            }
        }
    }
    
    private void queryRelations(List<String> ids, Map<String, LogicalTerminationPointDO> ltpMap)
            throws ServiceException {
        // Queries relations whose target is one of the unresolved ports; only entries whose "role"
        // attribute equals the virtual master or virtual slave name set ownerVtp, using the
        // relation's source.
        List<QueryRelationResponse> targetRelationRsp = ltpInverseCarriredOnLtpRelationBusiness.queryRelationsByTarget(ids);
        if (CollectionUtils.isNotEmpty(targetRelationRsp)) {
            for (QueryRelationResponse rsp : targetRelationRsp) {
                Map<String, Object> attr = rsp.getAttr();
                if (null != attr && (LtpUniRole.VIRTUALMASTER.getCommonName()
                        .equals(attr.get(ROLE)) || LtpUniRole.VIRTUALSLAVE.getCommonName()
                                .equals(attr.get(ROLE)))) {
                    // A matching relation whose target is not among the requested ports is only
                    // logged.
                    LogicalTerminationPointDO ltp = ltpMap.get(rsp.getTargetInstanceId());
                    if (ltp != null) {
                        ltp.setOwnerVtp(rsp.getSourceInstanceId());
                    } else {
                        LOGGER.info(
                                "Get target for ownerVtp relation from rmservice rsp data error,"
                                        + "cannot find port[{}]",
                                rsp.getSourceInstanceId());
                    }
                }
            }
        }
    }
    
    //虚拟聚合口，查询虚拟聚合口下正常聚合口及相关属性信息,拼装聚合口的ownerVtp属性值
    private void buildltp(List<LogicalTerminationPointDO> vtpList, List<String> ids,
            Map<String, LogicalTerminationPointDO> ltpMap, Map<String, String> ownerVtpMap)
            throws ServiceException {
        // Collects the virtual port IDs and an ID-to-port index; with duplicate IDs, the later
        // port replaces the earlier in the index, so only it receives extAttr.
        for (LogicalTerminationPointDO ltp : vtpList) {
            ids.add(ltp.getId());
            ltpMap.put(ltp.getId(), ltp);
        }
        // Every returned relation records target to source in ownerVtpMap regardless of role, and
        // a later relation with the same target overwrites the earlier one.
        List<QueryRelationResponse> relationRsp = ltpInverseCarriredOnLtpRelationBusiness.queryRelationsBySource(ids);
        if (CollectionUtils.isNotEmpty(relationRsp)) {
            for (QueryRelationResponse rsp : relationRsp) {
                //key:nontp resId,value:vtp resID
                ownerVtpMap.put(rsp.getTargetInstanceId(), rsp.getSourceInstanceId());
                //设置vtp的extAttr属性值
                LogicalTerminationPointDO ltp = ltpMap.get(rsp.getSourceInstanceId());
                if (ltp != null) {
                    // The relation service fills the virtual port's extAttr from this relation
                    // entry.
                    ltpInverseCarriredOnLtpRelationBusiness.setLTPExtAttr(ltp, rsp);
                } else {
                    LOGGER.info("Get relation from rmservice rsp data error,cannot find port[{}]",
                            rsp.getSourceInstanceId());
                }
            }
        } else {
            // With no relations, ownerVtpMap stays empty, so every non-virtual port falls through
            // to the target-side query.
            LOGGER.info("There is not virtual agg child tp for the port:");
            LOGGER.info(vtpList.toString());
        }
    }
    
    public void querySubIF(List<LogicalTerminationPointDO> queryLtpDOList) throws ServiceException {
        LOGGER.info("enter querySubIF");
        List<LogicalTerminationPointDO> ltps = new ArrayList<>();
        // Only LAG and MC-LAG ports are forwarded; virtual aggregation ports are skipped, and an
        // empty list is still passed on.
        for (LogicalTerminationPointDO ltp: queryLtpDOList){
            if (ltp.isLagTP() || ltp.isMCLagTP()) {
                ltps.add(ltp);
            }
        }
        ltpInverseCarriredOnLtpRelationBusiness.queryChildLtpId(ltps);
    }
}
