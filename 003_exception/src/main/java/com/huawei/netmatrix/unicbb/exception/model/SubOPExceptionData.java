/*
 * Moves one child operation error between a SubOPException and a data form. The constructor reads
 * an exception into this object, and transferSubExcpData2SubExcp builds a new SubOPException from
 * it. The four argument arrays are filled from the exception only when it is marked transparent;
 * otherwise they stay null. The array getters and setters and the parameter list accessors work on
 * copies, so a caller cannot change the stored values through references it holds.
 */
package com.huawei.netmatrix.unicbb.exception.model;

import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>子业务异常描述对象，用于封装子业务操作异常信息，同时对封装后得到的子业务异常信息进行sub opexception对象转换<p>
 */
public class SubOPExceptionData {

    //异常id
    private String exceptionId;

    //操作id
    private String objId;

    //操作名称
    private String objName;

    //异常描述参数
    private String[] desc;

    //异常原因参数
    private String[] reason;

    //详细信息参数
    private String[] detail;

    //解决建议参数
    private String[] advice;
    
    // 自定义入参
    private List<ErrorPara> errorParas;

    public SubOPExceptionData() {
    }

    //由SubOPException对象构造
    public SubOPExceptionData(SubOPException subexcp) {
        // The plain strings go through their setters, but errorParas further down is assigned to
        // the field directly, keeping whatever the exception returns without making another copy.
        this.setExceptionId(subexcp.getId());
        this.setObjId(subexcp.getObjId());
        this.setObjName(subexcp.getObjName());
        //透传时复制异常参数
        if (subexcp.getTransparent()) {
            // When the exception is not transparent, the text arguments are not taken, so a later
            // conversion builds ExceptionArgs from four null arrays.
            transParentSubExcpInfo(subexcp.getExceptionArgs());
        }
        this.errorParas = subexcp.getErrorParas();
    }

    //封装异常参数（描述、详情、原因、建议等）
    public final void transParentSubExcpInfo(com.huawei.bsp.remoteservice.exception.ExceptionArgs exceptionArgs) {
        // A null argument object leaves all four arrays as they were; the arrays are stored as the
        // getters return them, with no further copy.
        if (exceptionArgs != null) {
            this.desc = exceptionArgs.getDescArgs();
            this.detail = exceptionArgs.getDetailArgs();
            this.reason = exceptionArgs.getReasonArgs();
            this.advice = exceptionArgs.getAdviceArgs();
        }
    }

    //转换为SubOpException对象
    public SubOPException transferSubExcpData2SubExcp() {
        // The arrays go in as held, and may be null when the source was not transparent.
        com.huawei.bsp.remoteservice.exception.ExceptionArgs exceptionArgs = new com.huawei.bsp.remoteservice.exception.ExceptionArgs(desc, reason, detail, advice);
        SubOPException subOPException = new SubOPException(this.exceptionId, exceptionArgs);
        subOPException.setObjId(this.objId);
        subOPException.setObjName(this.objName);
        // Passes the stored list itself rather than the copy getErrorParas would make.
        subOPException.setErrorParas(this.errorParas);
        return subOPException;
    }

    public String[] getDesc() {
        // Each array getter returns a copy, and null stays null; the String elements themselves
        // are shared.
        return desc == null ? null : desc.clone();
    }

    public void setDesc(String[] desc) {
        this.desc = desc == null ? null : desc.clone();
    }

    public String[] getReason() {
        return reason == null ? null : reason.clone();
    }

    public void setReason(String[] reason) {
        this.reason = reason == null ? null : reason.clone();
    }

    public String[] getDetail() {
        return detail == null ? null : detail.clone();
    }

    public void setDetail(String[] detail) {
        this.detail = detail == null ? null : detail.clone();
    }

    public String[] getAdvice() {
        return advice == null ? null : advice.clone();
    }

    public void setAdvice(String[] advice) {
        this.advice = advice == null ? null : advice.clone();
    }

    public List<ErrorPara> getErrorParas() {
        // Shallow copy: the list is new, but the ErrorPara objects inside are the same instances.
        return errorParas == null ? null : new ArrayList<ErrorPara>(errorParas);
    }

    public void setErrorParas(List<ErrorPara> errorParas) {

        this.errorParas = errorParas == null ? null : new ArrayList<ErrorPara>(errorParas);

    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getObjName() {
        return objName;
    }


}
