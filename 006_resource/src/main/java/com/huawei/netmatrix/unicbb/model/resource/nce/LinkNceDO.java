/*
 * Holds one link record of the resource model, tagged with the FixedNetworkLink resource type and
 * inheriting recycle-bin support from its base class. Jackson reads and writes the private fields
 * directly, because field visibility is ANY and getters are hidden from detection; the setters
 * only take part when JSON is read in. Many fields use dotted JSON names grouped by prefix (Plan.,
 * IP., Fiber.), and several also accept a double-underscore spelling on input. Apart from the
 * typeId default and toString, every method stores or returns a value with no checks, so null
 * passes through unchanged.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

import java.util.List;

/**
 * Because getters are hidden, a method such as getAEndME cannot add a second, differently spelled
 * property beside the annotated field when JSON is written.
 */
@ResourceType("FixedNetworkLink")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE)

public class LinkNceDO extends SupportRecycleBinResourceDO {
    public static final String AEND_FIELD = "refAEndLTP";

    public static final String ZEND_FIELD = "refZEndLTP";

    public static final String LAYER_RATE_FIELD = "layerRate";

    public static final String LINK_TYPE_NAME_FIELD = "linkTypeName";

    /**
     * Starts as "0" rather than null, so a link read from JSON without a typeId still carries "0".
     */
    private String typeId = "0";

    private String direction;

    /**
     * The JSON name refAEndNE differs from the Java name aEndME. The setter repeats the JSON name
     * so that input under refAEndNE goes to the same property.
     */
    @JsonProperty("refAEndNE")
    private String aEndME;

    @JsonProperty("refZEndNE")
    private String zEndME;

    @JsonProperty("refAEndLTP")
    private String aEnd;

    @JsonProperty("refZEndLTP")
    private String zEnd;

    private String layerRate;

    /**
     * Has no prefix, unlike maxReservedBandwidth and the IP.remaining* values, so it is read and
     * written as plain bandwidth.
     */
    private Double bandwidth;

    @JsonProperty("Plan.maxReservedBandwidth")
    private Double maxReservedBandwidth;

    @JsonProperty("Plan.upLatency")
    private Double upLatency;

    @JsonProperty("Plan.downLatency")
    private Double downLatency;

    @JsonProperty("Plan.upMetric")
    private Integer upMetric;

    @JsonProperty("Plan.downMetric")
    private Integer downMetric;

    @JsonProperty("IP.remainingUpBandwidth")
    private Double remainingUpBandwidth;

    /**
     * Sits between the two IP.remaining* fields but has no prefix, so it maps to plain crossLayer.
     */
    private Integer crossLayer;

    @JsonProperty("IP.remainingDownBandwidth")
    private Double remainingDownBandwidth;

    private String adminState;

    private String creationType;

    private String operateState;

    private Double length;

    private String linkTypeName;

    private String userLabel;

    private Integer controllerSubType;

    @NceRelationField
    private String ltp;

    private String discoverStatus;

    private String discoverProtocol;

    private String sliceIdList;

    /**
     * Output uses the dotted name. The alias also lets input use IP__zEndIP, and both spellings
     * fill this one field, so if both appear the one read later wins.
     */
    @JsonProperty("IP.zEndIP")
    @JsonAlias("IP__zEndIP")
    private String zEndIp;

    @JsonProperty("IP.aEndIP")
    @JsonAlias("IP__aEndIP")
    private String aEndIp;

    /**
     * The Fiber.* fields follow the same pattern as the IP endpoint addresses: a dotted name for
     * output plus a double-underscore alias for input.
     */
    @JsonProperty("Fiber.designPowerLoss")
    @JsonAlias("Fiber__designPowerLoss")
    private Double designPowerLoss;

    @JsonProperty("Fiber.mediumType")
    @JsonAlias("Fiber__mediumType")
    private String mediumType;

    /**
     * Bound to one plain String; this class does no splitting or parsing of it.
     */
    @JsonProperty("refSRLGList")
    private String refSrlgList;

    private String alias;

    private String frequencyRange;

    /**
     * The only list-valued field. The setter and getter pass the same List reference, so changes a
     * caller makes after setting it show through the getter.
     */
    private List<String> occupiedFrequencyBands;

