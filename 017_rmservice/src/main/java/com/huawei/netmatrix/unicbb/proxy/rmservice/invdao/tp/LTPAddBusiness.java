/*
 * Creates logical termination points in rmservice from a request list, a single object, or a
 * spreadsheet import. batchAddLTP splits the request into new and already stored points by
 * querying inventory, validates both groups, creates the new ones through addNceTPs and passes the
 * stored ones to the update business. addNceTPs translates points to the fixed-network model and
 * builds one create parameter per point, with inverse points handled by the inverse business and
 * the rest given NE and carried-on-LTP relations; it then turns the returned ids into
 * id/createTime maps. importLTPExcell resolves NE names and rejects, row by row, unknown NEs and
 * names duplicated in the file or already present on the NE. It imports the remaining rows and
 * returns the collected errors alongside the created ids.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.google.common.base.Objects;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.InverseLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpCarriedOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NeHasLtpsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.TPTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.base.ModelIDUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.CreateRsp;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.DetailEntity;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.ErrorEntity;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.ImportErrorParameter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.LTPImportMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.LtpImportReq;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RequestUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * LTP相关业务类<br>
 * 包含：LTP批量新建相关方法
 */
@Component
public class LTPAddBusiness {

    private static final Logger LOGGER = LoggerFactory.getLogger(LTPAddBusiness.class);

    /**
     * Used only to learn which requested ids already exist in inventory.
     */
    @Autowired
    private LtpInvQueryDao ltpInvQueryDao;

    @Autowired
    private NeHasLtpsRelationBusiness neLtpRelationBusiness;

    @Autowired
    private LtpCarriedOnLtpRelationBusiness ltpCarriedOnLtpRelationBusiness;

    @Autowired
    private FixedNetworkLTPProxyImpl fixNetworkLTPProxy;

    @Autowired
    private InverseLTPBusiness inverseLTPBusiness;

    @Autowired
    private MEQueryBusiness mEQueryBusiness;

    /**
     * Receives the points found to exist already, so batchAddLTP can mix creates and updates in
     * one call.
     */
    @Autowired
    private LTPUpdateBusiness ltpUpdateBusiness;

    /**
     * 创建错误对象
     */
    private static ErrorEntity createError(String title, String error, String name, String rownum) {
        // Each error carries a single detail entry made of the title key and the error key, tagged
        // with the row name and row number.
        DetailEntity detailentity = new DetailEntity(title, error);
        List<DetailEntity> detailErrorList = new ArrayList<>();
        detailErrorList.add(detailentity);
        return new ErrorEntity(name, detailErrorList, rownum);
    }

    /**
     * 检查同一ne下名称是否重复
     */
    public static boolean checkNameDuplicate(Set<String> keyCount, String meId, String name, List<ErrorEntity> errorList, String rownum) {
        // Set.add returns false for a key already present, so the first row with a given name on
        // an NE passes and every later one gets a duplicate-name error.
        if (!keyCount.add(uniqueKey(name, meId))) {
            ErrorEntity errorEntity = createError("brApp_ui_res_label_logicalError", "brApp.para.duplicate.name", name, rownum);
            errorList.add(errorEntity);
            return false;
        }
        return true;
    }

    //唯一键由名称加上meid组成
    private static String uniqueKey(String name, String meid) {
        // The key is the name followed directly by the NE id, e.g. "port1" on "ne9" gives
        // "port1ne9".
        return name + meid;
    }

    /**
     * 批量新建LTP
     *
     * @param tpsAdd 待新建的LTP列表
     * @return 新建后返回的LTP列表
     * @throws ServiceException Exception
     */
    public List<Map<String, String>> addNceTPs(List<LogicalTerminationPointDO> tpsAdd) throws ServiceException {
        // An empty list comes back when nothing translates into a create parameter or when the
        // response carries no result, and no exception is raised in either case.
        List<Map<String, String>> resultLst = new ArrayList<Map<String, String>>(tpsAdd.size());
        //1、构造LTP创建参数
        List<ObjectCreateParam<FixedNetworkLTPDO>> objectCreateParams = buildLTPCreateParam(tpsAdd);
        if (CollectionUtils.isEmpty(objectCreateParams)) {
            return resultLst;
        }
        // All points go to rmservice in one remote call, with one returned id pair per created
        // resource.
        ObjectCreateResponse rsp = fixNetworkLTPProxy.getProxyBean().addResources(objectCreateParams);
        if (null == rsp.getResult()) {
            LOGGER.error("Unkown respone for rmservice.");
            return resultLst;
        }
        for (ResIdPair resIDPair : rsp.getResult().getObject()) {
            Map<String, String> result = new HashMap<>();
            result.put("id", resIDPair.getResId());
            // createTime is the local clock at the moment the response is read, not a value
            // reported by rmservice.
            result.put("createTime", String.valueOf(System.currentTimeMillis()));
            resultLst.add(result);
        }
        return resultLst;
    }

