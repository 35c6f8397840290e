/*
 * Message envelope that is turned into JSON when sent. Attributes exist in two views: a
 * name-to-object map that is serialised, and a list of name/value strings that Jackson skips. The
 * list getter and setter each rebuild one view from the other. body, key and tags are stored as
 * given.
 */
package com.huawei.netmatrix.unicbb.proxy.message.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.netmatrix.unicbb.model.base.NVString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.util.CollectionUtils;

/**
 * 消息正文，不用于外部
 */
public class MessageBody {
    /**
     * 消息属性，字符串
     */
    @JsonIgnore
    private List<NVString> nvStrAttributes;

    /**
     * 消息属性，可以存放各种类型
     *
     */
    private Map<String, Object> attributes;

    /**
     * 消息正文
     *
     */
    private Object body;

    /**
     * 消息关键字
     */
    private Object key;

    /**
     * 消息标签
     *
     */
    private String[] tags;

    /**
     * Rebuilt from attributes on every call, replacing the stored list with each value's toString;
     * a null value stays null.
     * Null or empty attributes return an immutable empty list and leave the field as it was.
     */
    @JsonIgnore
    public List<NVString> getNvStrAttributes() {
        if (Objects.isNull(attributes) || attributes.isEmpty()) {
            return Collections.emptyList();
        }
        nvStrAttributes = new ArrayList<>(attributes.size());
        attributes.keySet()
                  .forEach(key -> nvStrAttributes.add(new NVString(key, Objects.toString(attributes.get(key),
                                                                                  null))));
        return nvStrAttributes;
    }

    /**
     * A null or empty list is stored but leaves the map untouched. Otherwise the map is replaced
     * by a new HashMap, and when two entries share a name the later one wins; for example,
     * [(a,1),(a,2)] yields {a=2}.
     */
    @JsonIgnore
    public void setNvStrAttributes(List<NVString> nvStrAttributes) {
        this.nvStrAttributes = nvStrAttributes;
        if (CollectionUtils.isEmpty(nvStrAttributes)) {
            return;
        }
        attributes = new HashMap<>(nvStrAttributes.size());
        nvStrAttributes.forEach(nvString -> attributes.put(nvString.getName(), nvString.getValue()));
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Object getBody() {
        return body;
    }

    public Object getKey() {
        return key;
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * 默认Constructor
     */
    public MessageBody() {
        // 防止Jackson通过反射无法创建基类的实例对象
    }

    /**
     * The list and the map are stored side by side without being synchronised. The next
     * getNvStrAttributes call rebuilds the list from the map.
     */
    public MessageBody(List<NVString> nvStrAttributes, Map<String, Object> attributes, Object body, Object key,
        String[] tags) {
        this.nvStrAttributes = nvStrAttributes;
        this.attributes = attributes;
        this.body = body;
        this.key = key;
        this.tags = tags;
    }

}
