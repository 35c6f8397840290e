/*
 * Jackson-bound message carrying an action string and a list of NeObject entries, with
 * getResIdList flattening that list into the resource ids it holds.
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
 * @className : NeMessage
 * @description : NeMessage.
 */
public class NeMessage
{
    @JsonProperty("action")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String action;

    /**
     * Starts as an empty list so a payload without objList still yields an empty id list; NON_NULL
     * leaves the field out of written JSON when it is null.
     */
    @JsonProperty("objList")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<NeObject> objList = Lists.newArrayList();

    //获取包含的网元ID
    public List<String> getResIdList()
    {
        // A null list, as after setObjList(null), gives an immutable empty list; otherwise a new
        // list with one id per entry in order, so entries with ids a and b give [a, b], null ids
        // included.
        return Optional.ofNullable(objList).map(neObjects -> neObjects.stream().map(NeObject::getResId)
            .collect(Collectors.toList())).orElse(Collections.emptyList());
    }

    public String getAction()
    {
        return action;
    }

    public List<NeObject> getObjList()
    {
        return objList;
    }

    @JsonProperty("action")
    public void setAction(String action)
    {
        this.action = action;
    }

    @JsonProperty("objList")
    public void setObjList(List<NeObject> objList)
    {
        this.objList = objList;
    }
}
