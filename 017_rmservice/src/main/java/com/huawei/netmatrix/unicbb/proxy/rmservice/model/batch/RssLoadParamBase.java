/*
 * Parameter holder for loading objects for one controller, object name and relation, carrying
 * source objects, RSS-side and database-side object lists, resource ids, extra values and a query.
 * Every list, the map and the query start non-null, so getters return null only after a setter is
 * given null. buildDefaultQueryParam fills the query with an owner filter and reads controlerId
 * when it runs, so the controller id must be set first.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.batch;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RssLoadParamBase<T>
{
    private String controlerId;
    private String objectName;
    private String relationName;
    /**
     * Untyped, unlike rssObjects and dbObjects, so it can hold objects of any class.
     */
    private List<Object> srcObjects = new ArrayList<Object>();
    private List<T> rssObjects = new ArrayList<T>();
    private List<T> dbObjects = new ArrayList<T>();
    private List<String> resIds = new ArrayList<String>();
    private Map<String, Object> additionals = new HashMap<String, Object>();

    private String inFieldName;

    /**
     * Starts as an empty QueryParam that buildDefaultQueryParam later fills in place.
     */
    private QueryParam queryParam = new QueryParam();

    /**
     * Gets control id
     */
    public String getControlerId()
    {
        return controlerId;
    }

    /**
     * sets control id
     */
    public void setControlerId(String controlerId)
    {
        this.controlerId = controlerId;
    }

    /**
     * Gets objectName
     */
    public String getObjectName()
    {
        return objectName;
    }

    /**
     * sets objectName
     */
    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    /**
     * Gets relationName
     */
    public String getRelationName()
    {
        return relationName;
    }

    /**
     * sets relationName
     */
    public void setRelationName(String relationName)
    {
        this.relationName = relationName;
    }

    /**
     * Gets srcObjects
     */
    public List<Object> getSrcObjects()
    {
        return srcObjects;
    }

    /**
     * sets srcObjects
     */
    public void setSrcObjects(List<Object> srcObjects)
    {
        this.srcObjects = srcObjects;
    }

    /**
     * Gets rssObjects
     */
    public List<T> getRssObjects()
    {
        return rssObjects;
    }

    /**
     * sets rssObjects
     */
    public void setRssObjects(List<T> rssObjects)
    {
        this.rssObjects = rssObjects;
    }

    /**
     * Gets resIds
     */
    public List<String> getResIds()
    {
        return resIds;
    }

    /**
     * sets resIds
     */
    public void setResIds(List<String> resIds)
    {
        this.resIds = resIds;
    }

    @Override
    public String toString()
    {
        // Uses the getters, so a null field shows as the text "null".
        return MessageFormat.format("control:{0} object:{1} relation:{2}", getControlerId(), getObjectName(),
            getRelationName());
    }

    /**
     * Gets dbObjects
     */
    public List<T> getDbObjects()
    {
        return dbObjects;
    }

    /**
     * sets dbObjects
     */
    public void setDbObjects(List<T> dbObjects)
    {
        this.dbObjects = dbObjects;
    }

    /**
     * Gets additionals
     */
    public Map<String, Object> getAdditionals()
    {
        return additionals;
    }

    /**
     * sets additionals
     */
    public void setAdditionals(Map<String, Object> additionals)
    {
        this.additionals = additionals;
    }

    /**
     * Gets queryParam
     */
    public QueryParam getQueryParam()
    {
        return queryParam;
    }

    /**
     * sets queryParam
     */
    public void setQueryParam(QueryParam queryParam)
    {
        this.queryParam = queryParam;
    }

    /**
     * Gets inFieldName
     */
    public String getInFieldName()
    {
        return inFieldName;
    }

    /**
     * sets inFieldName
     */
    public void setInFieldName(String inFieldName)
    {
        this.inFieldName = inFieldName;
    }

    // 创建默认的filter
    public void buildDefaultQueryParam()
    {
        // Builds one simple condition ownerId EQUAL controlerId; a null controlerId is passed as
        // the value unchanged.
        PropertyFilterCondition<Object> simple = new PropertyFilterCondition<>();
        simple.setOperator(Constants.Operator.EQUAL.toString());
        simple.setName("ownerId");
        simple.setValue(controlerId);
        Condition condition = new Condition();
        // Replaces any condition already on queryParam, so calling this drops earlier filters; the
        // filter is attached after linking, which works because the same objects are referenced.
        queryParam.setCondition(condition);
        Filter filter = new Filter();
        condition.setFilter(filter);
        filter.addSimple(simple);

    }
}
