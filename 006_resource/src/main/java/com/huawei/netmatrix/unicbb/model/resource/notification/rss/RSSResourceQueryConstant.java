/*
 * Defines string keys that name resource attributes, grouped under headings by resource kind, plus
 * two batch-size limits and five field lists. Each field list starts with the same seven base keys
 * in the same order and then adds the keys of one kind: network element, LTP, link or telink. The
 * getters return those lists, which static initializers build once, so no setup or call order is
 * needed. Several keys differ only by a dotted prefix, and a few values appear under two constant
 * names, so callers must match on the exact string values.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.rss;

import java.util.Arrays;
import java.util.List;

/**
 * Final, with a private constructor and only static members, so it is never instantiated or
 * subclassed.
 */
public final class RSSResourceQueryConstant {
    /**
     * RES_ID, NAME, OWNER_ID, NATIVE_ID, REMARK, CREATE_TIME and UPDATE_TIME form the base set
     * that opens every field list; NATIVE_ID_2, COLLECTOR_ID and CONTROLLER_SUB_TYPE belong to no
     * list.
     */
    public static final String RES_ID = "resId";
    public static final String NAME = "name";
    public static final String OWNER_ID = "ownerId";
    public static final String NATIVE_ID = "nativeId";
    public static final String NATIVE_ID_2 = "nativeId2";
    public static final String CREATE_TIME = "createTime";
    /**
     * The stored key is last_Modified, which is not a form of the constant name; renaming the
     * constant leaves the key untouched, and any match must use this exact value.
     */
    public static final String UPDATE_TIME = "last_Modified";
    public static final String REMARK = "remark";
    public static final String COLLECTOR_ID = "collectorId";
    public static final String CONTROLLER_SUB_TYPE = "controllerSubType";

    // network element field
    public static final String TYPE_ID = "typeId";
    public static final String VERSION = "version";
    public static final String IP_ADDRESS = "ipAddress";
    public static final String LOCATION = "location";
    public static final String MAC = "mac";
    public static final String SN = "sn";
    public static final String MANUFACTURER = "manufacturer";
    public static final String MANUFACTURE_DATE = "manufactureDate";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ADMIN_STATE = "adminState";
    public static final String PRODUCT_NAME = "productName";
    public static final String IS_VIRTUAL = "isVirtual";
    public static final String TAGS = "tags";
    /**
     * Declared in the network element section but absent from NE_ALL_FIELD_LIST; a key enters a
     * list only when it is named there, so getNeAllFieldList never returns this one.
     */
    public static final String IS_IN_AC_DOMAIN = "ASON.isInACDomain";
    public static final String DEV_LSRID = "IP.devLsrId";
    public static final String AS_NUMBER = "IP.asNumber";
    public static final String PHYSICAL_ID = "Qx.physicalId";
    public static final String ROLES = "roles";
    /**
     * Plan.roles is a different key from the unprefixed ROLES and from PLAN_ROLE's singular
     * Plan.role.
     */
    public static final String NE_ROLE = "Plan.roles";
    public static final String ENABLE_ASON = "ASON.enableAson";
    public static final String DETAIL_DEV_TYPE_NAME = "detailDevTypeName";
    public static final String DEV_SYS_NAME = "SNMP.devSysName";
    public static final String DELETE_TIME = "deleteTime";
    /**
     * A different key from PARENT_NATIVE_ID, which appears in the telink list instead.
     */
    public static final String PARENT_NE_NATIVE_ID = "parentNeNativeId";
    public static final String WORK_MODE = "workMode";
    public static final String USER_LABEL = "userLabel";
    public static final String PRIORITY = "Plan.priority";

