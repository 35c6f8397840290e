/*
 * Collects the distinct values of every device rule whose field is "domainSubnetId", in first-seen
 * order.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.util;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.DeviceRule;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * 设备规则解析工具
 */
public final class DeviceRuleUtils {
    private DeviceRuleUtils() {
    }

    /**
     * Example: rules domainSubnetId [s1, s2], domainSubnetId [s2, s3] and another field [x] give
     * [s1, s2, s3]. A null or empty rule list gives an empty list.
     */
    public static List<String> parseDeviceRule(List<DeviceRule> deviceRules) {
        if (CollectionUtils.isEmpty(deviceRules)) {
            return Collections.emptyList();
        }
        return deviceRules.stream()
            .filter(DeviceRuleUtils::isValidRule)
            .map(DeviceRule::getValues)
            .flatMap(Collection::stream)
            .distinct()
            .collect(Collectors.toList());
    }

    /**
     * Rules with a null value list are dropped so flatMap never streams null.
     */
    private static boolean isValidRule(DeviceRule deviceRule) {
        return "domainSubnetId".equals(deviceRule.getField())
            && Objects.nonNull(deviceRule.getValues());
    }
}
