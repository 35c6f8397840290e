/*
 * Plain holder for four finished text parts of one error: its description, reason, detail and
 * advice. Each part has its own setter and getter, with no checks and no copying.
 */
package com.huawei.netmatrix.unicbb.exception.model;

/**
 * <p> 封装产生的异常信息SingleExceptionData，用于捕获客户端所引入UAP服务端接口方法所抛出的异常信息<p>
 */
public class SingleExceptionData {
	
	// 异常描述
	private String desc;
	
	// 异常原因
	private String reason;
	
	// 详细信息
	private String detail;
	
	// 解决步骤
	private String advice;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getDesc() {
		return desc;
	}

	public String getReason() {
		return reason;
	}

	public String getDetail() {
		return detail;
	}

	public String getAdvice() {
		return advice;
	}
	
}
