package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

/**
 * 超级TP资源，查询时只作资源类型使用
 */
public class SuperTpDO extends LogicalTerminationPointDO {
}
