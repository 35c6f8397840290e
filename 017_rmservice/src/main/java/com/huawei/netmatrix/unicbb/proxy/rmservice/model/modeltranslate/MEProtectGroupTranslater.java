/*
 * Converts protect groups between MEProtectGroupNceDO and MEProtectGroupDO with a fresh
 * ModelTranslater per call, casting each result through CastUtil.castModel. The single-object
 * overload reuses the list path instead of translating the object directly.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MEProtectGroupNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Arrays;
import java.util.List;

public final class MEProtectGroupTranslater {
    private MEProtectGroupTranslater() {
    }

    public static List<MEProtectGroupDO> translateToSuperModel(List<MEProtectGroupNceDO> list) throws ServiceException {
        return CastUtil
                .castModel(new ModelTranslater().translate(MEProtectGroupNceDO.class, MEProtectGroupDO.class, list));
    }

    public static List<MEProtectGroupNceDO> translateToNceModel(List<MEProtectGroupDO> superModels)
            throws ServiceException {
        return CastUtil.castModel(
                new ModelTranslater().translate(MEProtectGroupDO.class, MEProtectGroupNceDO.class, superModels));
    }

    public static MEProtectGroupNceDO translateToNceModel(MEProtectGroupDO superModel) throws ServiceException {
        // The one model is wrapped in a single-element list and translated, and element 0 is
        // taken, so the result is the translated form of that one input.
        return translateToNceModel(Arrays.asList(superModel)).get(0);
    }
}
