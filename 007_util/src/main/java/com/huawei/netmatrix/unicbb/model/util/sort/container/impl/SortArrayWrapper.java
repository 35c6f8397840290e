/*
 * Sorts and walks an array held in the shared SortContext. sortByRule reorders the context's data
 * array in place. foreach pairs each data element with the regular-data element at the same index
 * and hands the pairs where both are non-null to a SortConsumer.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.container.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortConsumer;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortContainerWrapper;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.AbstractRule;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * @Title: 数组排序包装器.
 * @Description: 提供对数组的排序包装及执行方法.
 */
public class SortArrayWrapper extends SortContainerWrapper {
	
	public SortArrayWrapper (SortContext ctx) {
		super(ctx);
	}
	
	/**
	 * @See:SortContainerWrapper.sortByRule
	 */
	@Override
	public void sortByRule (AbstractRule rule) throws ServiceException {
		
		String[] sortKeys = ctx.getSortKeys();
		
		// A single key equal to the marker that DefaultKeyNamesGenerator returns for primitive,
		// wrapper and String elements selects natural ordering, so those elements must be
		// Comparable; any other key set uses the rule as the comparator.
		if (sortKeys.length == 1 && sortKeys[0].equals("vpnrestore-primitive-type")) {
			Arrays.sort((Object[])ctx.getData());
		}
		else {
			Arrays.sort((Object[])ctx.getData(), rule);
		}
	}
	
	/**
	 * @See:SortContainerWrapper.foreach
	 */
	@Override
	public void foreach (AbstractRule rule, SortConsumer sortConsumer) throws ServiceException {
		
		//处理空值
		Object[] subDatas = (Object[])ctx.getData();
        Object[] subRegulars = (Object[])ctx.getRegularData();
        // Nothing is consumed when either array is null or has no elements.
        if (ArrayUtils.isEmpty(subDatas) || ArrayUtils.isEmpty(subRegulars)) {
            return;
        }
		
    	//处理比较规则相关功能
		int beComparedlength = 0;
		if (rule == null) {
			// Without a rule, pairing stops at the shorter array, e.g. 4 data and 3 regular
			// elements give 3 pairs.
			beComparedlength = Math.min(subDatas.length, subRegulars.length);
		} else {
			beComparedlength = rule.calcBeComparedArrayLen(subDatas, subRegulars);
		}
        
        for (int i = 0; i < beComparedlength; i++) {
            Object subData = subDatas[i];
			Object subRegular = subRegulars[i];
            if (null == subData || null == subRegular) {
                continue;
            }
			sortConsumer.consume(subData, subRegular);
        }
        
    }
}
