package com.huawei.netmatrix.unicbb.util.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user that a token names: user id and role ids.
 */
public class UserInfo {
    private final String userId;

    private final List<Integer> roleIds = new ArrayList<>();

    /**
     * @param tokenInfo the parsed token, keys "userId" and "roleIds"
     */
    public UserInfo(Map<String, Object> tokenInfo) {
        this.userId = (String) tokenInfo.get("userId");
        Object roles = tokenInfo.get("roleIds");
        if (roles instanceof Collection) {
            for (Object role : (Collection<?>) roles) {
                roleIds.add(Integer.valueOf(String.valueOf(role)));
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public List<Integer> getRoleIds() {
        return roleIds;
    }
}