    private List<ObjectCreateParam<FixedNetworkLTPDO>> buildLTPCreateParam(List<LogicalTerminationPointDO> tpsAdd) throws ServiceException {
        List<FixedNetworkLTPDO> logicalTps = TPTranslater.translateToNceLTP(tpsAdd);
        if (CollectionUtils.isEmpty(logicalTps)) {
            return new ArrayList<>();
        }
        List<ObjectCreateParam<FixedNetworkLTPDO>> objectCreateParams = new ArrayList<>(logicalTps.size());
        for (FixedNetworkLTPDO ltpDO : logicalTps) {
            // Translated objects are matched back to their source by comparing the source id with
            // the translated resId; a point with no match is logged and skipped, so there can be
            // fewer parameters than inputs.
            LogicalTerminationPointDO ltp = findLTPById(tpsAdd, ltpDO.getResId());
            if (ltp == null) {
                LOGGER.error("TranslateToNceLTP error for cannot find  "
                        + "LogicalTerminationPointDO by id[{}]", ltpDO.getResId());
                continue;
            }
            //1.1、若是反向点，由反向点业务构造创建参数
            if (inverseLTPBusiness.isInverseLTP(ltp)) {
                ObjectCreateParam<FixedNetworkLTPDO> param = inverseLTPBusiness.buildCreateParam(ltpDO, ltp);
                if (null == param) {
                    // A null parameter for an inverse point aborts the whole batch before any
                    // remote create, with the exception naming "scLtpType".
                    throw new ParamCheckException("scLtpType");
                }
                objectCreateParams.add(param);
            } else {
                objectCreateParams.add(buildRelationParam(ltpDO, ltp));
            }
        }
        return objectCreateParams;
    }

    /**
     * 构造与LTP关系相关参数集合
     *
     * @param ltpDO LTP数据
     * @param ltp   LTP的DO对象
     * @return LTP的创建参数集合
     * @throws ServiceException 构造关系参数异常时抛出
     */
    public ObjectCreateParam<FixedNetworkLTPDO> buildRelationParam(FixedNetworkLTPDO ltpDO,
                                                                   LogicalTerminationPointDO ltp) throws ServiceException {
        ObjectCreateParam<FixedNetworkLTPDO> ltpCreateParam = new ObjectCreateParam<FixedNetworkLTPDO>();
        ltpCreateParam.setObject(ltpDO);
        List<ObjectRelationParam> relationParamList = new ArrayList<ObjectRelationParam>();
        relationParamList.addAll(neLtpRelationBusiness.buildNERelationParam(Arrays.asList(ltp)));
        relationParamList.addAll(ltpCarriedOnLtpRelationBusiness.buildLTPToLTPRelation(Arrays.asList(ltp)));
        // Relations are set only when at least one exists, otherwise the parameter keeps its
        // default.
        if (!relationParamList.isEmpty()) {
            ltpCreateParam.setRelations(relationParamList);
        }
        return ltpCreateParam;
    }

    /**
     * Linear search returning the first point whose id equals the given one; Guava's Objects.equal
     * also treats two null ids as equal.
     */
    protected LogicalTerminationPointDO findLTPById(List<LogicalTerminationPointDO> ltpList, String id) {
        for (LogicalTerminationPointDO ltp : ltpList) {
            if (Objects.equal(ltp.getId(), id)) {
                return ltp;
            }
        }
        return null;
    }

