package com.huawei.netmatrix.unicbb.util.result;

/** Operation result class, contains error code and operation result object
 * @param <T> class type */
public class Result<T> {
    /**
     * error code
     */
    protected int errCode = 0;

    /**
     * operation result object
     */
    protected T resultObj;

    /** Constructor with no param */
    public Result() {
    }

    /** Constructor with error code
     * @param operationResult operation result */
    public Result(int operationResult) {
        this.errCode = operationResult;
    }

    /** constructor
     * @param other other object */
    public Result(Result<T> other) {
        this.errCode = other.getErrCode();
        // The result object reference is shared with other, not copied.
        this.resultObj = other.getResultObj();
    }

    /** constructor
     * @param operationResult operation result
     * @param object object */
    public Result(int operationResult, T object) {
        this.errCode = operationResult;
        this.resultObj = object;
    }

    /** Gets error code
     * @return error code */
    public int getErrCode() {
        return errCode;
    }

    /** sets error code
     * @param errcode error code */
    public void setErrCode(int errcode) {
        this.errCode = errcode;
    }

    /** gets result object
     * @return operation result object */
    public T getResultObj() {
        return resultObj;
    }

    /** sets result object
     * @param resultObj operation result object */
    public void setResultObj(T resultObj) {
        this.resultObj = resultObj;
    }

    /** is sucess
     * @return is sucess */
    public boolean isSucess() {
        return errCode == 0;
    }

    /** is failed
     * @return is failed */
    public boolean isFailed() {
        return errCode != 0;
    }

    /** is valid
     * @return is valid */
    public boolean isValid() {
        // A success whose result object is null is not valid.
        return isSucess() && getResultObj() != null;
    }

    @Override
    public String toString() {
        // Only the error code is printed and the result object is left out, e.g. "Result=[0]".
        return new StringBuilder("Result=[").append(errCode).append("]").toString();
    }
}
