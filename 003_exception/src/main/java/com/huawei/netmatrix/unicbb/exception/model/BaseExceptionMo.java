/*
 * Holds the error details a client collects from a failed service call: an id, type, tag, operated
 * object, four argument arrays (description, reason, detail, advice), child records of the same
 * type and custom error parameters. It is a plain bean filled through setters or the five-argument
 * constructor. Its only logic is the array copying in that constructor and a recursive toString
 * that prints the four arrays of this record and of every non-null child on one line.
 */
package com.huawei.netmatrix.unicbb.exception.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;
import java.util.List;

/**
 * <p>异常描述实体BaseExceptionMo,用于客户端调用服务端接口获取异常信息后，系统自动封装客户端所捕获的异常信息的存储位置<p>
 */
public final class BaseExceptionMo {
	
	/**
	 * Same text as CommonExceptionData.SERVICE_EXCEPTION; neither constant is read anywhere in
	 * this class.
	 */
	public static final String EXCEPTION_TAG = "SERVICE_EXCEPTION";
	
	public static final String EXCEPTION_FRAME_2_0_TAG = "exception_framework2_0";

    // 异常标识
    private String exceptionTag;
	
    // 异常id
    private String exceptionId;

    // 异常类型
    private String exceptionType;

    // 操作对象
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String operObj;

    // 异常描述参数
    private String[] descArgs;

     // 异常原因参数
    private String[] reasonArgs;

    // 详细信息参数
    private String[] detailArgs;

    // 解决建议参数
    private String[] adviceArgs;
    
    // 子业务异常信息
    private List<BaseExceptionMo> subBaseExceptionMos;
    
    // 自定义入参信息
    private List<ErrorPara> errorParas;
    
    // traceID和服务名标识
    private boolean traceIDAndSvcNameTag;

    public BaseExceptionMo() {
    }

    /**
     * Copies each of the four arrays, so later changes to the caller's arrays do not reach this
     * record, while a null array stays null; tag, type, operated object, children and error
     * parameters are left unset.
     */
    public BaseExceptionMo(String exceptionId, String[] descArgs, String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
        this.exceptionId = exceptionId;
        this.descArgs = clone(descArgs);
        this.reasonArgs = clone(reasonArgs);
        this.detailArgs = clone(detailArgs);
        this.adviceArgs = clone(adviceArgs);
    }
    
    @Override
    public String toString() {
		
		// Only the four argument arrays are printed, not the id or type; Arrays.toString renders a
		// null array as null, so descArgs {"a"} with the rest null gives {descArgs=[a],
		// reasonArgs=null, detailArgs=null, adviceArgs=null}. with a trailing space.
		String baseInfo = new StringBuilder().append("{descArgs=").append(Arrays.toString(descArgs)).append(", reasonArgs=").append(Arrays.toString(reasonArgs)).append(", detailArgs=").append(Arrays.toString(detailArgs)).append(", adviceArgs=").append(Arrays.toString(adviceArgs)).append("}. ").toString();
		
		if(null == subBaseExceptionMos) {
			// The pattern strips every tab, carriage return and line feed, including those inside
			// argument values, so the result stays on a single line.
			return baseInfo.replaceAll("[\\t\\r\\n]*", ""); 
		} 
		StringBuilder info = new StringBuilder();
		// Each child prints itself recursively, so a grandchild's text follows its own parent's;
		// null entries are skipped and an empty list adds nothing. One child gives the base text,
		// then Sub Exception information, then the child's own braces.
		for(BaseExceptionMo baseExceptionMo:subBaseExceptionMos){
			if(baseExceptionMo != null){
				info.append("Sub Exception information").append(baseExceptionMo.toString());
			}
		}
		// The parent's text goes in front only after all children are appended, so it always comes
		// first.
		info.insert(0, baseInfo);
		return info.toString().replaceAll("[\\t\\r\\n]*", "");
	}

    /**
     * Shallow copy: the String elements are shared, which does no harm since strings are
     * immutable; null comes back unchanged.
     */
    private String[] clone(String[] array) {
        if (null == array ) {
            return array;
        }
        return array.clone();
    }

	public void setExceptionTag(String exceptionTag) {
		this.exceptionTag = exceptionTag;
	}

	public void setExceptionId(String exceptionId) {
		this.exceptionId = exceptionId;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public void setOperObj(String operObj) {
		this.operObj = operObj;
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

	public void setSubBaseExceptionMos(List<BaseExceptionMo> subBaseExceptionMos) {
		this.subBaseExceptionMos = subBaseExceptionMos;
	}

	public void setErrorParas(List<ErrorPara> errorParas) {
		this.errorParas = errorParas;
	}
	
	public void setTraceIDAndSvcNameTag(boolean traceIDAndSvcNameTag){
		this.traceIDAndSvcNameTag = traceIDAndSvcNameTag;
	}

	public String getExceptionTag() {
		return exceptionTag;
	}

	public String getExceptionId() {
		return exceptionId;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public String getOperObj() {
		return operObj;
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

	public List<BaseExceptionMo> getSubBaseExceptionMos() {
		return subBaseExceptionMos;
	}

	public List<ErrorPara> getErrorParas() {
		return errorParas;
	}

	public boolean isTraceIDAndSvcNameTag() {
		return traceIDAndSvcNameTag;
	}
	
}