    // ltp field
    public static final String REF_PARENT_SUBNET = "refParentSubnet";
    /**
     * REF_PARENT_SUBNET just above and IS_SUB_LTP at the end of this section are not in
     * LTP_ALL_FIELD_LIST; every other key from here through PORT_TYPE is in it.
     */
    public static final String LTP_TYPE_NAME = "ltpTypeName";
    public static final String SC_LTP_TYPE = "scLtpType";
    public static final String DIRECTION = "direction";
    public static final String REF_PARENT_NE = "refParentNE";
    public static final String IS_PHYSICAL = "isPhysical";
    public static final String REF_TRUNK_LTP = "refTrunkLTP";
    public static final String BAND_WIDTH = "bandwidth";
    public static final String PORT_INDEX = "portIndex";
    public static final String USAGE_STATE = "Plan.usageState";
    public static final String LTP_ROLE = "ltpRole";
    public static final String OWNER = "owner";
    /**
     * These unprefixed address keys are the ones in LTP_ALL_FIELD_LIST; IP_ADDRV4 and
     * IP_ADDRV4_MASK further down carry an IP prefix and never match them.
     */
    public static final String ADDRV4 = "addrv4";
    public static final String ADDRV4_MASK = "addrv4Mask";
    public static final String ADDRV6 = "addrv6";
    public static final String ETH_MAC = "Eth.mac";
    public static final String ETH_MTU = "Eth.mtu";
    public static final String PLAN_ROLE = "Plan.role";
    public static final String LAYER_RATE_CAPABILITY = "layerRateCapability";
    public static final String SIGNAL_TYPE_CAPABILITY = "signalTypeCapability";
    public static final String FRAME_ID = "frameId";
    public static final String REF_PARENT_LTP = "refParentLTP";
    public static final String SLOT_ID = "slotId";
    public static final String DAUGHTER_SLOT_ID = "daughterSlotId";
    public static final String SHELFID = "shelfId";
    public static final String SUBCARD_ID = "subcardId";
    public static final String PORT_ID = "portId";
    public static final String BOARD_TYPE = "boardType";
    public static final String ALIAS = "alias";
    public static final String PORT_TYPE = "portType";
    public static final String IS_SUB_LTP = "isSubLTP";

    // link field
    public static final String REF_A_END_NE = "refAEndNE";
    public static final String REF_Z_END_NE = "refZEndNE";
    /**
     * The only key in the link section that LINK_ALL_FIELD_LIST leaves out.
     */
    public static final String USED_STATUS = "usedStatus";
    public static final String REF_A_END_LTP = "refAEndLTP";
    public static final String REF_Z_END_LTP = "refZEndLTP";
    public static final String LAYER_RATE = "layerRate";
    /**
     * Key Plan.maxReservedBandwidth; TE_MAX_RESERVED_BANDWIDTH uses a TE prefix, so the two name
     * different attributes and are not interchangeable.
     */
    public static final String MAX_RESERVED_BANDWIDTH = "Plan.maxReservedBandwidth";
    public static final String UP_LATENCY = "Plan.upLatency";
    public static final String DOWN_LATENCY = "Plan.downLatency";
    public static final String UP_METRIC = "Plan.upMetric";
    public static final String DOWN_METRIC = "Plan.downMetric";
    /**
     * Same string as IP_REMAINING_UP_BANDWIDTH in the ip section, and the next line matches
     * IP_REMAINING_DOWN_BANDWIDTH; each pair of names reaches one key.
     */
    public static final String REMAINING_UP_BANDWIDTH = "IP.remainingUpBandwidth";
    public static final String REMAINING_DOWN_BANDWIDTH = "IP.remainingDownBandwidth";
    public static final String LENGTH = "length";
    public static final String LINK_TYPE_NAME = "linkTypeName";
    public static final String CROSS_LAYER = "crossLayer";

    // telink field
    public static final String REF_A_END_FRAME = "refAEndFrame";
    public static final String REF_Z_END_FRAME = "refZEndFrame";
    public static final String IS_SET = "isSet";
    public static final String PARENT_NATIVE_ID = "parentNativeId";
    public static final String REGION_ID = "regionId";
    public static final String AVAILABLE_LAMBDA = "availableLambda";
    public static final String DISTANCE = "distance";
    public static final String SIGNAL_TYPE = "signalType";
    /**
     * Unprefixed latency is a separate key from TE_LATENCT's TE.latency.
     */
    public static final String LATENCY = "latency";
    public static final String REF_REMOTE_LINK = "refRemoteLink";
    public static final String MAX_LAMBDA_NUM = "maxLambdaNum";
    /**
     * The unprefixed srlgs is a separate key from both TE_SRLGS and REF_SRLG_LIST.
     */
    public static final String SRLGS = "srlgs";
    public static final String CHANNEL_USEABLE = "channelUseable";
    public static final String OCCUPIED_LAMBDA_NUM = "occupiedLambdaNum";

