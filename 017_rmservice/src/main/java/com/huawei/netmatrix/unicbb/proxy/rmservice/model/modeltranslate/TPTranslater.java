/*
 * Translates termination points among four types: the LogicalTerminationPointDO super model, the
 * LtpMO and TerminationPointMO resource models, and FixedNetworkLTPDO. It also maps super-model
 * field names to FixedNetworkLTPDO JSON property names. Most list translators call
 * ModelTranslater.translate and return null when the result is not a List. The page variant copies
 * the paging metadata and delegates the page contents to the LtpMO list translator.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpMO;
import com.huawei.netmatrix.unicbb.model.resource.TerminationPointMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.List;

public final class TPTranslater {
    private TPTranslater() {
    }

    public static List<LtpMO> translateLogicalTpDOToLtpMO(
            List<LogicalTerminationPointDO> logicalTerminationPointDOList)
            throws ServiceException {
        Object transObj = new ModelTranslater().translate(LogicalTerminationPointDO.class, LtpMO.class,
                logicalTerminationPointDOList);
        // The translator returns a plain Object; only a List result is cast, and any other result
        // gives null.
        if (transObj instanceof List) {
            return CastUtil.castModel(transObj);
        }
        return null;
    }

    public static List<TerminationPointMO> translateNceModelToTerminationPointMO(
            List<FixedNetworkLTPDO> logicalTerminationPointDOList)
            throws ServiceException {
        Object transObj = new ModelTranslater().translate(FixedNetworkLTPDO.class, TerminationPointMO.class,
                logicalTerminationPointDOList);
        if (transObj instanceof List) {
            return CastUtil.castModel(transObj);
        }
        return null;
    }

    public static PageResult<LtpMO> translateLogicalTpDOToLtpMOPage(
            PageResult<LogicalTerminationPointDO> pageResult) throws ServiceException {
        PageResult<LtpMO> result = new PageResult<>();
        // The trunk flag, marker and total count are copied unchanged, so a source page with
        // totalNum 120 yields a page with totalNum 120 whose objects are LtpMO.
        result.setTrunk(pageResult.isTrunk());
        result.setMarker(pageResult.getMarker());
        result.setTotalNum(pageResult.getTotalNum());
        // If the translated objects are not a List, the page object is set to null.
        result.setPageObj(translateLogicalTpDOToLtpMO(pageResult.getPageObj()));
        return result;
    }

    public static List<LogicalTerminationPointDO> translateToSuperMode(List<FixedNetworkLTPDO> fixedNetworkLTPDOList)
            throws ServiceException {
        Object transObj = new ModelTranslater().translate(FixedNetworkLTPDO.class, LogicalTerminationPointDO.class,
                fixedNetworkLTPDOList);
        if (transObj instanceof List) {
            return CastUtil.castModel(transObj);
        }
        return null;
    }

    public static List<String> translateNceField(List<String> superFiled) {
        // Super-model field names first become FixedNetworkLTPDO field names, and NceModelManger
        // then turns those into JSON property names.
        List<String> modeFieldName = new ModelTranslater().translateToNceField(LogicalTerminationPointDO.class,
                FixedNetworkLTPDO.class, superFiled);
        return new NceModelManger(FixedNetworkLTPDO.class).getNceModelJsonPropertiesField(modeFieldName);
    }

    public static List<FixedNetworkLTPDO> translateToNceLTP(List<LogicalTerminationPointDO> tpsAdd)
            throws ServiceException {
        // The new list is sized from tpsAdd, so tpsAdd must not be null. Unlike the methods above,
        // the translator result is cast straight to a list with no instanceof check before being
        // copied in.
        List<FixedNetworkLTPDO> logicalTps = new ArrayList<>(tpsAdd.size());
        logicalTps.addAll((List<FixedNetworkLTPDO>) new ModelTranslater()
                .translate(LogicalTerminationPointDO.class, FixedNetworkLTPDO.class, tpsAdd));
        return logicalTps;
    }
}
