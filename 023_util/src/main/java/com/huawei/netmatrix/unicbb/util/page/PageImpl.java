/*
 * Callback that fetches one page by index and limit; returning null or an empty list ends paging.
 */
package com.huawei.netmatrix.unicbb.util.page;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;

public interface PageImpl {
	List<?> doPage(int pageNum, int pageLimit) throws ServiceException;
}
