package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.SuperModelManager;

import java.util.List;

/**
 * Tool class for the fields of LTP entities
 *
 */
public final class LTPModelUtil {
    private LTPModelUtil() {
    }

    /**
     * Get all SUPER model field
     *
     * @return SUPER model field
     */
    public static List<String> getAllSuperFields() {
        // Builds a new SuperModelManager on every call and returns every SUPER field name of
        // LogicalTerminationPointDO.
        return new SuperModelManager(LogicalTerminationPointDO.class).getAllSuperModelFieldNames();
    }

}