    /**
     * 批量新建逻辑终端
     *
     * @param tpsReq body json list
     * @return id list
     * @throws ServiceException 查询或新建异常
     */
    public List<Map<String, String>> batchAddLTP(List<LogicalTerminationPointDO> tpsReq) throws ServiceException {
        //区分出新建/更新的逻辑点
        ModelIDUtil.setId(tpsReq);
        // requestIDs is filled by the mapping call below and then drives the inventory lookup.
        List<String> requestIDs = new LinkedList<>();
        Map<String, LogicalTerminationPointDO> tpsRequset = RequestUtil.getInstance().getIdAndResMapping(tpsReq, requestIDs);
        //RM现有的逻辑点
        List<String> idsDB = new LinkedList<>();
        // Only resId is fetched, because the query serves only to tell existing points from new
        // ones.
        List<LogicalTerminationPointDO> tpsDBList = ltpInvQueryDao.queryLTPByIds(requestIDs, "include", Arrays.asList("resId"));
        Map<String, LogicalTerminationPointDO> tpsDB = RequestUtil.getInstance().getIdAndResMapping(tpsDBList, idsDB);
        //要创建的逻辑点，要更新的逻辑点
        List<LogicalTerminationPointDO> tpsAdd = new ArrayList<>();
        List<LogicalTerminationPointDO> tpsUpdate = new ArrayList<>();
        // tpsAdd and tpsUpdate are passed in empty and are read afterwards as the create and
        // update groups.
        RequestUtil.getInstance().findOperReources(tpsRequset, tpsDB, tpsAdd, tpsUpdate);
        // Both groups are validated before any write, with the flag false for creates and true for
        // updates.
        InputParaValidator.InputParaCheck.inputParamsCheck((Object) tpsAdd, false);
        InputParaValidator.InputParaCheck.inputParamsCheck((Object) tpsUpdate, true);
        List<Map<String, String>> resultLst = new LinkedList<>();
        // Create results come before update results in the returned list.
        resultLst.addAll(addNceTPs(tpsAdd));
        resultLst.addAll(ltpUpdateBusiness.updateLTPs(tpsUpdate));
        return resultLst;
    }

    /**
     * 逻辑终端点单条新建
     *
     * @param logicalTP 逻辑TP对象
     * @return id map
     * @throws ServiceException Exception
     */
    public Object addLtp(LogicalTerminationPointDO logicalTP) throws ServiceException {
        Map<String, Object> result = new HashMap<>();
        // A null input gives an empty map; otherwise the first result map is returned, which
        // belongs to the created point when the point was new.
        if (null == logicalTP) {
            return result;
        }
        List<Map<String, String>> objects = batchAddLTP(Arrays.asList(logicalTP));
        return CollectionUtils.isEmpty(objects) ? result : objects.get(0);
    }

    /**
     * @param requestPort correspond to json body of the request
     * @return port list create successfully , error list not create
     * @throws ServiceException need judge whether error is defence or its self error
     *                          导入分为不同的步骤，错误信息统一返回
     */
    public CreateRsp importLTPExcell(LtpImportReq requestPort) throws ServiceException {
        //convert to model for insert
        List<LTPImportMO> jsonList = requestPort.getLtps();
        List<LogicalTerminationPointDO> portList = new ArrayList<LogicalTerminationPointDO>();
        // NE records and the names already on those NEs are loaded once, before the row loop, so
        // each row check is a map lookup.
        Map<String, MENceDO> neNameMap = loadNEDO(requestPort);
        Map<String, List<String>> ltpNameWithNeMap = loadLtpName(requestPort, neNameMap);
        List<ErrorEntity> errorList = new ArrayList<>();
        Set<String> keyCount = new HashSet<>();
        if (null != jsonList) {
            for (LTPImportMO ltp : jsonList) {
                LogicalTerminationPointDO port = new LogicalTerminationPointDO();

                port.setName(ltp.getName());
                String meId = null;
                //判断ne是否存在
                if (neNameMap.containsKey(ltp.getMeName())) {
                    meId = neNameMap.get(ltp.getMeName()).getResId();
                } else {
                    ErrorEntity errorEntity = createError("brApp_ui_res_label_logicalError", "brApp.res.me.notexist", port.getName(), ltp.getRownum());
                    errorList.add(errorEntity);
                    continue;
                }
                // The checks short-circuit: the existing-name check runs only when the name is not
                // a duplicate within the file, and the name is recorded in keyCount even if it
                // then fails the existing-name check.
                if (checkNameDuplicate(keyCount, meId, ltp.getName(), errorList, ltp.getRownum()) && checkNameExsist(ltpNameWithNeMap, meId,
                        ltp.getName(), new ImportErrorParameter(errorList, ltp.getRownum()))) {
                    port.setLogicalType(ltp.getLogicalType());
                    port.setLayerRate(ltp.getLayerRate());
                    port.setRole(ltp.getRole());
                    port.setRoleUserType(ltp.getRoleUser());
                    port.setIpAddress(ltp.getIpAddress());
                    port.setDirection(ltp.getDirection());
                    port.setPhyBW(ltp.getPhyBW()); //带宽
                    port.setIpMask(ltp.getIpMask());
                    port.setDescription(ltp.getDescription());
                    // Imported points get blank admin and operational states and source "user";
                    // the other fields come straight from the row.
                    port.setAdminState("");
                    port.setOperState("");
                    port.setMeID(meId);
                    port.setSource("user");
                    portList.add(port);
                }
            }
        }
        // With no valid row, no remote call is made, but the row errors are still returned.
        if (portList.isEmpty()) {
            List<Object> listResult = new ArrayList<>();
            return new CreateRsp(listResult, errorList);
        }
        // Ids are set here because addNceTPs matches translated points back to these objects by
        // id.
        ModelIDUtil.setId(portList);
        List<Object> listResult = doBatchImport(portList);
        return new CreateRsp(listResult, errorList);
    }

