/*
 * Contract for building the wrapper that matches a SortContext's data container.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.container.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;

public interface SortContainerWrapperFactory {
	
	SortContainerWrapper create(SortContext ctx) throws ServiceException;
}
