/*
 * Groups the errors found in one import row with that row's number, which is a string like the
 * rownum in ErrorEntity.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import java.util.List;

public class ImportErrorParameter {
	private List<ErrorEntity> errorList;
	// 行数
	private String rownum;

	/**
	 * The error list is kept as passed, not copied.
	 */
	public ImportErrorParameter(List<ErrorEntity> errorList, String rownum) {
		this.errorList = errorList;
		this.rownum = rownum;
	}

	public void setErrorList(List<ErrorEntity> errorList) {
		this.errorList = errorList;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

	public List<ErrorEntity> getErrorList() {
		return errorList;
	}

	public String getRownum() {
		return rownum;
	}
}
