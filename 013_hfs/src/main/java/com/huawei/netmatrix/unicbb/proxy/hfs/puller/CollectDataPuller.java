/*
 * Pulls collected VPN data from HFS for one controller and groups the resulting data file paths by
 * file type. pull syncs only the data index file from the server, while pullAllFile syncs the
 * whole directory. Both then read and re-key the index through HFSParserVpnHelper, keep the
 * entries whose collect object ID matches controllerId, and put each entry's file path in the
 * bucket for its type. The static supportModule set is shared by every instance and decides which
 * types appear in the result.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.puller;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.hfs.api.HFSUtil;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataIndex;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataItem;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.HFSDataIndex;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.ResoreHFSFileType;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectDataPuller {
    private static final Logger LOGGER = LoggerFactory.getLogger(CollectDataPuller.class);
    private static final String DATA_INDEX_FILE = "data_index.json";

    private final String hfsPath;
    private final String controllerId;

    /**
     * Filled once by the static block and only read afterwards. A type missing from this set gets
     * no key in the result, and its files are dropped.
     */
    private static Set<ResoreHFSFileType> supportModule = new HashSet<ResoreHFSFileType>();

    static {
        supportModule.add(ResoreHFSFileType.L2VPN);
        supportModule.add(ResoreHFSFileType.L3VPN);
        supportModule.add(ResoreHFSFileType.L3SM);
        supportModule.add(ResoreHFSFileType.CROSSLINK);
        supportModule.add(ResoreHFSFileType.SEGMENTVPN);
        supportModule.add(ResoreHFSFileType.STATICL3VPNBASE);
        supportModule.add(ResoreHFSFileType.STATICL3VPNTP);
        supportModule.add(ResoreHFSFileType.STATICL3VPNVPNNODE);
        supportModule.add(ResoreHFSFileType.L3SMVPNBASE);
        supportModule.add(ResoreHFSFileType.L3SMVPNTP);
        supportModule.add(ResoreHFSFileType.L3SMVPNNODE);
        supportModule.add(ResoreHFSFileType.L3SMVPNROUTE);
        supportModule.add(ResoreHFSFileType.SEGMENTVPNBASE);
        supportModule.add(ResoreHFSFileType.SEGMENTVPNTP);
        supportModule.add(ResoreHFSFileType.SEGMENTVPNNODE);
        supportModule.add(ResoreHFSFileType.SEGMENTVPNBASEV2);
        supportModule.add(ResoreHFSFileType.SEGMENTVPNTPV2);
        supportModule.add(ResoreHFSFileType.SEGMENTVPNNODEV2);
        supportModule.add(ResoreHFSFileType.SEGMENTVPNROUTE);
        supportModule.add(ResoreHFSFileType.CLIENTDSR);
        supportModule.add(ResoreHFSFileType.ODUO);
        supportModule.add(ResoreHFSFileType.ODU1);
        supportModule.add(ResoreHFSFileType.ODU2);
        supportModule.add(ResoreHFSFileType.ODU3);
        supportModule.add(ResoreHFSFileType.ODU4);
        supportModule.add(ResoreHFSFileType.ODU2E);
        supportModule.add(ResoreHFSFileType.ODUFLEX);
        supportModule.add(ResoreHFSFileType.ATOMSEGMENT);
        supportModule.add(ResoreHFSFileType.ERROR);
    }

    public CollectDataPuller(String hfsPath, String controllerId) {
        this.hfsPath = hfsPath;
        this.controllerId = controllerId;
    }

    /**
     * Returns an immutable empty map when the index has no data items. Otherwise every supported
     * type starts with an empty list, so callers find a key for each one even when it has no
     * files. A matching model name is upper-cased with the default locale and looked up by
     * constant name; for example, l3vpn becomes L3VPN.
     */
    public static Map<ResoreHFSFileType, List<String>> getVpnFilePath(DataIndex index, String controllerId) {
        Map<String, DataItem> dataItems = index.getDatas();
        if (MapUtils.isEmpty(dataItems)) {
            LOGGER.warn("empty file paths found, controllerId: {}", controllerId);
            return Collections.emptyMap();
        }

        Map<ResoreHFSFileType, List<String>> filePaths = new HashMap<>();
        for (ResoreHFSFileType fileType : supportModule) {
            filePaths.put(fileType, new ArrayList<>());
        }
        for (DataItem data : dataItems.values()) {
            String filepath = data.getFilePath();
            if (isSupportFileType(data.getModelName())) {
                filePaths.get(ResoreHFSFileType.valueOf(data.getModelName().toUpperCase(Locale.getDefault())))
                    .add(filepath);
            }
        }
        return filePaths;
    }

    /**
     * Compares each supported type's common name with modelName, ignoring case. A null modelName
     * matches nothing, because equalsIgnoreCase returns false for null.
     */
    private static boolean isSupportFileType(String modelName) {
        for (ResoreHFSFileType fileType : supportModule) {
            if (fileType.getCommonName().equalsIgnoreCase(modelName)) {
                return true;
            }
        }
        return false;
    }


    public Map<ResoreHFSFileType, List<String>> pull() throws ServiceException {

        return getResoreHFSFileTypeListMap(false);
    }

    private Map<ResoreHFSFileType, List<String>> getResoreHFSFileTypeListMap(boolean isAllFile)
            throws ServiceException {
        HFSDataIndex kafkaDataIndex = null;
        // A failure reading the index is logged with its call stack and rethrown unchanged, so the
        // steps below never see a null index.
        try {
            String filePath = rcvCollectData2Local(hfsPath, isAllFile);
            kafkaDataIndex = HFSParserVpnHelper.getDataIndex(filePath);
        } catch (ServiceException e) {
            LOGGER.error("get kafka data fail.", ExceptionStackLogger.getCallStack(e));
            throw e;
        }

        DataIndex dataIndex = HFSParserVpnHelper.getVPNDataIndexOfController(kafkaDataIndex, controllerId);
        Map<ResoreHFSFileType, List<String>> filePaths = getVpnFilePath(dataIndex, controllerId);
        // Logs a header, then one line for each type with a non-empty list. Empty types stay in
        // the returned map but are not logged.
        LOGGER.warn("controllerId:{} ,VPNDataFilePaths : ", controllerId);
        printFilePathsLog(filePaths);
        return filePaths;
    }

    public Map<ResoreHFSFileType, List<String>> pullAllFile() throws ServiceException {

        return getResoreHFSFileTypeListMap(true);
    }

    private void printFilePathsLog(Map<ResoreHFSFileType, List<String>> filePaths) {
        for (Map.Entry<ResoreHFSFileType, List<String>> pathEntry : filePaths.entrySet()) {
            if (CollectionUtils.isNotEmpty(pathEntry.getValue())) {
                // Paths are joined with commas inside parentheses; for example, a.json and b.json
                // are logged as (a.json,b.json).
                LOGGER.warn("VPNType: {} ,filePaths：{}", pathEntry.getKey(), pathEntry.getValue().stream()
                    .collect(Collectors.joining(",", "(", ")")));
            }
        }
    }

    /**
     * Returns the local absolute path of hfsFilePath, which is where HFSParserVpnHelper then looks
     * for data_index.json. A full pull syncs the directory with flag true and logs the result
     * code. An index-only pull syncs just hfsFilePath/data_index.json with flag false and ignores
     * the result.
     */
    private String rcvCollectData2Local(String hfsFilePath, boolean isAllFile) {
        LOGGER.warn("hfsPath is : {}", hfsFilePath);
        if (isAllFile) {
            int synResult = HFSUtil.syncFromServer(hfsFilePath, true);
            LOGGER.warn(" HFSUtil.syncFromServer result is {}", synResult);
        } else {
            HFSUtil.syncFromServer(hfsFilePath + File.separator + DATA_INDEX_FILE, false);
        }
        return HFSUtil.getAbsolutePath(hfsFilePath);
    }
}
