package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpExtendAttribute;
import com.huawei.netmatrix.unicbb.model.resource.LtpMemberMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ResourcePageHelper;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 从资源库查询LTP列表信息，并转化为MO
 */
@Component
public class LtpMemberPortInvDao {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LtpMemberPortInvDao.class);

    /**
     * modelTranslater
     */
    private final ModelTranslater translater = new ModelTranslater();

    /**
     * Every lookup in this class goes through this DAO and is translated by
     * convertSuperNceToServiceModel.
     */
    @Autowired
    private TPRelationObjectQueryDao tpRelationObjectQueryDao;

    /**
     * 根据meID获取Vitual ltp，不存在返回null
     *
     * @param meID 网元ID
     * @return 该网元下的虚拟ltp列表
     * @throws ServiceException
     */
    public List<LtpMemberMO> queryVitualLTPByMeID(String meID) throws ServiceException {
        // The filter holds only logicalType, so every virtual aggregate LTP outside the recycle
        // bin is fetched across all pages. The meID match is then done in memory.
        Map<String, String> filter = new HashMap<>();
        filter.put("logicalType", "VirtualAggTp");
        // Flags are oper state, sub LTP info and virtual aggregate info, so only the aggregate
        // fields are added.
        List<String> fields = LTPFieldsBuilder.buildFilterPara(false, false, true);
        List<LtpMemberMO> ltpMemberMOList = query(filter, false, fields);
        if (CollectionUtils.isEmpty(ltpMemberMOList)) {
            LOGGER.warn("there have no virtual ltp when get mo by me {}", meID);
            // Returns null when no virtual LTP exists at all. It returns an empty list when some
            // exist but none belongs to this ME.
            return null;
        }
        LOGGER.warn("get vir ltp response size is {}", ltpMemberMOList.size());

        List<LtpMemberMO> virLtps = new ArrayList<>();
        for (LtpMemberMO mo : ltpMemberMOList) {
            if (StringUtils.equals(mo.getMeID(), meID)) {
                virLtps.add(mo);
            }
        }
        LOGGER.warn("get vir ltp by me and response size is {}", virLtps.size());
        return virLtps;
    }

    /**
     * 根据id 查询ltp对象带状态
     *
     * @param ltpId           ltp id
     * @param includeRecylebin 包括回收站
     * @return LtpMemberMO 物理端口 mo
     * @throws ServiceException 异常信息
     */
    public LtpMemberMO queryById(String ltpId, boolean includeRecylebin) throws ServiceException {
        // Goes through the list overload, which always includes operational state. Returns null
        // when the id matches nothing.
        List<LtpMemberMO> ltpMemberMOList = queryById(Arrays.asList(ltpId), includeRecylebin);
        if (CollectionUtils.isNotEmpty(ltpMemberMOList)) {
            return ltpMemberMOList.get(0);
        }
        return null;
    }

    /**
     * @param ltpId    ltpID
     * @param includeRecylebin 包括回收站
     * @param isNeedOperStatus 是否需要状态
     * @return LtpMemberMO 物理端口 mo
     * @throws ServiceException 异常信息
     */
    public LtpMemberMO queryById(String ltpId, boolean includeRecylebin, boolean isNeedOperStatus)
            throws ServiceException {
        List<LtpMemberMO> ltpMemberMOList = queryById(Arrays.asList(ltpId), includeRecylebin, isNeedOperStatus);
        if (CollectionUtils.isNotEmpty(ltpMemberMOList)) {
            return ltpMemberMOList.get(0);
        }
        return null;
    }

    /**
     * 根据id 查询ltp对象带状态
     *
     * @param ltpIds  ltp id
     * @param includeRecylebin 包括回收站
     * @return LtpMemberMO 物理端口 mo
     * @throws ServiceException 异常信息
     */
    public List<LtpMemberMO> queryById(List<String> ltpIds, boolean includeRecylebin) throws ServiceException {
        // Operational state defaults to included.
        return queryById(ltpIds, includeRecylebin, true);
    }

    /**
     * 根据id 查询ltp对象带状态
     *
     * @param ltpIds              ltp id
     * @param includeRecylebin    包括回收站
     * @param includeOperState    包括状态
     * @param includeLtpSubInfo   包括子ltp信息（ltpConfig）字段
     * @param includeVirtualAggTp 包括聚合ltp信息（virtualAggTpPara）字段
     * @return LtpMemberMO 物理端口 mo
     * @throws ServiceException 异常信息
     */
    public List<LtpMemberMO> queryById(List<String> ltpIds, boolean includeRecylebin, boolean includeOperState,
                                       boolean includeLtpSubInfo, boolean includeVirtualAggTp) throws ServiceException {
        List<String> fieldList = LTPFieldsBuilder.buildFilterPara(includeOperState, includeLtpSubInfo,
                includeVirtualAggTp);

        // This overload takes the recycle flag as a string and the field list before the ids.
        List<LogicalTerminationPointDO> logicalTerminationPointDOList = tpRelationObjectQueryDao.getLTPByIDs(
                ResourceConstant.transRecylebinFlg(includeRecylebin), fieldList, ltpIds);
        return convertSuperNceToServiceModel(logicalTerminationPointDOList);
    }

    /**
     * 根据id 查询ltp对象带状态
     *
     * @param ltpIds                ltp id
     * @param includeRecylebin      包括回收站
     * @param isNeedQueryOperStatus 操作状态
     * @return LtpMemberMO 物理端口 mo
     * @throws ServiceException 异常信息
     */
    public List<LtpMemberMO> queryById(List<String> ltpIds, boolean includeRecylebin, boolean isNeedQueryOperStatus)
            throws ServiceException {
        // Here the DAO gets the booleans directly and picks its own fields.
        List<LogicalTerminationPointDO> logicalTerminationPointDOList = tpRelationObjectQueryDao.getLTPByIDs(ltpIds,
                includeRecylebin, isNeedQueryOperStatus);
        return convertSuperNceToServiceModel(logicalTerminationPointDOList);
    }

    /**
     * 根据Id，以及需要查询的字段信息，查询字段信息进行过滤
     *
     * @param ltpIds              物理端口 Id
     * @param includeRecylebin     包括回收站
     * @param fieldList            需要查询的字段信息，如果为空表示全部字段
     * @return LtpMemberMO 物理端口 mo
     * @throws ServiceException 异常信息
     */
    public List<LtpMemberMO> queryById(List<String> ltpIds, boolean includeRecylebin, List<String> fieldList)
            throws ServiceException {
        List<LogicalTerminationPointDO> logicalTerminationPointDOList = tpRelationObjectQueryDao.getLTPByIDs(
                ResourceConstant.transRecylebinFlg(includeRecylebin), fieldList, ltpIds);
        return convertSuperNceToServiceModel(logicalTerminationPointDOList);
    }

    /**
     * 根据Id，以及需要查询的字段信息，查询字段信息进行过滤
     *
     * @param ltpId              物理端口 Id
     * @param includeRecylebin     包括回收站
     * @param fieldList            需要查询的字段信息，如果为空表示全部字段
     * @return LtpMemberMO 物理端口 mo
     * @throws ServiceException 异常信息
     */
    public LtpMemberMO queryById(String ltpId, boolean includeRecylebin, List<String> fieldList)
            throws ServiceException {
        List<LtpMemberMO> ltpMemberMOList = queryById(Arrays.asList(ltpId), includeRecylebin, fieldList);
        if (CollectionUtils.isNotEmpty(ltpMemberMOList)) {
            return ltpMemberMOList.get(0);
        }
        return null;
    }

    /**
     * 根据其他信息来获取LTP ，如meid
     *
     * @param filter 过滤条件
     * @return 返回分页查询结果
     * @throws ServiceException 服务异常规范
     */
    public PageResult<LtpMemberMO> query(Map<String, String> filter) throws ServiceException {
        // One page only, with no field list and no recycle flag added; paging data comes from the
        // DAO result.
        PageResult<LogicalTerminationPointDO> result = tpRelationObjectQueryDao.queryLTPByBase(filter, null,
                new HashMap<>());
        return new PageResult<LtpMemberMO>(result, convertSuperNceToServiceModel(result.getPageObj()));
    }

    /**
     * 根据其他信息来获取LTP ，如meid
     *
     * @param filter           过滤条件
     * @param includeRecylebin 是否包含已删除的LTP
     * @param includeOperState 是否需要查询端口操作状态
     * @return 返回所有分页的查询结果
     * @throws ServiceException 服务异常规范
     */
    public List<LtpMemberMO> query(Map<String, String> filter, boolean includeRecylebin, boolean includeOperState)
            throws ServiceException {
        // Sub LTP and virtual aggregate fields are always included; only operational state is
        // optional.
        List<String> queryModelFileds = LTPFieldsBuilder.buildFilterPara(includeOperState, true, true);
        return query(filter, includeRecylebin, queryModelFileds);
    }

    /**
     * 根据其他信息来获取LTP ，如meid
     *
     * @param filter              过滤条件
     * @param includeRecylebin     是否包含已删除的LTP
     * @param queryModelFileds     查询的数据内容字段（带模型的）
     * @return 返回所有分页的查询结果
     * @throws ServiceException 服务异常规范
     */
    public List<LtpMemberMO> query(Map<String, String> filter, boolean includeRecylebin, List<String> queryModelFileds)
            throws ServiceException {
        // 是否包含回收站资源
        filter.put("recyelebin", ResourceConstant.transRecylebinFlg(includeRecylebin));
        List<LtpMemberMO> results = new ArrayList<>();
        // Collects every page; each page's marker is passed back to fetch the next one.
        ResourcePageHelper.forEach((pageNum, marker) -> {
            filter.put("pageNum", String.valueOf(pageNum));
            filter.put("marker", marker);
            PageResult<LogicalTerminationPointDO> result = tpRelationObjectQueryDao.queryLTPByBase(filter,
                    queryModelFileds, new HashMap<>());
            if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                results.addAll(convertSuperNceToServiceModel(result.getPageObj()));
            }
            return result.getMarker();
        });
        return results;
    }

    /**
     * 将超模型的LTP信息，转换为MO对象
     *
     * @param superNces 超模型LTP列表
     * @return MO对象列表
     * @throws ServiceException
     */
    private List<LtpMemberMO> convertSuperNceToServiceModel(List<LogicalTerminationPointDO> superNces)
            throws ServiceException {

        // Null or empty input gives an immutable empty list, so callers must not add to the
        // result.
        if (CollectionUtils.isEmpty(superNces)) {
            return Collections.emptyList();
        }

        List<LtpMemberMO> ltpMos = new ArrayList<>(superNces.size());
        for (LogicalTerminationPointDO superNceDo : superNces) {
            // The translator result is cast to LtpMemberMO; every DO yields one MO, in input
            // order.
            LtpMemberMO mo = (LtpMemberMO) CastUtil
                    .castModel(translater.translate(LogicalTerminationPointDO.class, LtpMemberMO.class, superNceDo));
            // extAttr is JSON parsed only when non-empty. Otherwise the MO keeps whatever
            // extendAttribute the translator set.
            if (StringUtils.isNotEmpty(superNceDo.getExtAttr())) {
                LtpExtendAttribute ltpExtendAttribute = JsonUtil.fromJson(superNceDo.getExtAttr(),
                        LtpExtendAttribute.class);
                mo.setExtendAttribute(ltpExtendAttribute);
            }

            ltpMos.add(mo);
        }
        return ltpMos;
    }
}
