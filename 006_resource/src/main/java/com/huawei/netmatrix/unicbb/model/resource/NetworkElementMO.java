/*
 * Network element resource with Lombok accessors for its forwarding domains, router IDs, role,
 * state, owner and physical element ID.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 网元
 */
@Getter
@Setter
public class NetworkElementMO extends ResourceMO {
    private List<String> forwardingdomainID;

    private String lsrID;

    private String ipv6RouterId;

    private String neRoleUser;

    private String operState;

    private String owner;

    private String phyNeID;

    /**
     * 更新请求体，包在"managedElement"下
     */
    @Override
    public String toJsonBody() {
        // Wraps this object in a one-entry map, so the body is an object with the single key
        // managedElement holding all fields, as in {"managedElement":{...}}.
        return JsonUtil.toJson(Collections.singletonMap("managedElement", this));
    }
}
