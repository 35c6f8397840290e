/*
 * Builds an AuthInfo for a device from its commParams string. The string is passed through
 * EncryptionUtil.decode, parsed as JSON into IesParamInfo, and the user name, port and password
 * are copied across. The password is passed back through EncryptionUtil.encode before it is
 * stored, and the transport protocol is fixed to HTTPS. A null device, empty commParams or a
 * CipherException all produce null.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.util;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.netmatrix.unicbb.model.resource.AuthInfo;
import com.huawei.netmatrix.unicbb.model.resource.Device;
import com.huawei.netmatrix.unicbb.model.resource.IesParamInfo;
import com.huawei.netmatrix.unicbb.userpermission.ssl.EncryptionUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 鉴权信息工具类
 */
public final class AuthInfoUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(AuthInfoUtil.class);

    private AuthInfoUtil() {
    }

    /**
     * 获取UNC的鉴权信息
     *
     * @param device 设备
     * @return 鉴权信息，参数为空或解密失败时返回null
     */
    public static AuthInfo getAuthInfo(Device device) {
        // A null device and a null commParams both become the empty string, so hasLength below
        // sends them straight to the null return.
        String commParams = Optional.ofNullable(device).map(Device::getCommParams).orElse("");
        try {
            if (StringUtils.hasLength(commParams)) {
                char[] tempCommParams = EncryptionUtil.decode(commParams.toCharArray());
                IesParamInfo param = JsonUtil.fromJson(new String(tempCommParams), IesParamInfo.class);
                // Clears the decoded char array only after the JSON has been parsed from it.
                EncryptionUtil.clear(tempCommParams);

                AuthInfo authInfo = new AuthInfo();
                authInfo.setUserName(param.getUserName());
                authInfo.setPort(param.getPort());
                authInfo.setPassword(EncryptionUtil.encode(param.getPassword()));
                authInfo.setTransProtocol("HTTPS");
                return authInfo;
            }
        } catch (CipherException e) {
            // Only CipherException is caught; after logging, control falls through to return null.
            LOGGER.error("getAuthInfo decode error.", e);
        }

        return null;
    }
}
