/*
 * Converts links between LinkMO and LinkNceDO through ModelTranslater. It also maps requested
 * LinkMO field names to the JSON property names of LinkNceDO. A caller may pass the fields as a
 * delimited string, which ListUtil.stringToList splits, or as a list; both forms end in the list
 * overload.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public final class LinkTranslater {
    private LinkTranslater() {
    }

    public static List<LinkNceDO> translateToNceModel(List<LinkMO> superModels) throws ServiceException {
        return CastUtil.castModel(
                new ModelTranslater().translate(LinkMO.class, LinkNceDO.class, superModels));
    }

    public static List<LinkMO> translateToSuperModel(List<LinkNceDO> nceModels) throws ServiceException {
        return CastUtil.castModel(
                new ModelTranslater().translate(LinkNceDO.class, LinkMO.class, nceModels));
    }

    public static List<String> getNceFields(String fields) {
        return getNceFields(ListUtil.stringToList(fields));
    }

    public static List<String> getNceFields(List<String> fields) {
        NceModelManger nceModelManger = new NceModelManger(LinkNceDO.class);
        // A null or empty request returns every JSON property field of LinkNceDO rather than none.
        if (CollectionUtils.isEmpty(fields)) {
            return nceModelManger.getNceModelJsonPropertiesField();
        }
        // Names are first mapped from LinkMO fields to LinkNceDO fields, and NceModelManger then
        // turns those into JSON property names.
        List<String> filedsNames = new ModelTranslater().translateToNceField(LinkMO.class, LinkNceDO.class, fields);
        return nceModelManger.getNceModelJsonPropertiesField(filedsNames);
    }
}
