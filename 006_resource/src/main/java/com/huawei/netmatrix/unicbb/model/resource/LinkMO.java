package com.huawei.netmatrix.unicbb.model.resource;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Null fields are left out of the JSON. workStatus and channelUseable are primitives, so they are
 * always written, as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LinkMO extends ResourceMO {
    /**
     * The only key under which toJsonBody nests this object.
     */
    private static final String MOKEY = "topologicalLink";
    
    private String description;
    private String logicalType;
    private String layerRate;
    /**
     * Jackson's default name derived from getAEnd/setAEnd would not keep this spelling. The
     * explicit name on the field and its setter pins the JSON key to "aEnd". The same applies to
     * every annotated name below that starts with one lowercase letter followed by an uppercase
     * one.
     */
    @JsonProperty("aEnd")
    private String aEnd;
    @JsonProperty("zEnd")
    private String zEnd;
    @JsonProperty("aEndME")
    private String aEndME;
    @JsonProperty("zEndME")
    private String zEndME;
    private String source;
    private String owner;
    private String direction;
    private String phyBW;
    private String sliceIdList;
    private String adminState;
    private String operState;
    private String crossDomain;
    @JsonProperty("aFdID")
    private String aFdID;
    @JsonProperty("zFdID")
    private String zFdID;
    @JsonProperty("aFdName")
    private String aFdName;
    @JsonProperty("zFdName")
    private String zFdName;

    private Integer occupiedWaveNum;    // 占用波道数
    private Integer maxWaveNum;         // 最大波道数
    private String availableLambda;     // 可用波长列表
    private String srlg;
    
    private Integer crossLayer;
    
    private String length;
    
    private String latency;
    
    private String ownerFeature;
    
    /**
     * These carry no explicit JSON name, so their keys follow Jackson's default naming of the
     * getters, not the field spelling. They are held apart from the aEnd/zEnd and aEndME/zEndME
     * strings, and nothing in this class keeps the two in step.
     */
    private LtpMO aEndMO;
    private LtpMO zEndMO;
    
    private NetworkElementMO aEndMeMO;
    private NetworkElementMO zEndMeMO; 
    
    private String creationType;
    
    private String discoverStatus;

    // 探测协议
    @SupportFilter(exactQuery = true, paramName = "discoverProtocol")
    private String discoverProtocol;
    
    /**
     * Primitive ints, so unlike the Integer fields these can never be null and read 0 before being
     * set.
     */
    private int workStatus;
    private int channelUseable;    
    
    @JsonProperty("aEndFrameId")
    private String aEndFrameId;
    @JsonProperty("zEndFrameId")
    private String zEndFrameId;
    
    @JsonProperty("aEndSliceIdList")
    private String aEndSliceIdList;
    @JsonProperty("zEndSliceIdList")
    private String zEndSliceIdList;
    private String remoteId;
    /**
     * The wrapper-typed fields stay null until set and are then omitted from the JSON output.
     */
    private Integer controllerSubType;
    private Integer occupiedStatus;
    private Integer plannedLambda;
    private Long availableBandwidth;
    private Long maxReservedBandwidth;
    private Long bandwidthBc0;
    
    private String userLabel;
    private String frequencyRange;
    private List<String> occupiedFrequencyBands;


    public LinkMO() {}

    /**
     * Builds a link from a flat string map and reads only the keys below. Keys are case-sensitive,
     * and an absent key leaves its field null. Every other field keeps its default: null for
     * objects, 0 for workStatus and channelUseable.
     */
    public LinkMO(Map<String, String> params) {
        // id, name and nativeID are inherited from ResourceMO and are filled from the same map as
        // the fields declared here.
        this.id = params.get("id");
        this.name = params.get("name");
        // The key here is the lowercase "layerrate", unlike the camel-case keys used for the other
        // fields. A map keyed "layerRate" leaves this field null.
        this.layerRate = params.get("layerrate");
        this.aEnd = params.get("aEnd");
        this.aEndME = params.get("aEndME");
        this.zEnd = params.get("zEnd");
        this.zEndME = params.get("zEndME");
        this.adminState = params.get("adminState");
        this.operState = params.get("operState");
        this.logicalType = params.get("logicalType");
        this.crossDomain = params.get("crossDomain");
        // A missing "crossLayer" key becomes "0", so crossLayer is 0 rather than null. A value
        // that Integer.valueOf cannot parse, such as an empty string or one with surrounding
        // spaces, throws NumberFormatException and construction fails.
        this.crossLayer = Integer.valueOf(Optional.ofNullable(params.get("crossLayer")).orElse("0"));
        this.nativeID = params.get("nativeID");
        this.aFdName = params.get("aFdName");
        this.zFdName = params.get("zFdName");
        
        this.srlg = params.get("srlg");
        this.length = params.get("length");
        this.latency = params.get("latency");
    }

    /**
     * Wraps the link under the single key "topologicalLink", giving {"topologicalLink": {...}}.
     * The map is built fresh on each call, so repeated calls share no state.
     */
    public String toJsonBody() {

        Map<String, Object> moListMap = new HashMap<>();
        moListMap.put(MOKEY, this);
        return JsonUtil.toJson(moListMap);
    }

    /**
     * Prints only a subset of the fields. id, name, the wave, bandwidth, frame and slice fields,
     * and the endpoint objects are not included.
     */
    @Override
    public String toString() {
        return "LinkMO [description=" + description + ", logicalType=" + logicalType + ", layerRate=" + layerRate
            + ", aEnd=" + aEnd + ", zEnd=" + zEnd + ", aEndME=" + aEndME + ", zEndME=" + zEndME + ", source=" + source
            + ", owner=" + owner + ", direction=" + direction + ", phyBW=" + phyBW + ", adminState=" + adminState
            + ", operState=" + operState + ", crossDomain=" + crossDomain + ", aFdID=" + aFdID + ", zFdID=" + zFdID 
            + ", srlg=" + srlg + " ,length=" + length + " ,latency" + latency + "]";
    }

    /**
     * @param description 要设置的 description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param logicalType 要设置的 logicalType
     */
    public void setLogicalType(String logicalType) {
        this.logicalType = logicalType;
    }

    /**
     * @param layerRate 要设置的 layerRate
     */
    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    /**
     * @param aEnd 要设置的 aEnd
     */
    @JsonProperty("aEnd")
    public void setAEnd(String aEnd) {
        this.aEnd = aEnd;
    }

    /**
     * @param zEnd 要设置的 zEnd
     */
    @JsonProperty("zEnd")
    public void setZEnd(String zEnd) {
        this.zEnd = zEnd;
    }

    /**
     * @param aEndME 要设置的 aEndME
     */
    @JsonProperty("aEndME")
    public void setAEndME(String aEndME) {
        this.aEndME = aEndME;
    }

    /**
     * @param zEndME 要设置的 zEndME
     */
    @JsonProperty("zEndME")
    public void setZEndME(String zEndME) {
        this.zEndME = zEndME;
    }

    /**
     * @param source 要设置的 source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @param owner 要设置的 owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * @param direction 要设置的 direction
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * @param phyBW 要设置的 phyBW
     */
    public void setPhyBW(String phyBW) {
        this.phyBW = phyBW;
    }

    /**
     * @param sliceIdList 要设置的 sliceIdList
     */
    public void setSliceIdList(String sliceIdList) {
        this.sliceIdList = sliceIdList;
    }

    /**
     * @param adminState 要设置的 adminState
     */
    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    /**
     * @param operState 要设置的 operState
     */
    public void setOperState(String operState) {
        this.operState = operState;
    }

    /**
     * @param crossDomain 要设置的 crossDomain
     */
    public void setCrossDomain(String crossDomain) {
        this.crossDomain = crossDomain;
    }

    /**
     * @param aFdID 要设置的 aFdID
     */
    @JsonProperty("aFdID")
    public void setAFdID(String aFdID) {
        this.aFdID = aFdID;
    }

    /**
     * @param zFdID 要设置的 zFdID
     */
    @JsonProperty("zFdID")
    public void setZFdID(String zFdID) {
        this.zFdID = zFdID;
    }

    /**
     * @param aFdName 要设置的 aFdName
     */
    @JsonProperty("aFdName")
    public void setAFdName(String aFdName) {
        this.aFdName = aFdName;
    }

    /**
     * @param zFdName 要设置的 zFdName
     */
    @JsonProperty("zFdName")
    public void setZFdName(String zFdName) {
        this.zFdName = zFdName;
    }

    /**
     * @param occupiedWaveNum 要设置的 occupiedWaveNum
     */
    public void setOccupiedWaveNum(Integer occupiedWaveNum) {
        this.occupiedWaveNum = occupiedWaveNum;
    }

    /**
     * @param maxWaveNum 要设置的 maxWaveNum
     */
    public void setMaxWaveNum(Integer maxWaveNum) {
        this.maxWaveNum = maxWaveNum;
    }

    /**
     * @param availableLambda 要设置的 availableLambda
     */
    public void setAvailableLambda(String availableLambda) {
        this.availableLambda = availableLambda;
    }

    /**
     * @param srlg 要设置的 srlg
     */
    public void setSrlg(String srlg) {
        this.srlg = srlg;
    }

    /**
     * @param crossLayer 要设置的 crossLayer
     */
    public void setCrossLayer(Integer crossLayer) {
        this.crossLayer = crossLayer;
    }

    /**
     * @param length 要设置的 length
     */
    public void setLength(String length) {
        this.length = length;
    }

    /**
     * @param latency 要设置的 latency
     */
    public void setLatency(String latency) {
        this.latency = latency;
    }

    /**
     * @param ownerFeature 要设置的 ownerFeature
     */
    public void setOwnerFeature(String ownerFeature) {
        this.ownerFeature = ownerFeature;
    }

    /**
     * @param aEndMO 要设置的 aEndMO
     */
    public void setAEndMO(LtpMO aEndMO) {
        this.aEndMO = aEndMO;
    }

    /**
     * @param zEndMO 要设置的 zEndMO
     */
    public void setZEndMO(LtpMO zEndMO) {
        this.zEndMO = zEndMO;
    }

    /**
     * @param aEndMeMO 要设置的 aEndMeMO
     */
    public void setAEndMeMO(NetworkElementMO aEndMeMO) {
        this.aEndMeMO = aEndMeMO;
    }

    /**
     * @param zEndMeMO 要设置的 zEndMeMO
     */
    public void setZEndMeMO(NetworkElementMO zEndMeMO) {
        this.zEndMeMO = zEndMeMO;
    }

    /**
     * @param creationType 要设置的 creationType
     */
    public void setCreationType(String creationType) {
        this.creationType = creationType;
    }

    /**
     * @param discoverStatus 要设置的 discoverStatus
     */
    public void setDiscoverStatus(String discoverStatus) {
        this.discoverStatus = discoverStatus;
    }

    /**
     * @param discoverProtocol 要设置的 discoverProtocol
     */
    public void setDiscoverProtocol(String discoverProtocol) {
        this.discoverProtocol = discoverProtocol;
    }

    /**
     * @param workStatus 要设置的 workStatus
     */
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * @param channelUseable 要设置的 channelUseable
     */
    public void setChannelUseable(int channelUseable) {
        this.channelUseable = channelUseable;
    }

    /**
     * @param aEndFrameId 要设置的 aEndFrameId
     */
    @JsonProperty("aEndFrameId")
    public void setAEndFrameId(String aEndFrameId) {
        this.aEndFrameId = aEndFrameId;
    }

    /**
     * @param zEndFrameId 要设置的 zEndFrameId
     */
    @JsonProperty("zEndFrameId")
    public void setZEndFrameId(String zEndFrameId) {
        this.zEndFrameId = zEndFrameId;
    }

    /**
     * @param aEndSliceIdList 要设置的 aEndSliceIdList
     */
    @JsonProperty("aEndSliceIdList")
    public void setAEndSliceIdList(String aEndSliceIdList) {
        this.aEndSliceIdList = aEndSliceIdList;
    }

    /**
     * @param zEndSliceIdList 要设置的 zEndSliceIdList
     */
    @JsonProperty("zEndSliceIdList")
    public void setZEndSliceIdList(String zEndSliceIdList) {
        this.zEndSliceIdList = zEndSliceIdList;
    }

    /**
     * @param remoteId 要设置的 remoteId
     */
    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    /**
     * @param controllerSubType 要设置的 controllerSubType
     */
    public void setControllerSubType(Integer controllerSubType) {
        this.controllerSubType = controllerSubType;
    }

    /**
     * @param occupiedStatus 要设置的 occupiedStatus
     */
    public void setOccupiedStatus(Integer occupiedStatus) {
        this.occupiedStatus = occupiedStatus;
    }

    /**
     * @param plannedLambda 要设置的 plannedLambda
     */
    public void setPlannedLambda(Integer plannedLambda) {
        this.plannedLambda = plannedLambda;
    }

    /**
     * @param availableBandwidth 要设置的 availableBandwidth
     */
    public void setAvailableBandwidth(Long availableBandwidth) {
        this.availableBandwidth = availableBandwidth;
    }

    /**
     * @param maxReservedBandwidth 要设置的 maxReservedBandwidth
     */
    public void setMaxReservedBandwidth(Long maxReservedBandwidth) {
        this.maxReservedBandwidth = maxReservedBandwidth;
    }

    /**
     * @param bandwidthBc0 要设置的 bandwidthBc0
     */
    public void setBandwidthBc0(Long bandwidthBc0) {
        this.bandwidthBc0 = bandwidthBc0;
    }

    /**
     * @param userLabel 要设置的 userLabel
     */
    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    /**
     * @param frequencyRange 要设置的 frequencyRange
     */
    public void setFrequencyRange(String frequencyRange) {
        this.frequencyRange = frequencyRange;
    }

    /**
     * @param occupiedFrequencyBands 要设置的 occupiedFrequencyBands
     */
    public void setOccupiedFrequencyBands(List<String> occupiedFrequencyBands) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // this link and in its JSON.
        this.occupiedFrequencyBands = occupiedFrequencyBands;
    }

    /**
     * <获取description> 
     * @return 返回 description
     */
    public String getDescription() {
        return description;
    }

    /**
     * <获取logicalType> 
     * @return 返回 logicalType
     */
    public String getLogicalType() {
        return logicalType;
    }

    /**
     * <获取layerRate> 
     * @return 返回 layerRate
     */
    public String getLayerRate() {
        return layerRate;
    }

    /**
     * <获取aEnd> 
     * @return 返回 aEnd
     */
    public String getAEnd() {
        return aEnd;
    }

    /**
     * <获取zEnd> 
     * @return 返回 zEnd
     */
    public String getZEnd() {
        return zEnd;
    }

    /**
     * <获取aEndME> 
     * @return 返回 aEndME
     */
    public String getAEndME() {
        return aEndME;
    }

    /**
     * <获取zEndME> 
     * @return 返回 zEndME
     */
    public String getZEndME() {
        return zEndME;
    }

    /**
     * <获取source> 
     * @return 返回 source
     */
    public String getSource() {
        return source;
    }

    /**
     * <获取owner> 
     * @return 返回 owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * <获取direction> 
     * @return 返回 direction
     */
    public String getDirection() {
        return direction;
    }

    /**
     * <获取phyBW> 
     * @return 返回 phyBW
     */
    public String getPhyBW() {
        return phyBW;
    }

    /**
     * <获取sliceIdList> 
     * @return 返回 sliceIdList
     */
    public String getSliceIdList() {
        return sliceIdList;
    }

    /**
     * <获取adminState> 
     * @return 返回 adminState
     */
    public String getAdminState() {
        return adminState;
    }

    /**
     * <获取operState> 
     * @return 返回 operState
     */
    public String getOperState() {
        return operState;
    }

    /**
     * <获取crossDomain> 
     * @return 返回 crossDomain
     */
    public String getCrossDomain() {
        return crossDomain;
    }

    /**
     * <获取aFdID> 
     * @return 返回 aFdID
     */
    public String getAFdID() {
        return aFdID;
    }

    /**
     * <获取zFdID> 
     * @return 返回 zFdID
     */
    public String getZFdID() {
        return zFdID;
    }

    /**
     * <获取aFdName> 
     * @return 返回 aFdName
     */
    public String getAFdName() {
        return aFdName;
    }

    /**
     * <获取zFdName> 
     * @return 返回 zFdName
     */
    public String getZFdName() {
        return zFdName;
    }

    /**
     * <获取occupiedWaveNum> 
     * @return 返回 occupiedWaveNum
     */
    public Integer getOccupiedWaveNum() {
        return occupiedWaveNum;
    }

    /**
     * <获取maxWaveNum> 
     * @return 返回 maxWaveNum
     */
    public Integer getMaxWaveNum() {
        return maxWaveNum;
    }

    /**
     * <获取availableLambda> 
     * @return 返回 availableLambda
     */
    public String getAvailableLambda() {
        return availableLambda;
    }

    /**
     * <获取srlg> 
     * @return 返回 srlg
     */
    public String getSrlg() {
        return srlg;
    }

    /**
     * <获取crossLayer> 
     * @return 返回 crossLayer
     */
    public Integer getCrossLayer() {
        return crossLayer;
    }

    /**
     * <获取length> 
     * @return 返回 length
     */
    public String getLength() {
        return length;
    }

    /**
     * <获取latency> 
     * @return 返回 latency
     */
    public String getLatency() {
        return latency;
    }

    /**
     * <获取ownerFeature> 
     * @return 返回 ownerFeature
     */
    public String getOwnerFeature() {
        return ownerFeature;
    }

    /**
     * <获取aEndMO> 
     * @return 返回 aEndMO
     */
    public LtpMO getAEndMO() {
        return aEndMO;
    }

    /**
     * <获取zEndMO> 
     * @return 返回 zEndMO
     */
    public LtpMO getZEndMO() {
        return zEndMO;
    }

    /**
     * <获取aEndMeMO> 
     * @return 返回 aEndMeMO
     */
    public NetworkElementMO getAEndMeMO() {
        return aEndMeMO;
    }

    /**
     * <获取zEndMeMO> 
     * @return 返回 zEndMeMO
     */
    public NetworkElementMO getZEndMeMO() {
        return zEndMeMO;
    }

    /**
     * <获取creationType> 
     * @return 返回 creationType
     */
    public String getCreationType() {
        return creationType;
    }

    /**
     * <获取discoverStatus> 
     * @return 返回 discoverStatus
     */
    public String getDiscoverStatus() {
        return discoverStatus;
    }

    /**
     * <获取discoverProtocol> 
     * @return 返回 discoverProtocol
     */
    public String getDiscoverProtocol() {
        return discoverProtocol;
    }

    /**
     * <获取workStatus> 
     * @return 返回 workStatus
     */
    public int getWorkStatus() {
        return workStatus;
    }

    /**
     * <获取channelUseable> 
     * @return 返回 channelUseable
     */
    public int getChannelUseable() {
        return channelUseable;
    }

    /**
     * <获取aEndFrameId> 
     * @return 返回 aEndFrameId
     */
    public String getAEndFrameId() {
        return aEndFrameId;
    }

    /**
     * <获取zEndFrameId> 
     * @return 返回 zEndFrameId
     */
    public String getZEndFrameId() {
        return zEndFrameId;
    }

    /**
     * <获取aEndSliceIdList> 
     * @return 返回 aEndSliceIdList
     */
    public String getAEndSliceIdList() {
        return aEndSliceIdList;
    }

    /**
     * <获取zEndSliceIdList> 
     * @return 返回 zEndSliceIdList
     */
    public String getZEndSliceIdList() {
        return zEndSliceIdList;
    }

    /**
     * <获取remoteId> 
     * @return 返回 remoteId
     */
    public String getRemoteId() {
        return remoteId;
    }

    /**
     * <获取controllerSubType> 
     * @return 返回 controllerSubType
     */
    public Integer getControllerSubType() {
        return controllerSubType;
    }

    /**
     * <获取occupiedStatus> 
     * @return 返回 occupiedStatus
     */
    public Integer getOccupiedStatus() {
        return occupiedStatus;
    }

    /**
     * <获取plannedLambda> 
     * @return 返回 plannedLambda
     */
    public Integer getPlannedLambda() {
        return plannedLambda;
    }

    /**
     * <获取availableBandwidth> 
     * @return 返回 availableBandwidth
     */
    public Long getAvailableBandwidth() {
        return availableBandwidth;
    }

    /**
     * <获取maxReservedBandwidth> 
     * @return 返回 maxReservedBandwidth
     */
    public Long getMaxReservedBandwidth() {
        return maxReservedBandwidth;
    }

    /**
     * <获取bandwidthBc0> 
     * @return 返回 bandwidthBc0
     */
    public Long getBandwidthBc0() {
        return bandwidthBc0;
    }

    /**
     * <获取userLabel> 
     * @return 返回 userLabel
     */
    public String getUserLabel() {
        return userLabel;
    }

    /**
     * <获取frequencyRange> 
     * @return 返回 frequencyRange
     */
    public String getFrequencyRange() {
        return frequencyRange;
    }

    /**
     * <获取occupiedFrequencyBands> 
     * @return 返回 occupiedFrequencyBands
     */
    public List<String> getOccupiedFrequencyBands() {
        return occupiedFrequencyBands;
    }
}