    private Map<String, List<String>> loadLtpName(LtpImportReq requestPort, Map<String, MENceDO> neNameMap) throws ServiceException {

        List<LTPImportMO> jsonList = requestPort.getLtps();
        if (null == jsonList) {
            return new HashMap<>();
        }
        // NE ids are collected per row, so an NE used by several rows appears several times in the
        // list.
        List<String> neIDs = new ArrayList<String>();
        for (LTPImportMO importMO : jsonList) {
            if (neNameMap.containsKey(importMO.getMeName())) {
                neIDs.add(neNameMap.get(importMO.getMeName()).getResId());
            }
        }
        List<FixedNetworkLTPDO> ltpList = fixNetworkLTPProxy.queryLtpNameForNEs(neIDs);
        Map<String, List<String>> ltpNameMap = new HashMap<>();
        // Existing LTP names are grouped by parent NE id, which is the key checkNameExsist looks
        // up with meId.
        for (FixedNetworkLTPDO ltp : ltpList) {
            if (ltpNameMap.containsKey(ltp.getRefParentNE())) {
                ltpNameMap.get(ltp.getRefParentNE()).add(ltp.getName());
            } else {
                List<String> names = new ArrayList<String>();
                names.add(ltp.getName());
                ltpNameMap.put(ltp.getRefParentNE(), names);
            }
        }
        return ltpNameMap;
    }

    private Map<String, MENceDO> loadNEDO(LtpImportReq requestPort) throws ServiceException {

        // Keyed by NE name; if the query returns two NEs with the same name, the later one
        // replaces the earlier.
        Map<String, MENceDO> neNameWithNeMap = new HashMap<String, MENceDO>();
        List<LTPImportMO> jsonList = requestPort.getLtps();
        if (null != jsonList) {
            Set<String> nameSet = new HashSet<String>();
            for (LTPImportMO ltp : jsonList) {
                nameSet.add(ltp.getMeName());
            }

            List<String> allNeNames = new ArrayList<String>();
            allNeNames.addAll(nameSet);
            allNeNames = ListUtil.removeEmpty(allNeNames);

            String fields = "name,id";
            List<MENceDO> neList = mEQueryBusiness.queryMeByName(allNeNames, "exclude", fields);
            if (CollectionUtils.isNotEmpty(neList)) {
                for (MENceDO nedo : neList) {
                    neNameWithNeMap.put(nedo.getName(), nedo);
                }
            }
        }
        return neNameWithNeMap;
    }

    private List<Object> doBatchImport(List<LogicalTerminationPointDO> portList) throws ServiceException {

        List<Object> listResult = new ArrayList<Object>();
        // Only id and createTime are copied into fresh maps, giving the untyped list that
        // CreateRsp takes.
        List<Map<String, String>> resultMap = addNceTPs(portList);
        for (Map<String, String> obj : resultMap) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("id", obj.get("id"));
            result.put("createTime", obj.get("createTime"));
            listResult.add(result);
        }
        return listResult;
    }

    public boolean checkNameExsist(Map<String, List<String>> ltpNameWithNeMap, String meId, String name, ImportErrorParameter parameterObject)
            throws ServiceException {
        // The check is an exact name match within the names already stored for that NE; an NE with
        // no entry in the map passes.
        if (ltpNameWithNeMap.containsKey(meId) && ltpNameWithNeMap.get(meId).contains(name)) {
            ErrorEntity errorEntity = createError("brApp_ui_res_label_logicalError", "brApp.res.name.exist", name, parameterObject.getRownum());
            parameterObject.getErrorList().add(errorEntity);
            return false;
        }
        return true;
    }
}
