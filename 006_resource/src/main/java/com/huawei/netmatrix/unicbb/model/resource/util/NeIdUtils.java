/*
 * Converts network element IDs between the "high-low" text form and one int packed as high * 65536
 * + low, in both directions and for lists. Malformed IDs do not throw; they become 0 or an empty
 * string instead.
 */
package com.huawei.netmatrix.unicbb.model.resource.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * ne id工具类
 * 
 */
public final class NeIdUtils {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(NeIdUtils.class);
    
    private static final int PHY_ID_LEN = 2;
    
    /**
     * Multiplier for the first part, so "1-5" packs to 65541 and 65541 unpacks to "1-5".
     */
    private static final int NUM = 65536;
    
    private NeIdUtils() {
    }
    
    /**
     * 物理neid转整型逻辑ID
     *
     * @param phyNeId 物理网元ID
     * @return 逻辑ID
     */
    public static int toIntLogicId(String phyNeId) {
        // 对非法物理neid，进行空处理，返回0
        if (!StringUtils.hasLength(phyNeId) || phyNeId.indexOf('-') <= 0) {
            // Covers null, empty, no '-' at all, and a '-' at position 0.
            return 0;
        }
        
        String[] phyids = phyNeId.split("-");
        
        // split drops trailing empty parts, so "1-" gives one part and "1-2-3" gives three; both
        // return 0.
        if (phyids.length != PHY_ID_LEN) {
            return 0;
        }
        
        try {
            // Computed in int with no range check, so a first part of 32768 or more goes past
            // Integer.MAX_VALUE and wraps.
            return (Integer.parseInt(phyids[0]) * NUM)
                    + Integer.parseInt(phyids[1]);
        } catch (NumberFormatException ex) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("Phy NEID is invalid! value is " + phyNeId);
            }
            
            return 0;
        }
    }
    
    /**
     * 物理neid转逻辑ID
     *
     * @param phyNeId 物理网元ID
     * @return 逻辑ID
     */
    public static String toLogicId(String phyNeId) {
        // Invalid input gives "0", not an empty string.
        return String.valueOf(toIntLogicId(phyNeId));
    }
    
    /**
     * 逻辑NEId转物理neid
     *
     * @param logicId 逻辑网元ID
     * @return 物理网元ID
     */
    public static String toPhyNeId(int logicId) {
        // Zero and negative IDs give "", which is also what toPhyNeId(String) returns after a
        // parse failure.
        if (logicId > 0) {
            return (logicId / NUM) + "-" + (logicId % NUM);
        }
        
        return "";
    }
    
    /**
     * 逻辑NEId转物理neid
     * <br/>
     *
     * @param logicIdStr 逻辑网元ID
     * @return 物理网元ID
     */
    public static String toPhyNeId(String logicIdStr) {
        if (StringUtils.isEmpty(logicIdStr)) {
            return "";
        } else {
            int logicId = 0;
            try {
                // On a parse error logicId stays 0, so the result is "".
                logicId = Integer.parseInt(logicIdStr);
            } catch (NumberFormatException e) {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("logicId parse Error:" + logicIdStr);
                }
            }
            return toPhyNeId(logicId);
        }
    }
    
    /**
     * 逻辑NeId转换成物理neid
     * <br/>
     *
     * @param logicIdList 逻辑网元ID列表
     * @return 物理网元ID列表
     */
    public static List<String> toPhyNeIds(List<String> logicIdList) {
        List<String> phyNeIdList = new ArrayList<>();
        // The list must not be null; entries that convert to "" are left out.
        for (String logicId : logicIdList) {
            String phyNdId = toPhyNeId(logicId);
            if (!StringUtils.isEmpty(phyNdId)) {
                phyNeIdList.add(phyNdId);
            }
        }
        return phyNeIdList;
    }
    
    /**
     * 物理neid转逻辑NeId
     * <br/>
     *
     * @param phyNeIdList 物理网元ID列表
     * @return 逻辑网元ID列表
     */
    public static List<String> toLogicIds(List<String> phyNeIdList) {
        List<String> logicIdList = new ArrayList<>();
        for (String phyNeId : phyNeIdList) {
            String logicId = toLogicId(phyNeId);
            // String.valueOf of an int is never empty, so invalid IDs appear as "0" in the result.
            if (!StringUtils.isEmpty(logicId)) {
                logicIdList.add(logicId);
            }
        }
        return logicIdList;
    }
    
}
