/*
 * Receives the business error body of a failed call and turns it into a CommonServiceException.
 * Fields are filled through setters. transferCommonExcpData2CommonExcpService then packs the four
 * argument arrays into the remote ExceptionArgs type, converts each child SubOPExceptionData into
 * a SubOPException and attaches the custom error parameters.
 */
package com.huawei.netmatrix.unicbb.exception.model;

import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 封装业务异常信息CommonExceptionData，用于捕获客户端所引入UAP服务端接口方法所抛出的业务异常信息<p>
 */
public class CommonExceptionData {
	
	/**
	 * A string marker not read anywhere in this class, like SERVICE_EXCEPTION below, which matches
	 * BaseExceptionMo.EXCEPTION_TAG.
	 */
	public static final String ROA_EXCEPTION = "ROA_EXFRAME_EXCEPTION";
	
	public static final String SERVICE_EXCEPTION = "SERVICE_EXCEPTION";
	
	// 异常id
	String exceptionId;
	
	// 异常类型
	String exceptionType;

	// 操作对象
	String data;

    // 异常描述参数
	private String[] descArgs;

    // 异常原因参数
	private String[] reasonArgs;	

    // 详细信息参数
	private String[] detailArgs;

    // 解决建议参数
	private String[] adviceArgs;	
	
	// 子业务异常信息
	private List<SubOPExceptionData> subopExceptionList;
	
	// 自定义异常参数信息
	private List<ErrorPara> errorParas;
	
	// 转换CommonExceptionData对象
	public CommonServiceException transferCommonExcpData2CommonExcpService(){
		// The arrays are passed as held, so any of them may be null if its setter was never
		// called.
		com.huawei.bsp.remoteservice.exception.ExceptionArgs exceptionArgs = new com.huawei.bsp.remoteservice.exception.ExceptionArgs(descArgs,reasonArgs,detailArgs,adviceArgs);
		List<SubOPException> subOPExceptionListReal = new ArrayList<SubOPException>();
		// A null child list yields an empty list rather than null, and null entries are dropped,
		// so the list passed on contains no null.
		if(subopExceptionList!=null){
			for(SubOPExceptionData subOPExceptionData:subopExceptionList){
				if(subOPExceptionData!=null){
					subOPExceptionListReal.add(subOPExceptionData.transferSubExcpData2SubExcp());
				}
			}
		}
		// Only the id, the four arrays, the converted children and the error parameters reach the
		// exception; exceptionType and data are not carried over.
		CommonServiceException exp = new CommonServiceException(this.exceptionId, exceptionArgs, subOPExceptionListReal);
		// Set after construction because the constructor used here takes only id, arguments and
		// children.
		exp.setErrorParas(errorParas);
		return exp;
	}

	public void setExceptionId(String exceptionId) {
		this.exceptionId = exceptionId;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDescArgs(String[] descArgs) {
		this.descArgs = descArgs;
	}

	public void setReasonArgs(String[] reasonArgs) {
		this.reasonArgs = reasonArgs;
	}

	public void setDetailArgs(String[] detailArgs) {
		this.detailArgs = detailArgs;
	}

	public void setAdviceArgs(String[] adviceArgs) {
		this.adviceArgs = adviceArgs;
	}

	public void setSubopExceptionList(List<SubOPExceptionData> subopExceptionList) {
		this.subopExceptionList = subopExceptionList;
	}

	public void setErrorParas(List<ErrorPara> errorParas) {
		this.errorParas = errorParas;
	}

	public String getExceptionId() {
		return exceptionId;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public String getData() {
		return data;
	}

	public String[] getDescArgs() {
		return descArgs;
	}

	public String[] getReasonArgs() {
		return reasonArgs;
	}

	public String[] getDetailArgs() {
		return detailArgs;
	}

	public String[] getAdviceArgs() {
		return adviceArgs;
	}

	public List<SubOPExceptionData> getSubopExceptionList() {
		return subopExceptionList;
	}

	public List<ErrorPara> getErrorParas() {
		return errorParas;
	}
	
}
