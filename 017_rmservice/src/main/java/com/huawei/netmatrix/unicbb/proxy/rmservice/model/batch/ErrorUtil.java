/*
 * Appends row-level error records to a caller-supplied list.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.batch;

import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.DetailEntity;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.ErrorEntity;

import java.util.Collections;
import java.util.List;

public final class ErrorUtil {

    private ErrorUtil() {

    }

    /**
     * error must be non-null and allow add; exactly one ErrorEntity carrying one detail built from
     * title and key is appended.
     */
    public static void fillError(String name, String title, String key, List<ErrorEntity> error, String rowNum) {
        DetailEntity detailEntity = new DetailEntity(title, key);
        fillInnerError(name, rowNum, error, detailEntity);
    }

    private static void fillInnerError(String name, String rowNum, List<ErrorEntity> error, DetailEntity detailEntity) {
        // The detail list is a singleton list, so it cannot be added to later.
        ErrorEntity errorEntity = new ErrorEntity(name, Collections.singletonList(detailEntity), rowNum);
        error.add(errorEntity);
    }

}
