/*
 * Sorts and walks a List held in the shared SortContext. sortByRule reorders the data list in
 * place. foreach visits data elements, finds each one's partner in the regular data by key lookup
 * rather than by position, and hands the pairs where both are non-null to a SortConsumer.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.container.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortConsumer;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortContainerWrapper;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.AbstractRule;
import com.huawei.netmatrix.unicbb.model.util.sort.utils.ContainerUtils;

import java.util.Collections;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * @Title: 列表排序包装器.
 * @Description: 提供对列表的排序包装及执行方法.
 */
public class SortListWrapper extends SortContainerWrapper {
	
	protected SortListWrapper (SortContext ctx) {
		super(ctx);
	}
	
	/**
	 * @See:SortContainerWrapper.sortByRule
	 */
	@Override
	public void sortByRule (AbstractRule rule) throws ServiceException {
		
		String[] sortKeys = ctx.getSortKeys();
		
		if (ctx.getData() instanceof List) {
	        if (sortKeys.length == 1 && sortKeys[0].equals("vpnrestore-primitive-type")) {
	            // A null comparator makes Collections.sort use natural ordering, chosen when the
	            // only key is the primitive-type marker.
	            Collections.sort((List)ctx.getData(), null);
	        }
	        else {
	        	Collections.sort((List)ctx.getData(), rule);
	        }
		}
	}
	
	/**
	 * @See:SortContainerWrapper.foreach
	 */
	@Override
	public void foreach (AbstractRule rule, SortConsumer sortConsumer) throws ServiceException {
		
		//处理空值
		List<?> subDatas = (List<?>)ctx.getData();
        List<?> subRegulars = (List<?>)ctx.getRegularData();
        // Nothing is consumed when either list is null or empty.
        if (CollectionUtils.isEmpty(subDatas) || CollectionUtils.isEmpty(subRegulars)) {
            return;
        }
		
    	//处理比较规则相关功能
        int beComparedlength = 0;
		if (rule == null) {
			// Without a rule every data element is visited, whatever the regular list's length,
			// because partners are found by lookup.
			beComparedlength = ((List<?>)ctx.getData()).size();
		} else {
			beComparedlength = rule.calcBeComparedLstLen(subDatas, subRegulars);
		}
        
        for (int i = 0; i < beComparedlength; i++) {
            Object subData = subDatas.get(i);
            if (null == subData) {
                continue;
            }
            int subRegularIndex = ContainerUtils.indexOfRegular(subData, ctx.getSortKeys(), ctx.getRegularData());
            // An index of Integer.MAX_VALUE from indexOfRegular is treated as no matching regular
            // element, so that data element is skipped.
            if (subRegularIndex == Integer.MAX_VALUE) {
                continue;
            }
			Object subRegular = subRegulars.get(subRegularIndex);
			if (null == subRegular) {
				continue;
			}
			sortConsumer.consume(subData, subRegular);
        }
        
    }
}
