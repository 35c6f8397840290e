/*
 * Request body carrying the device rows to import, each a MeImportMO.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import java.util.List;

public class MeImportReq {
	private List<MeImportMO> mes;

	public List<MeImportMO> getMes() {
		return mes;
	}

	public void setMes(List<MeImportMO> mes) {
		this.mes = mes;
	}

}
