/*
 * Holds the details of a database failure: instance ID and name, the shared error code and
 * message, the underlying SQLException and a print flag. getErrInfo adds the driver's SQL error
 * code to the instance and message fields. printLog reports only the instance name, code and
 * message.
 */
package com.huawei.netmatrix.unicbb.exception.exceptionparam;

import java.sql.SQLException;

/**
 * 功能描述: DB异常相关字段
 */

public class DBExceptionParam extends BaseExceptionParam {
    /**
     * This field is separate from the inherited dbInstance field; the formatting methods here use
     * only dbInstanceID and dbInstanceName.
     */
    String dbInstanceID;
    String dbInstanceName;
    SQLException sqlException;
    boolean print;

    public DBExceptionParam() {
    }

    public DBExceptionParam(String dbInstanceID, String dbInstanceName) {
        this.dbInstanceID = dbInstanceID;
        this.dbInstanceName = dbInstanceName;
    }

    /**
     * getE/setE and getSqlException/setSqlException read and write the same sqlException field.
     */
    public SQLException getE() {
        return sqlException;
    }

    public void setE(SQLException ex) {
        this.sqlException = ex;
    }

    public String getErrInfo() {
        // With no SQLException attached, the SQL code is reported as 0, as in "..., sqlErrCode:0,
        // dbName: ...", and a driver that itself reports 0 looks the same.
        int retErrCode = (null == sqlException ? 0 : sqlException.getErrorCode());
        StringBuilder builder = new StringBuilder();
        return builder.append("dbInstanceID: ").append(this.dbInstanceID)
                .append(", errCode: ").append(this.errCode).append(", errMsg: ").append(this.errMsg)
                .append(", sqlErrCode:").append(retErrCode).append(", dbName: ").append(this.dbInstanceName)
                .toString();
    }

    public String printLog() {
        StringBuilder builder = new StringBuilder();
        return builder.append("DB name:").append(this.dbInstanceName).append(",error code:").append(this.errCode)
                .append(",error message:").append(this.errMsg).toString();
    }

    public void setDbInstanceID(String dbInstanceID) {
        this.dbInstanceID = dbInstanceID;
    }

    public void setDbInstanceName(String dbInstanceName) {
        this.dbInstanceName = dbInstanceName;
    }

    public void setSqlException(SQLException sqlException) {
        this.sqlException = sqlException;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public String getDbInstanceID() {
        return dbInstanceID;
    }

    public String getDbInstanceName() {
        return dbInstanceName;
    }

    public SQLException getSqlException() {
        return sqlException;
    }

    public boolean isPrint() {
        return print;
    }
}
