/*
 * Comparator that orders elements by where their match sits in the context's regular data, so the
 * sorted data follows the regular data's order. It also limits pairwise walks to the length of the
 * shorter container.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.rule;

import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.utils.ContainerUtils;

import java.util.List;

/**
 * @title: 比较算法，按照regular字段排序
 */
public class TwinsRule extends AbstractRule {

    /**
     * 序号
     */
    private static final long serialVersionUID = 1580392634920197349L;

    /**
     * 构造函数，通过SortContext构造Rule
     *
     * @param ctx
     */
    public TwinsRule(SortContext ctx) {
        super(ctx);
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

        int beComparedlength = 0;
        if (subDatas != null && subRegulars != null) {
            // If either argument is null the result is 0; otherwise it is the smaller size, e.g. 3
            // data and 5 regular elements give 3.
            beComparedlength = subDatas.size() > subRegulars.size() ? subRegulars.size() : subDatas.size();
        }

        return beComparedlength;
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

        int beComparedlength = 0;

        if (subDatas != null && subRegulars != null) {
            beComparedlength = subDatas.length > subRegulars.length ? subRegulars.length : subDatas.length;
        }

        return beComparedlength;
    }

    /**
     * 比较函数
     *
     * @param o1
     * @param o2
     * @return
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Both indexes come from the same key lookup that SortListWrapper uses to pair elements.
        int io1 = ContainerUtils.indexOfRegular(o1, ctx.getSortKeys(), ctx.getRegularData());
        int io2 = ContainerUtils.indexOfRegular(o2, ctx.getSortKeys(), ctx.getRegularData());

        // A smaller regular index sorts first, e.g. indexes 2 and 5 give -3, which puts o1 ahead.
        return io1 - io2;
    }
}