    // igp link field
    public static final String IP_ADDRV4 = "IP.addrv4";
    public static final String IP_ADDRV4_MASK = "IP.addrv4Mask";
    public static final String IP_ADDRV6 = "IP.addrv6";
    public static final String Z_END_ME = "zEndME";
    public static final String A_END_ME = "aEndME";
    public static final String Z_END_LSR_ID = "zEndLsrId";

    // te link field
    public static final String TE_AFIIINITY_GROUP = "TE.affinityGroup";
    public static final String TE_SEGMENT_ID = "TE.segmentId";
    public static final String A_END_IPV4 = "aEndIPv4";
    public static final String Z_END_LTP_ID = "zEndLtpId";
    public static final String TE_MAX_RESERVED_BANDWIDTH = "TE.maxReservedBandwidth";
    public static final String TE_TOTAL_RESERVED_BANDWIDTH = "TE.totalReservedBandwidth";
    public static final String TE_TOTAL_AVAILABLE_BANDWIDTH = "TE.totalAvailableBandwidth";
    public static final String AVAILABLE_BANDWIDTH = "availableBandwidth";
    public static final String TE_LATENCT = "TE.latency";
    public static final String IS_OPTIMIZABLE = "isOptimizable";
    public static final String Z_END_NE_ID = "zEndNeId";
    public static final String Z_END_IP_MASK = "zEndIPMask";
    public static final String TE_USER_DEFINED_CONSTRAINTS = "TE.userDefinedConstraints";
    public static final String TE_METRIC = "TE.teMetric";
    public static final String Z_END_IPV4 = "zEndIPv4";
    public static final String TE_SRLGS = "TE.srlgs";
    public static final String TE_PRIORITY_BANDWIDTHS = "TE.priorityBandwidths";
    public static final String A_END_NE_ID = "aEndNeId";
    public static final String A_END_LSR_ID = "aEndLsrId";
    public static final String TE_BANDWIDTH_BC0 = "TE.bandwidthBc0";
    public static final String A_END_IP_MASK = "aEndIPMask";
    public static final String A_END_LTP_ID = "aEndLtpId";

    // v extension field
    public static final String FC_STATE = "fcState";
    public static final String TEMPLATE_NAME = "templateName";
    public static final String VE_GROUP_ID = "veGroupId";
    public static final String REF_L2_VE = "refL2VE";
    public static final String REF_L3_VE = "refL3VE";
    /**
     * neNativeId is a separate key from both NATIVE_ID and PARENT_NE_NATIVE_ID.
     */
    public static final String NE_NATIVE_ID = "neNativeId";
    public static final String REF_L2_VE_NATIVE_ID = "refL2VENativeId";
    public static final String REF_L3_VE_NATIVE_ID = "refL3VENativeId";

    // subnet field
    public static final String NETWORK_ID = "networkId";
    public static final String NETWORK_TYPE = "networkType";
    public static final String CLIENT_ID = "clientId";
    public static final String PROVIDER_ID = "providerId";
    public static final String TE_TOPOLOGY_ID = "teTopologyId";
    public static final String TENANT_ID = "tenantId";
    public static final String X_POS = "xPos";
    public static final String Y_POS = "yPos";
    public static final String SOFT_VERSION = "softVersion";
    public static final String HARD_VERSION = "hardVersion";
    public static final String XC_CAPACITY = "OTN.xcCapacity";
    public static final String SLICE_ID = "sliceId";
    /**
     * Eth.sliceIdList is a separate key from SLICE_ID on the line above.
     */
    public static final String SLICE_ID_LIST = "Eth.sliceIdList";
    public static final String CARD_TYPE = "cardType";
    public static final String CONTROLLER_ID = "controllerId";
    public static final String REF_PARENT_ONE = "refParentONE";
    /**
     * This key and IS_GATEWAY share the Qx prefix with PHYSICAL_ID; the prefix is part of the key
     * string, so a match must keep it.
     */
    public static final String REF_GATEWAY_NE_LIST = "Qx.refGatewayNEList";
    public static final String PATCH_VERSION = "patchVersion";
    public static final String IS_GATEWAY = "Qx.isGateway";
    public static final String PRE_CONFIG = "preConfig";
    public static final String TOPO_TYPE = "topoType";
    public static final String LEVEL = "level";
    public static final String NE_ROLE_LIST = "neRoleList";
    public static final String REF_LINK_NATIVEID_LIST = "refLinkNativeIdList";
    public static final String REF_UP_LINK_PORT_NATIVEID_LIST = "refUpLinkPortNativeIdList";
    public static final String REF_BOARDER_LIST = "refBoarderList";
    public static final String REF_NE_LIST = "refNeList";
    public static final String REF_LINK_LIST = "refLinkList";

