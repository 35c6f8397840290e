/*
 * Converts managed elements between ManagedElementDO and MENceDO in both directions, for lists and
 * for single objects. Each method hands the class pair and the input to a fresh ModelTranslater
 * and casts the Object it returns with CastUtil.castModel.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public final class METranslater {
    private METranslater() {
    }

    public static List<MENceDO> translateToNCEModel(List<ManagedElementDO> superModels) throws ServiceException {
        // Null or empty input returns the immutable Collections.emptyList without calling the
        // translator, so adding to that result throws UnsupportedOperationException.
        if (CollectionUtils.isEmpty(superModels)) {
            return Collections.emptyList();
        }
        return CastUtil.castModel(
                new ModelTranslater().translate(ManagedElementDO.class, MENceDO.class, superModels));
    }

    /**
     * Unlike the list overload, this single-object form has no empty or null shortcut, and the
     * input goes straight to the translator.
     */
    public static MENceDO translateToNCEModel(ManagedElementDO superModel) throws ServiceException {
        return CastUtil.castModel(
                new ModelTranslater().translate(ManagedElementDO.class, MENceDO.class, superModel));
    }

    public static List<ManagedElementDO> translateToSuperModel(List<MENceDO> nceModels) throws ServiceException {
        // This is the same null-or-empty shortcut as translateToNCEModel, returning an immutable
        // empty list.
        if (CollectionUtils.isEmpty(nceModels)) {
            return Collections.emptyList();
        }
        return CastUtil.castModel(
                new ModelTranslater().translate(MENceDO.class, ManagedElementDO.class, nceModels));
    }

    public static ManagedElementDO translateToSuperModel(MENceDO nceModel) throws ServiceException {
        return CastUtil.castModel(
                new ModelTranslater().translate(MENceDO.class, ManagedElementDO.class, nceModel));
    }
}
