/*
 * Holds the map of modified-parameter settings for one request index, keyed by parameter name;
 * OperationLogEntity.getParamEntity returns this map to the detail builder.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import java.util.Map;

public class ModObjectEntity {
    // 修改参数实体
    Map<String, ModParamEntity> mModParamEntity;

    /**
     * The map is kept as given and may be null; toDetail4listMod skips an index whose map is null
     * or empty.
     */
    public ModObjectEntity(Map<String, ModParamEntity> mModParamEntity) {
        super();
        this.mModParamEntity = mModParamEntity;
    }

    public Map<String, ModParamEntity> getmModParamEntity() {
        return mModParamEntity;
    }

    public void setmModParamEntity(Map<String, ModParamEntity> mModParamEntity) {
        this.mModParamEntity = mModParamEntity;
    }

}
