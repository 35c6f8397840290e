/*
 * Abstract base adding a filterable name, timestamps and a remark to BaseMO, where deletetime
 * marks whether a resource is in the recycle bin.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.netmatrix.unicbb.model.base.BaseMO;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;

public abstract class ResourceMO extends BaseMO {

	@SupportFilter protected String name;

    protected Long createtime;
    protected Long updatetime;
    protected Long deletetime;
    protected String remark;
    
    /**
     * JsonIgnore keeps this derived flag out of Jackson output; only a positive deletetime counts,
     * so null, 0 or a negative value means not in the bin.
     */
    @JsonIgnore
    public boolean isRecycleBin(){
		if (this.deletetime == null) {
			return false;
		}
		return this.deletetime > 0;
	}
    
    /**
     * Writing 0, not null, clears the flag while leaving getDeletetime non-null.
     */
    public void recoverFromRecycleBin() {
		this.deletetime = 0L;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public void setUpdatetime(Long updatetime) {
		this.updatetime = updatetime;
	}

	public void setDeletetime(Long deletetime) {
		this.deletetime = deletetime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public Long getCreatetime() {
		return createtime;
	}

	public Long getUpdatetime() {
		return updatetime;
	}

	public Long getDeletetime() {
		return deletetime;
	}

	public String getRemark() {
		return remark;
	}

}
