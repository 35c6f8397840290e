/*
 * Response body for an import call, pairing the list of import results with the list of errors;
 * both are stored as passed in.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import java.util.List;

/**
 * 接口返回错误响应体
 * 
 */
public class CreateRsp {
	private List<Object> impotResults;
	private List<ErrorEntity> errors;

	/**
	 * Either list may be null; no empty default is created.
	 */
	public CreateRsp(List<Object> impotResults, List<ErrorEntity> errors) {
		this.impotResults = impotResults;
		this.errors = errors;
	}

    
    public List<Object> getImpotResults() {
        return impotResults;
    }


    public void setImpotResults(List<Object> impotResults) {
        this.impotResults = impotResults;
    }


    public List<ErrorEntity> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorEntity> errors) {
        this.errors = errors;
    }

}