    // lag field
    public static final String REVERTIVE_MODE = "LAG.revertiveMode";
    public static final String LOAD_BALANCE_MODE = "LAG.loadBalanceMode";
    public static final String LAG_TYPE = "LAG.lagType";

    // wavelength allocation field
    public static final String FLEX_FREQ = "OTN.flexFreq";
    public static final String FREQ_WIDTH = "OTN.freqWidth";

    // wavelength
    public static final String PATH_ID = "OTN.pathId";
    public static final String PATH_LAYER_INFO = "OTN.pathLayerInfo";
    public static final String MAX_WAVE_NUM = "OTN.maxWaveNum";
    public static final String WORK_BAND = "OTN.workBand";
    public static final String WORK_BAND_PARITY = "OTN.workBandParity";
    public static final String WAVE_NO = "OTN.waveNo";

    // physical field
    public static final String MEDIUM_TYPE = "Physical.mediumType";

    // trunk field
    public static final String LOW_PATH = "SDH.lowPath";
    public static final String HIGH_PATH = "SDH.highPath";
    public static final String TRUNK_ID = "Trunk.trunkId";

    // ip field
    public static final String Z_END_IP = "IP.zEndIP";
    /**
     * IP.aEndIP, like IP.zEndIP on the line above, is a separate key from A_END_IPV4 and
     * Z_END_IPV4 in the te link section.
     */
    public static final String A_END_IP = "IP.aEndIP";
    /**
     * Changing this value alone would make it differ from REMAINING_DOWN_BANDWIDTH, which
     * LINK_ALL_FIELD_LIST uses; the next line has the same tie to REMAINING_UP_BANDWIDTH.
     */
    public static final String IP_REMAINING_DOWN_BANDWIDTH = "IP.remainingDownBandwidth";
    public static final String IP_REMAINING_UP_BANDWIDTH = "IP.remainingUpBandwidth";

    // fiber field
    public static final String DESIGN_POWER_LOSS = "Fiber.designPowerLoss";
    /**
     * Fiber.mediumType is a separate attribute from MEDIUM_TYPE's Physical.mediumType.
     */
    public static final String FIBER_MEDIUM_TYPE = "Fiber.mediumType";

    public static final String REF_SRLG_LIST = "refSRLGList";

    // board field
    public static final String REF_PARENT_CARD = "refParentCard";

    // ote board
    public static final String CONTAIN_LAYER_RATES = "containLayerRates";

    // optical channel field
    public static final String FREQUENCY_RANGE = "frequencyRange";

    public static final String OCCUPIED_FREQUENCY_BANDS = "occupiedFrequencyBands";

    // 移出回收站消息
    public static final long NOT_IN_RECYCLE_BIN = 0L;

    // 每条报文携带的最大数据量
    public static final int SEND_RESOUCE_COUNT = 1000;

    /**
     * Same value as SEND_RESOUCE_COUNT, but a separate constant, so changing one leaves the other
     * at 1000.
     */
    public static final int QUERY_LIMIT = 1000;

    // 所有层级共有的基础属性集合
    private static final List<String> BASE_FIELD_LIST = Arrays.asList(RES_ID, NAME, OWNER_ID, NATIVE_ID, REMARK,
            CREATE_TIME, UPDATE_TIME);

    // 网元所有有效字段
    private static final List<String> NE_ALL_FIELD_LIST = Arrays.asList(RES_ID, NAME, OWNER_ID, NATIVE_ID, REMARK,
            CREATE_TIME, UPDATE_TIME, TYPE_ID, VERSION, IP_ADDRESS, LOCATION, MAC, SN, MANUFACTURER, MANUFACTURE_DATE,
            LONGITUDE, LATITUDE, ADMIN_STATE, PRODUCT_NAME, IS_VIRTUAL, TAGS, DEV_LSRID, AS_NUMBER, PHYSICAL_ID, ROLES,
            NE_ROLE, ENABLE_ASON, DETAIL_DEV_TYPE_NAME, DEV_SYS_NAME, DELETE_TIME, PARENT_NE_NATIVE_ID, WORK_MODE,
            USER_LABEL, PRIORITY);

