/*
 * Describes the failure of one item inside a batch operation: the failing object's id and name,
 * its error parameters and a flag saying whether it is to be replaced upstream.
 * CommonServiceException holds lists of these in its sub-operation list.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.model.ErrorPara;

import java.util.List;

/**
 * 批量操作子关系抛错
 */
public class SubOPException extends ServiceException {

    private static final long serialVersionUID = 7220600873583007380L;

    private boolean isTransparent; //是否由上层替换

    private String objId;

    private String objName;

    private List<ErrorPara> errorParas;

    /**
     * Leaves objId, objName and errorParas null and the flag false until the setters fill them.
     */
    public SubOPException() {
    }

    public SubOPException(String id, String message) {
        super(id, message);
    }

    public SubOPException(String id, String message, String objId, String objName) {
        super(id, message);
        this.objId = objId;
        this.objName = objName;
    }

    /**
     * Sets the id and args after the base no-arg constructor, so no message is attached.
     */
    public SubOPException(String errCode, ExceptionArgs exceptionArgs) {
        super.setId(errCode);
        super.setExceptionArgs(exceptionArgs);
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getTransparent() {
        return isTransparent;
    }

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public void setErrorParas(List<ErrorPara> errorParas) {
        this.errorParas = errorParas;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjName() {
        return objName;
    }

    public List<ErrorPara> getErrorParas() {
        return errorParas;
    }
}
