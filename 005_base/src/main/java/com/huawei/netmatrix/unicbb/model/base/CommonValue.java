package com.huawei.netmatrix.unicbb.model.base;

/**
 * CommonValue<br>
 * 通用值:一致性数据类型斌文
 *
 */
public interface CommonValue {
    /**
     * 取统一值
     *
     * @return 整数
     */
    public int getCommonValue();
}
