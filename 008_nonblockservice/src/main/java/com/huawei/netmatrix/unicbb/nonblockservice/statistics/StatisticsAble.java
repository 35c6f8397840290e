package com.huawei.netmatrix.unicbb.nonblockservice.statistics;

/**
 * Implemented by statistics items that can report, reset and validate.
 */
public interface StatisticsAble {
    /**
     * 返回当前统计值的字符串
     *
     * @return 当前统计值的字符串
     */
    String readRealInfo();

    /**
     * 重置统计，将当前已统计处理的数据清空
     */
    void reset();

    /**
     * 当前统计项的状态
     *
     * @return true有效，false失效
     */
    boolean isValid();
}
