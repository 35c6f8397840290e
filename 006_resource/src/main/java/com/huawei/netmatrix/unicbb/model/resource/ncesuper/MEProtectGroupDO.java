/*
 * Data object for a named group holding a list of MEProtectUnitDO members, extending RootEntity.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MEProtectGroupDO extends RootEntity{

    /**
     * 分组名称
     */
    @StrRule(regex = "[^*:?\"<>|\\\\]{1,128}",
            matches = true, nullable = false, paramName = "name")
    @SupportFilter
    private String name;

    /**
     * 分组成员
     */
    @SupportFilter
    private List<MEProtectUnitDO> members;

    /**
     * 返回ex_id映射
     */
    public Map<String, Object> toExidMap(){
        // Builds a new map on each call with the single key groupName bound to the name, which is
        // null if no name has been set.
        Map<String, Object> exMap = new HashMap<>();
        exMap.put("groupName", name);
        return exMap;
    }

    @Override
    public void merge(Object object) {

    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * up in this group.
     */
    public void setMembers(List<MEProtectUnitDO> members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public List<MEProtectUnitDO> getMembers() {
        return members;
    }
}
