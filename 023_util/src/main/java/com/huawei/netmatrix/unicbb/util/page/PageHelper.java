/*
 * Calls a page callback with indexes 0, 1, 2 and a fixed limit, stopping only when a page returns
 * null or an empty list.
 */
package com.huawei.netmatrix.unicbb.util.page;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;

public final class PageHelper {

	private static final int PAGE_SIZE = 100;

	private final int pageSize;

	public PageHelper(int pageSize) {
		this.pageSize = pageSize;
	}

	public static void forEach(PageImpl pageImpl) throws ServiceException {
		new PageHelper(PAGE_SIZE).forEachPage(pageImpl);
	}

	public void forEachPage(PageImpl pageImpl) throws ServiceException {
		int pageNum = 0;
		int pageLimit = pageSize;
		// A short but non-empty page does not end the loop: pages of 100, then 30, then 0 rows
		// give three calls.
		while (pageLimit > 0) {
			pageLimit = pageSize;
			List<?> result = pageImpl.doPage(pageNum, pageLimit);
			pageNum += 1;
			pageLimit = null == result ? 0 : result.size();
		}
	}
}
