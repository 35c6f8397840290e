package com.huawei.netmatrix.unicbb.model.base.message;

import com.huawei.netmatrix.unicbb.model.base.NVString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessageHeaders.<br>
 * It contains the following fields:<br>
 * <code>TOPIC</code> - spesify which topic to send or receive. The type of
 * value is String.<br>
 * <code>KEY</code> - the message key.<br>
 * <code>TYPE</code> - the type value is enum <code>MessageType</code>, which
 * can be set
 * <code>LOCAL</code> or <code>BSP</code>.<br>
 * <code>Attributes</code> - message context which is used to provide extra
 * information. The type value is List&lt;NVString&gt; <br>
 *
 *
 */
public class SDNOMessageHeaders {
    /**
     * This class implements no Serializable, so the value is used only by getSerialversionuid.
     */
    private static final long serialVersionUID = 1L;

    private static final String TOPIC = "topic";

    private static final String TYPE = "type";

    private static final String ATTRIBUTES = "attributes";

    private static final String KEY = "key";

    /**
     * Every header lives in this one map under the keys above. Typed getters cast on read, so a
     * wrong value type fails there, not at put.
     */
    protected Map<String, Object> headers;

    public SDNOMessageHeaders(String topic) {
        this(new HashMap<String, Object>());
        // The delegated constructor must create the map first, or this put would throw
        // NullPointerException.
        headers.put(TOPIC, topic);
    }

    public SDNOMessageHeaders(String topic, MessageType type) {
        this(new HashMap<String, Object>());
        headers.put(TOPIC, topic);
        headers.put(TYPE, type);
    }

    public SDNOMessageHeaders(String topic, String type, List<NVString> attributes) {
        this(new HashMap<String, Object>());
        headers.put(TOPIC, topic);
        headers.put(TYPE, type);
        headers.put(ATTRIBUTES, attributes);
    }

    public SDNOMessageHeaders(String topic, String type, List<NVString> attributes, String key) {
        this(new HashMap<String, Object>());
        headers.put(TOPIC, topic);
        headers.put(TYPE, type);
        headers.put(ATTRIBUTES, attributes);
        headers.put(KEY, key);
    }

    /**
     * The map is kept by reference: setter writes change the caller's map, and a null map makes
     * every accessor throw.
     */
    public SDNOMessageHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public String getTopic() {
        return (String) headers.get(TOPIC);
    }

    public void setTopic(String topic) {
        this.headers.put(TOPIC, topic);
    }

    public String getKey() {
        return (String) headers.get(KEY);
    }

    public void setKey(String key) {
        this.headers.put(KEY, key);
    }

    /**
     * The value under type may be a MessageType or the name of one given as a String.
     */
    public MessageType getType() {
        Object type = headers.get(TYPE);
        if (type instanceof String) {
            return MessageType.valueOf((String) type);
        }
        return (MessageType) type;
    }

    public void setType(MessageType type) {
        this.headers.put(TYPE, type);
    }

    public List<NVString> getAttrrbutes() {
        return (List<NVString>) headers.get(ATTRIBUTES);
    }

    public void setAttributes(List<NVString> attributes) {
        this.headers.put(ATTRIBUTES, attributes);
    }

    @Override
    public String toString() {
        // Only the topic is printed; key, type and attributes are left out.
        return " SDNOMessageHeaders[" + "Topic=" + getTopic() + "]";
    }
}
