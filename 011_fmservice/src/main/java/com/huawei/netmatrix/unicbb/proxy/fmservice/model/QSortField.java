package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 参考sort规范
 *
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class QSortField {

    /**
     * 排序的告警属性字段
     */
    private String field;

    /**
     * 排序方向：asc或desc
     */
    private String order;
}
