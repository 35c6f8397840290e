/*
 * Helpers for controller and device queries over REST. They build paged request parameters and a
 * product-filtered query URL, and pick a controller's master or slave IP from its attribute map.
 * They also turn IES response JSON into ControllerMO lists, and build a Device whose communication
 * parameters are encoded with EncryptionUtil. The methods keep no shared state and can be called
 * in any order.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMOIes;
import com.huawei.netmatrix.unicbb.model.resource.Device;
import com.huawei.netmatrix.unicbb.model.resource.DeviceIes;
import com.huawei.netmatrix.unicbb.model.resource.DeviceIesContainer;
import com.huawei.netmatrix.unicbb.userpermission.ssl.EncryptionUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * query util class
 */
public final class QueryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryUtil.class);

    private static final String ACCEPT = "Accept";

    private static final String APPLICATION_JSON = "application/json";

    private static final String CONTROLLER_MASTERIP = "ip";

    private static final String CONTROLLER_SLAVEIP = "slaveIp";

    /**
     * Compared against the value under masterSlaveStatus; only this exact string makes
     * getControllerIP return the slaveIp value.
     */
    private static final String CONTROLLER_SLAVE_STATUS = "1";

    private static final String CONTROLLER_MASTER_SLAVE_STATUS = "masterSlaveStatus";
    private static final String ACTN_SUFFIX = "ACTN";

    private static final String SPTN_SUFFIX = "SPTN";

    private static final String CONTROLLER = "/rest/ies/systemaccesspoint/v1/instance";

    private QueryUtil() {
        // 工具类禁止实例化
    }

    /**
     * Build parameters for controller query
     *
     * @param pageNo page number
     * @return parameters for controller query
     */
    public static RestfulParametes buildParametersForControllerQuery(int pageNo) {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader(ACCEPT, APPLICATION_JSON);
        parametes.put("pageNo", String.valueOf(pageNo));
        // Each page asks for up to 1000 controllers with an empty JSON condition, so pageNo alone
        // selects which slice is returned.
        parametes.put("pageSize", "1000");
        parametes.put("condition", "{}");
        return parametes;
    }

    /**
     * get controller ip
     *
     * @param controller controller
     * @return controller ip
     */
    public static String getControllerIP(Map<String, Object> controller) {
        Object workStatus = controller.get(CONTROLLER_MASTER_SLAVE_STATUS);
        // equals on the String constant means only a String "1" selects the slave IP; a numeric 1,
        // a missing status or any other value falls back to ip, and an absent key yields the text
        // "null".
        if (CONTROLLER_SLAVE_STATUS.equals(workStatus)) {
            return String.valueOf(controller.get(CONTROLLER_SLAVEIP));
        } else {
            return String.valueOf(controller.get(CONTROLLER_MASTERIP));
        }
    }

    /**
     * 判断控制器版本是否为ACTN或SPTN产品
     *
     * @param controllerMO controllerMO
     * @return 版本包含ACTN或SPTN时返回true
     */
    public static boolean isXXTNProduct(ControllerMO controllerMO) {
        // The check matches anywhere in the version text, for example "xSPTNy" counts; a null
        // version throws NullPointerException.
        return controllerMO.getVersion().contains(ACTN_SUFFIX)
                || controllerMO.getVersion().contains(SPTN_SUFFIX);
    }

    /**
     * 将IES实体转化为DAO实体
     *
     * @param iesList IES实体
     * @return DAO实体
     */
    public static List<ControllerMO> changeIES2MO(List<ControllerMOIes> iesList) {
        List<ControllerMO> moList = new ArrayList<>(iesList.size());
        ControllerMO moTmp = null;
        for (ControllerMOIes iesMoTmp : iesList) {
            // Each IES entity is converted one to one and in order, so the output list has the
            // same size and order as the input.
            moTmp = new ControllerMO(iesMoTmp);
            moList.add(moTmp);
        }
        return moList;
    }

    /**
     * Get query url
     *
     * @param product product
     * @return query url
     */
    public static String buildQueryUrl(String product) {
        // For example, product "ACTN" gives
        // "/rest/ies/systemaccesspoint/v1/instance?product=ACTN"; the value is appended unchanged.
        return CONTROLLER + "?product=" + product;
    }

    /**
     * Get Mo result
     *
     * @param response response
     * @return controller list
     */
    public static List<ControllerMO> getMoResult(RestfulResponse response) {
        String strResponse = response.getResponseContent();
        // A response containing this marker text means no controllers, and is checked before
        // parsing so that message is never fed to the array parser; a null parse result likewise
        // gives an empty list.
        if (strResponse.contains("query data is null")) {
            return Collections.emptyList();
        }
        ControllerMOIes[] controllerMOIes =
                JsonUtil.fromJson(response.getResponseContent(), ControllerMOIes[].class);
        if (null != controllerMOIes) {
            return changeIES2MO(Arrays.asList(controllerMOIes));
        }
        return Collections.emptyList();
    }

    /**
     * get device for ies
     *
     * @param response response
     * @return device
     * @throws ServiceException paramList is null or empty
     */
    public static Device getDevice(RestfulResponse response) throws ServiceException {
        // A null container returns null, while a container without data or paramInfo throws
        // ServiceException, so callers must handle both outcomes.
        DeviceIesContainer container =
                JsonUtil.fromJson(response.getResponseContent(), DeviceIesContainer.class);
        if (container == null) {
            return null;
        }
        DeviceIes deviceIes = container.getData();
        String commParam;
        if (null != deviceIes && null != deviceIes.getParamInfo()) {
            // The paramInfo characters are encoded, and the String.valueOf form of the result
            // becomes the device's communication parameters.
            try {
                // On CipherException no device is built and a ServiceException is thrown.
                commParam = String.valueOf(EncryptionUtil.encode(deviceIes.getParamInfo().toCharArray()));
            } catch (CipherException e) {
                LOGGER.error("commParam encode error.");
                throw new ServiceException("commParam encode error.");
            }
        } else {
            LOGGER.error("paramList is null or empty!!");
            throw new ServiceException("paramList is null or empty!!");
        }
        // The Device is built from the IES data first, and its communication parameters are then
        // set to the encoded value.
        Device device = new Device(deviceIes);
        device.setCommParams(commParam);
        return device;
    }
}
