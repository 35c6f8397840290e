package com.huawei.netmatrix.unicbb.model.util.sort.rule;

import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * @title: 比较算法抽象类
 */
public abstract class AbstractRule implements Comparator<Object>, Serializable {

    /**
     * 序号
     */
    private static final long serialVersionUID = 6580392634920197349L;

    /**
     * 上下文
     */
    protected final SortContext ctx;

    /**
     * 构造函数，通过sortContext构造
     *
     * @param ctx
     */
    public AbstractRule(SortContext ctx) {
        // The context gives compare its sort keys and regular data; the two length methods set how
        // many positions foreach visits.
        this.ctx = ctx;
    }

    /**
     * 计算比较数组长度
     *
     * @param subDatas
     * @param subRegulars
     * @return
     */
    public abstract int calcBeComparedArrayLen(Object[] subDatas, Object[] subRegulars);

    /**
     * 计算比较列表长度
     *
     * @param subDatas
     * @param subRegulars
     * @return
     */
    public abstract int calcBeComparedLstLen(List<?> subDatas, List<?> subRegulars);
}
