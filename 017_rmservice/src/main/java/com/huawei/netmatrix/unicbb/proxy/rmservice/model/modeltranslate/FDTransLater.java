/*
 * Static helpers convert between FDNceDO and ForwardingDomainDO in both directions, for a single
 * object or for a list. Each call builds a fresh ModelTranslater and passes it the source class,
 * the target class and the input. It then casts the returned Object to the declared type with
 * CastUtil.castModel, so the class pair given to the translator must match the method's return
 * type.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.List;

public final class FDTransLater {
    private FDTransLater() {
    }

    public static List<ForwardingDomainDO> translateToSuperModels(List<FDNceDO> nceModels) throws ServiceException {
        return CastUtil.castModel(
                new ModelTranslater().translate(FDNceDO.class, ForwardingDomainDO.class, nceModels));
    }

    public static ForwardingDomainDO translateToSuperModel(FDNceDO nceModel) throws ServiceException {
        return CastUtil.castModel(
                new ModelTranslater().translate(FDNceDO.class, ForwardingDomainDO.class, nceModel));
    }

    public static List<FDNceDO> translateNceFD(List<ForwardingDomainDO> superMode) throws ServiceException {
        return CastUtil
                .castModel(new ModelTranslater().translate(ForwardingDomainDO.class, FDNceDO.class, superMode));
    }
}
