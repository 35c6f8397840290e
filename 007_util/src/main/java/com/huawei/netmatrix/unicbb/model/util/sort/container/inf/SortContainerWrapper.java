/*
 * Base for the container wrappers. It holds the SortContext from which subclasses read the data,
 * the regular data and the sort keys, and it declares the sort and pairwise-walk operations that
 * the factory's products implement.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.container.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.AbstractRule;

public abstract class SortContainerWrapper {

	/**
	 * sortContext上下文
	 */
	protected final SortContext ctx;
	
	/**
     * 构造函数.
     */
	protected SortContainerWrapper(SortContext ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * 按规则排序
	 * @throws ServiceException 
	 */
	public abstract void sortByRule (AbstractRule rule) throws ServiceException;
	
	/**
	 * 遍历数据并交给sortConsumer处理
	 */
	public abstract void foreach (AbstractRule rule, SortConsumer sortConsumer) throws ServiceException;
}
