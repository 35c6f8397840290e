/*
 * Error for one named import item, holding its detail reasons and its row number; createError
 * builds the common single-reason case.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import java.util.ArrayList;
import java.util.List;

public class ErrorEntity {
    private String name;
    private List<DetailEntity> reason;
	// 行数
	private String rownum;

    /**
     * Leaves rownum null.
     */
    public ErrorEntity(String name, List<DetailEntity> reason) {
        this.name = name;
        this.reason = reason;
    }

    public ErrorEntity(String name, List<DetailEntity> reason, String rownum) {
        this.name = name;
        this.reason = reason;
        this.rownum = rownum;
    }

   /**
    * Wraps one DetailEntity, built from title and error, in a new ArrayList, so further reasons
    * can be added through getReason(). For example, createError("Name", "empty", "me1", "3") gives
    * name me1, row 3 and one reason.
    */
   public static ErrorEntity createError(String title,String error,
           String name, String rownum) {
       DetailEntity detailentity = new DetailEntity(title, error);
       List<DetailEntity> detailErrorList = new ArrayList<>();
       detailErrorList.add(detailentity);
       return new ErrorEntity(name, detailErrorList, rownum);
   }
    
	public String getRownum() {
		return rownum;
	}
	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DetailEntity> getReason() {
        return reason;
    }

    public void setReason(List<DetailEntity> reason) {
        this.reason = reason;
    }
}