    // LTP所有有效字段
    private static final List<String> LTP_ALL_FIELD_LIST = Arrays.asList(RES_ID, NAME, OWNER_ID, NATIVE_ID, REMARK,
            CREATE_TIME, UPDATE_TIME, LTP_TYPE_NAME, SC_LTP_TYPE, DIRECTION, REF_PARENT_NE, IS_PHYSICAL, REF_TRUNK_LTP,
            BAND_WIDTH, PORT_INDEX, USAGE_STATE, LTP_ROLE, OWNER, ADDRV4, ADDRV4_MASK, ADDRV6, ETH_MAC, ETH_MTU,
            PLAN_ROLE, LAYER_RATE_CAPABILITY, SIGNAL_TYPE_CAPABILITY, FRAME_ID, REF_PARENT_LTP, SLOT_ID,
            DAUGHTER_SLOT_ID, SHELFID, SUBCARD_ID, PORT_ID, BOARD_TYPE, ALIAS, PORT_TYPE);

    /**
     * The base, network element and LTP lists above hold 7, 34 and 36 keys. This list, also built
     * by Arrays.asList, holds 22: the seven base keys first, then the link keys.
     */
    private static final List<String> LINK_ALL_FIELD_LIST = Arrays.asList(RES_ID, NAME, OWNER_ID, NATIVE_ID, REMARK,
            CREATE_TIME, UPDATE_TIME, REF_A_END_NE, REF_Z_END_NE, REF_A_END_LTP, REF_Z_END_LTP, LAYER_RATE,
            MAX_RESERVED_BANDWIDTH, UP_LATENCY, DOWN_LATENCY, UP_METRIC, DOWN_METRIC, REMAINING_UP_BANDWIDTH,
            REMAINING_DOWN_BANDWIDTH, LENGTH, LINK_TYPE_NAME, CROSS_LAYER);

    /**
     * 21 keys: the seven base keys, then every key of the telink section in declaration order.
     */
    private static final List<String> TELINK_ALL_FIELD_LIST = Arrays.asList(RES_ID, NAME, OWNER_ID, NATIVE_ID, REMARK,
            CREATE_TIME, UPDATE_TIME, REF_A_END_FRAME, REF_Z_END_FRAME, IS_SET, PARENT_NATIVE_ID, REGION_ID,
            AVAILABLE_LAMBDA, DISTANCE, SIGNAL_TYPE, LATENCY, REF_REMOTE_LINK, MAX_LAMBDA_NUM, SRLGS, CHANNEL_USEABLE,
            OCCUPIED_LAMBDA_NUM);

    /**
     * Blocks instantiation; there is no instance state to set up.
     */
    private RSSResourceQueryConstant() {

    }

    /**
     * Returns the one shared list on every call. Arrays.asList gives a fixed-size list, so add and
     * remove throw UnsupportedOperationException, while set writes through and would change the
     * list for all callers. Callers must treat it as read-only.
     */
    public static List<String> getBaseFieldList() {
        return BASE_FIELD_LIST;
    }

    /**
     * Returns the same shared, fixed-size list each time: 34 keys, with the base seven first.
     */
    public static List<String> getNeAllFieldList() {
        return NE_ALL_FIELD_LIST;
    }

    /**
     * Follows the same sharing rules as getBaseFieldList; 36 keys, with the base seven first.
     */
    public static List<String> getLtpAllFieldList() {
        return LTP_ALL_FIELD_LIST;
    }

    /**
     * Returns the shared 22-key link list, fixed-size like the others.
     */
    public static List<String> getLinkAllFieldList() {
        return LINK_ALL_FIELD_LIST;
    }

    /**
     * Returns the shared 21-key telink list, fixed-size like the others.
     */
    public static List<String> getTelinkAllFieldList() {
        return TELINK_ALL_FIELD_LIST;
    }
}
