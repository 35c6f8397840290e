/*
 * Read-only holder for one page of query results and the overall total, which can exceed the size
 * of datas when more pages exist.
 */
package com.huawei.netmatrix.unicbb.model.base.query;

import java.util.List;

/**
 * 批量查询结果: 当前页数据和总数
 *
 * @param <T> 数据类型
 */
public class BatchQueryResult<T> {
    private List<T> datas;

    private int total;

    public BatchQueryResult(List<T> datas, int total) {
        this.datas = datas;
        this.total = total;
    }

    public List<T> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }
}