    /**
     * Prints only resId and name from the base class, so logged links show no endpoints, bandwidth
     * or plan values.
     */
    @Override
    public String toString() {
        return "LinkNceDO [resId=" + this.resId + ", name=" + this.name + "]";
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Setters whose field has a JSON name repeat it, so the setter and the field bind to one
     * property. A setter without it would be tied to a name derived from the method name.
     */
    @JsonProperty("refAEndNE")
    public void setAEndME(String aEndME) {
        this.aEndME = aEndME;
    }

    @JsonProperty("refZEndNE")
    public void setZEndME(String zEndME) {
        this.zEndME = zEndME;
    }

    @JsonProperty("refAEndLTP")
    public void setAEnd(String aEnd) {
        this.aEnd = aEnd;
    }

    @JsonProperty("refZEndLTP")
    public void setZEnd(String zEnd) {
        this.zEnd = zEnd;
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public void setBandwidth(Double bandwidth) {
        this.bandwidth = bandwidth;
    }

    /**
     * The Plan.* setters repeat the dotted names for the same reason. Setters with no annotation,
     * such as setBandwidth, bind under their bean name, which already equals the field name.
     */
    @JsonProperty("Plan.maxReservedBandwidth")
    public void setMaxReservedBandwidth(Double maxReservedBandwidth) {
        this.maxReservedBandwidth = maxReservedBandwidth;
    }

    @JsonProperty("Plan.upLatency")
    public void setUpLatency(Double upLatency) {
        this.upLatency = upLatency;
    }

    @JsonProperty("Plan.downLatency")
    public void setDownLatency(Double downLatency) {
        this.downLatency = downLatency;
    }

    @JsonProperty("Plan.upMetric")
    public void setUpMetric(Integer upMetric) {
        this.upMetric = upMetric;
    }

    @JsonProperty("Plan.downMetric")
    public void setDownMetric(Integer downMetric) {
        this.downMetric = downMetric;
    }

    @JsonProperty("IP.remainingUpBandwidth")
    public void setRemainingUpBandwidth(Double remainingUpBandwidth) {
        this.remainingUpBandwidth = remainingUpBandwidth;
    }

    public void setCrossLayer(Integer crossLayer) {
        this.crossLayer = crossLayer;
    }

    @JsonProperty("IP.remainingDownBandwidth")
    public void setRemainingDownBandwidth(Double remainingDownBandwidth) {
        this.remainingDownBandwidth = remainingDownBandwidth;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    public void setCreationType(String creationType) {
        this.creationType = creationType;
    }

    public void setOperateState(String operateState) {
        this.operateState = operateState;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public void setLinkTypeName(String linkTypeName) {
        this.linkTypeName = linkTypeName;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public void setControllerSubType(Integer controllerSubType) {
        this.controllerSubType = controllerSubType;
    }

    public void setLtp(String ltp) {
        this.ltp = ltp;
    }

    public void setDiscoverStatus(String discoverStatus) {
        this.discoverStatus = discoverStatus;
    }

    public void setDiscoverProtocol(String discoverProtocol) {
        this.discoverProtocol = discoverProtocol;
    }

    public void setSliceIdList(String sliceIdList) {
        this.sliceIdList = sliceIdList;
    }

    /**
     * The IP__zEndIP alias is not repeated here. It still applies because Jackson merges the
     * annotations of a field and its setter into one property.
     */
    @JsonProperty("IP.zEndIP")
    public void setZEndIp(String zEndIp) {
        this.zEndIp = zEndIp;
    }

    @JsonProperty("IP.aEndIP")
    public void setAEndIp(String aEndIp) {
        this.aEndIp = aEndIp;
    }

    @JsonProperty("Fiber.designPowerLoss")
    public void setDesignPowerLoss(Double designPowerLoss) {
        this.designPowerLoss = designPowerLoss;
    }

    @JsonProperty("Fiber.mediumType")
    public void setMediumType(String mediumType) {
        this.mediumType = mediumType;
    }

    @JsonProperty("refSRLGList")
    public void setRefSrlgList(String refSrlgList) {
        this.refSrlgList = refSrlgList;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFrequencyRange(String frequencyRange) {
        this.frequencyRange = frequencyRange;
    }

    public void setOccupiedFrequencyBands(List<String> occupiedFrequencyBands) {
        this.occupiedFrequencyBands = occupiedFrequencyBands;
    }

    /**
     * Returns "0" until setTypeId is called, and after that whatever was passed, null included.
     */
    public String getTypeId() {
        return this.typeId;
    }

    public String getDirection() {
        return this.direction;
    }

    /**
     * Not used by Jackson because of the getter visibility setting; the field itself produces
     * refAEndNE on output.
     */
    public String getAEndME() {
        return this.aEndME;
    }

    public String getZEndME() {
        return this.zEndME;
    }

    public String getAEnd() {
        return this.aEnd;
    }

    public String getZEnd() {
        return this.zEnd;
    }

    public String getLayerRate() {
        return this.layerRate;
    }

    public Double getBandwidth() {
        return this.bandwidth;
    }

    public Double getMaxReservedBandwidth() {
        return this.maxReservedBandwidth;
    }

    public Double getUpLatency() {
        return this.upLatency;
    }

    public Double getDownLatency() {
        return this.downLatency;
    }

    public Integer getUpMetric() {
        return this.upMetric;
    }

    public Integer getDownMetric() {
        return this.downMetric;
    }

    public Double getRemainingUpBandwidth() {
        return this.remainingUpBandwidth;
    }

    public Integer getCrossLayer() {
        return this.crossLayer;
    }

    public Double getRemainingDownBandwidth() {
        return this.remainingDownBandwidth;
    }

    public String getAdminState() {
        return this.adminState;
    }

    public String getCreationType() {
        return this.creationType;
    }

    public String getOperateState() {
        return this.operateState;
    }

    public Double getLength() {
        return this.length;
    }

    public String getLinkTypeName() {
        return this.linkTypeName;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public Integer getControllerSubType() {
        return this.controllerSubType;
    }

    public String getLtp() {
        return this.ltp;
    }

    public String getDiscoverStatus() {
        return this.discoverStatus;
    }

    public String getDiscoverProtocol() {
        return this.discoverProtocol;
    }

    public String getSliceIdList() {
        return this.sliceIdList;
    }

    public String getZEndIp() {
        return this.zEndIp;
    }

    public String getAEndIp() {
        return this.aEndIp;
    }

    public Double getDesignPowerLoss() {
        return this.designPowerLoss;
    }

    public String getMediumType() {
        return this.mediumType;
    }

    public String getRefSrlgList() {
        return this.refSrlgList;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getFrequencyRange() {
        return this.frequencyRange;
    }

    public List<String> getOccupiedFrequencyBands() {
        return this.occupiedFrequencyBands;
    }
}
