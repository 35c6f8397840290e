/*
 * Loads the index file from a synced HFS directory and keeps only the entries whose model name
 * matches one model. getDataIndex first calls HFSUtil.syncFromServer on the directory, then parses
 * data_index.json into a DataIndex. Any read failure, or an index that parses to null, becomes a
 * ServiceException with the download-failure key. Matching entries get their absolute file path
 * filled in; all others are dropped from the returned map. Subclasses can change the filter by
 * overriding match.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.util.NewUtil;
import com.huawei.nce.hfs.api.HFSUtil;
import com.huawei.netmatrix.unicbb.exception.util.ServiceExceptionUtil;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataIndex;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataItem;
import com.huawei.netmatrix.unicbb.util.json.stream.JsonFileReader;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HFSReader {

    private static final Logger LOGGER = LoggerFactory.getLogger(HFSReader.class);

    /**
     * Error key passed to ServiceExceptionUtil. It is built from the application name, so it
     * differs per deployment.
     */
    private static final String DOWNLOAD_DATA_FAIL = DefaultEnvUtil.getAppName() + ".vpn.download_data_fail";

    private static final String DATA_INDEX = "data_index.json";

    private final String matchModel;

    private final String directory;

    private final String ctrlUuid;

    public HFSReader(String matchModel, String directory, String ctrlUuid) {
        this.matchModel = matchModel;
        this.directory = directory;
        this.ctrlUuid = ctrlUuid;
    }

    public DataIndex getDataIndex() throws ServiceException {
        HFSUtil.syncFromServer(directory, true);
        DataIndex dataIndex;
        try {
            dataIndex = JsonFileReader.read(HFSUtil.getAbsolutePath(directory, DATA_INDEX), DataIndex.class);
        } catch (IOException e) {
            LOGGER.error("Failed to get data index: {}. Exception: {}", ctrlUuid,
                    ExceptionStackLogger.getCallStack(e));
            throw ServiceExceptionUtil.getServiceException(DOWNLOAD_DATA_FAIL);
        }
        if (dataIndex == null) {
            throw ServiceExceptionUtil.getServiceException(DOWNLOAD_DATA_FAIL);
        }
        // A JSON "datas": null would leave the map null, so an empty map is put in to keep the
        // loop below and callers from dereferencing null.
        if (dataIndex.getDatas() == null) {
            dataIndex.setDatas(NewUtil.newHashMap());
        }
        Map<String, DataItem> datas = dataIndex.getDatas();
        // Iterates over a copy of the keys because entries are removed from datas inside the loop;
        // removing while iterating the live key set would throw ConcurrentModificationException.
        new HashSet<>(datas.keySet()).forEach(key -> {
            DataItem data = datas.get(key);
            if (match(data)) {
                // Each key is a file name relative to the directory, so this turns it into the
                // absolute path the caller can open.
                data.setFilePath(HFSUtil.getAbsolutePath(directory, key));
            } else {
                datas.remove(key);
            }
        });
        return dataIndex;
    }

    /**
     * The comparison ignores case, so a reader built with "l3vpn" keeps an entry whose modelName
     * is "L3VPN". matchModel and every map value must be non-null, since both are dereferenced
     * here.
     */
    protected boolean match(DataItem data) {
        return matchModel.equalsIgnoreCase(data.getModelName());
    }

}
