/*
 * Stand-in for the platform's sign-in token service: the one valid token is the setting
 * unicbb.token; it belongs to user unicbb.user.id with the role ids unicbb.user.roles (comma list).
 */
package com.huawei.cloudsop.common.tokenhelper.token;

import com.huawei.cloudsop.common.tokenhelper.exception.AuthServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public final class CommonTokenManager {
    private static final CommonTokenManager INSTANCE = new CommonTokenManager();

    private CommonTokenManager() {
    }

    public static CommonTokenManager getInstanse() {
        return INSTANCE;
    }

    public Map<String, Object> parserOMToken(HttpServletRequest request) throws AuthServiceException {
        String token = request.getHeader("x-user-token");
        if (token == null || !token.equals(System.getProperty("unicbb.token", "unicbb-local-token"))) {
            throw new AuthServiceException("invalid token");
        }
        List<Integer> roleIds = new ArrayList<>();
        for (String role : System.getProperty("unicbb.user.roles", "1").split(",")) {
            if (!role.trim().isEmpty()) {
                roleIds.add(Integer.valueOf(role.trim()));
            }
        }
        Map<String, Object> info = new HashMap<>();
        info.put("userId", System.getProperty("unicbb.user.id", "admin"));
        info.put("roleIds", roleIds);
        return info;
    }
}
