/*
 * Jackson-bound wrapper for the resAffectedGroups list of NeObject entries, whose getResIdList
 * returns the resource id of each entry in list order.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * @className : ResAffectedGroup
 * @description : ResAffectedGroup.
 */
public class ResAffectedGroup
{
    @JsonProperty("resAffectedGroups")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<NeObject> resAffectedGroups = Lists.newArrayList();

    public List<String> getResIdList()
    {
        // A null list yields an immutable empty list; otherwise a new list is built, so entries
        // with ids a and b give [a, b] and adding to the result leaves the field unchanged.
        return Optional.ofNullable(resAffectedGroups).map(objList -> objList.stream().map(NeObject::getResId)
            .collect(Collectors.toList())).orElse(Collections.emptyList());
    }

    @JsonProperty("resAffectedGroups")
    public void setResAffectedGroups(List<NeObject> resAffectedGroups)
    {
        this.resAffectedGroups = resAffectedGroups;
    }

    public List<NeObject> getResAffectedGroups()
    {
        return resAffectedGroups;
    }
}
