/*
 * Outer envelope of a resource group notification: a notificationType string and a content object
 * of the type each group handler's handleMessage accepts.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ResGroupMessage
{
    @JsonProperty("notificationType")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String notificationType;

    @JsonProperty("content")
    private ResGroupContentMessage content;

    /**
     * No-argument constructor lets Jackson create the object before filling it through the
     * annotated setters.
     */
    public ResGroupMessage()
    {
    }

    public String getNotificationType()
    {
        return notificationType;
    }

    public ResGroupContentMessage getContent()
    {
        return content;
    }

    @JsonProperty("notificationType")
    public void setNotificationType(String notificationType)
    {
        this.notificationType = notificationType;
    }

    @JsonProperty("content")
    public void setContent(ResGroupContentMessage content)
    {
        this.content = content;
    }

}
