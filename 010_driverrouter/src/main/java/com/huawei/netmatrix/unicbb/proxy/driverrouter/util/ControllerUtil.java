/*
 * Filters the controllers held by the controllerInvDao Spring bean. A controller is kept only if
 * its product name is in the given set, its version lies in the range [V100R018C00,), and its
 * version contains neither SPTN nor ACTN. Each version is checked with a new
 * VRCVersionMatchStrategy built from the fixed range.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.IVersionMatchStrategy;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.impl.VRCVersionMatchStrategy;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * controller common method
 */
public final class ControllerUtil {
    /**
     * '[' includes V100R018C00 itself, and the empty text after the comma leaves the range with no
     * upper limit. If this string could not be parsed, VRCVersionMatchStrategy would throw
     * IllegalArgumentException for every controller.
     */
    private static final String SUPPORT_VERSION_RANGE = "[V100R018C00,)";
    /**
     * Looked up once, when the class is initialized, so the Spring context must already hold this
     * bean at that point.
     */
    private static ControllerDao controllerInvDao = (ControllerDao) SpringContextHelper.getBean("controllerInvDao");

    private ControllerUtil() {
    }

    /**
     * 根据设备类型和版本查询support的控制器
     *
     * @param productNames 设备类型
     * @return list
     * @throws ServiceException 服务化接口调用异常
     */
    public static List<ControllerMO> getControllersByProductName(Set<String> productNames) throws ServiceException {
        // Controllers are removed in place through the iterator, and the DAO's own list is
        // returned. A null or empty list is returned unchanged.
        List<ControllerMO> list = controllerInvDao.getAllMOs();
        if (CollectionUtils.isNotEmpty(list)) {
            Iterator<ControllerMO> iterator = list.iterator();
            while (iterator.hasNext()) {
                ControllerMO controllerMO = iterator.next();
                // A null or empty version makes isVersionMatched return false, so that controller
                // is removed before isNotSupportVersion would call contains on it.
                if (!productNames.contains(controllerMO.getProductName())
                    || !isVersionMatched(controllerMO.getVersion()) || isNotSupportVersion(controllerMO.getVersion())) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    private static boolean isNotSupportVersion(String version) {
        return version.contains("SPTN") || version.contains("ACTN");
    }

    private static boolean isVersionMatched(String version) {
        IVersionMatchStrategy vrcVersionMatchStrategy = new VRCVersionMatchStrategy(SUPPORT_VERSION_RANGE, version);
        return vrcVersionMatchStrategy.isVersionMatched();
    }
}
