/*
 * Model object for a device connection, extending BaseExMO with protocol, port, ip, user, host
 * name and identifiers for profile, parameters and meta model. It is built either empty, for
 * setters, or from a DeviceIes. In that case part of the data is parsed out of a JSON string held
 * in the DeviceIes param info.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Device extends BaseExMO {

    private static final Logger LOGGER = LoggerFactory.getLogger(Device.class);

    private String commParamId;

    private String profileId;

    /**
     * A primitive int, so a port that was never set reads as 0.
     */
    private int port;

    private String metaModelId;

    private String objectId;

    private String protocol;

    private String commParams;

    private String hostName;

    private String ip;

    private String user;

    /**
     * Takes ip from the DeviceIes host name, which leaves this object's hostName null. The param
     * info string is parsed into IesParamInfo for the user name and port. The port text is then
     * turned into an int: "8080" gives 8080, while a null or non-numeric port throws
     * NumberFormatException. The source id goes into the inherited id.
     */
    public Device(DeviceIes deviceIes) {
        this.ip = deviceIes.getHostName();
        IesParamInfo param = JsonUtil.fromJson(deviceIes.getParamInfo(), IesParamInfo.class);
        this.user = param.getUserName();
        this.protocol = deviceIes.getProtocol();
        this.id = deviceIes.getId();
        this.port= Integer.parseInt(param.getPort());
    }

    public Device() {

    }

    /**
     * Leaves ip, user and commParams out of the text.
     */
    @Override
    public String toString() {
        return "[ id=" + id + ",commParamId:" + commParamId + "" +
                ",profileId=" + profileId + ",port=" + port + ",metaModelId=" + metaModelId + ",objectId=" + objectId + ",protocol=" + protocol + ",hostName=" + hostName + "]";
    }

    public void setCommParamId(String commParamId) {
        this.commParamId = commParamId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setMetaModelId(String metaModelId) {
        this.metaModelId = metaModelId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setCommParams(String commParams) {
        this.commParams = commParams;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCommParamId() {
        return commParamId;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getPort() {
        return port;
    }

    public String getMetaModelId() {
        return metaModelId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getCommParams() {
        return commParams;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIp() {
        return ip;
    }

    public String getUser() {
        return user;
    }

}
