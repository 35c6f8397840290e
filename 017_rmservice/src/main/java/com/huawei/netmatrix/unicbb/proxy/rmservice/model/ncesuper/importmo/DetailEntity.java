/*
 * One error detail: a title, an error message and, optionally, the names of the objects it
 * concerns.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import java.util.List;

public class DetailEntity {
    private String title;
    private String err;
    /**
     * Set only by the three-argument constructor or the setter; otherwise null.
     */
    private List<String> errObjNameList;

    /**
     * Leaves errObjNameList null; ErrorEntity.createError uses this form.
     */
    public DetailEntity(String title, String err) {
        this.title = title;
        this.err = err;
    }
    
    /**
     * The list is stored as passed, not copied.
     */
    public DetailEntity(String title, String err, List<String> errObjNameList) {
        this.title = title;
        this.err = err;
        this.errObjNameList = errObjNameList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

	public List<String> getErrObjNameList() {
		return errObjNameList;
	}

	public void setErrObjNameList(List<String> errObjNameList) {
		this.errObjNameList = errObjNameList;
	}
}
