package com.huawei.netmatrix.unicbb.model.util.sort.rule;

import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.utils.ContainerUtils;

import java.util.List;

/**
 * @title: 字典算法实现类，默认实现
 */
public class LexicographicRule extends AbstractRule {

    /**
     * 序号
     */
    private static final long serialVersionUID = 7580392634920197349L;

    /**
     * 构造函数，通过SortContext构造Rule
     *
     * @param ctx
     */
    public LexicographicRule(SortContext ctx) {
        super(ctx);
    }

    /**
     * 计算比较数组长度
     *
     * @param subDatas
     * @param subRegulars
     * @return
     */
    @Override
    public int calcBeComparedArrayLen(Object[] subDatas, Object[] subRegulars) {

        // Elements are paired by position, so the count is the shorter of the two lengths.
        return Math.min(subDatas.length, subRegulars.length);
    }

    /**
     * 计算比较列表长度
     *
     * @param subDatas
     * @param subRegulars
     * @return
     */
    @Override
    public int calcBeComparedLstLen(List<?> subDatas, List<?> subRegulars) {

        // The count is the data size alone; the regular list's size is not considered.
        return subDatas.size();
    }

    /**
     * 实现字典比较算法
     *
     * @param o1
     * @param o2
     * @return
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Elements are ordered by the values of the context's sort-key fields.
        return ContainerUtils.compareEx(o1, o2, ctx.getSortKeys());
    }
}
