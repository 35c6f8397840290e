/*
 * Writes objects as JSON files into a fresh HFS directory, then publishes them together with an
 * index. The constructor builds a unique directory and creates it. Each write call stores one file
 * and, only on success, records the file name under its model in a concurrent map of queues. send
 * must come after all writes: it turns the recorded names, plus any file in the directory whose
 * name contains "Error", into a DataIndex, writes data_index.json and calls HFSUtil.syncToServer.
 * File writes report 0 for success and 2 for failure instead of throwing.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs;

import com.google.common.base.Charsets;
import com.google.common.collect.Maps;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.nce.hfs.api.HFSUtil;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataIndex;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataItem;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HFSWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(HFSWriter.class);

    // 500MB
    private static final int MAX_FILE_SIZE = 1024 * 1024 * 500;

    private static final String DATA_INDEX = "data_index.json";

    /**
     * For example, prefix "staticl3vpnBase" and a generated id give "staticl3vpnBase_<id>.json".
     */
    private static final String FILE_NAME = "{0}_{1}.json";

    /**
     * With "/" as argument 0, this becomes "super/<appName>/<yyyyMMdd>/<ctrlUuid>/<generated id>".
     * The generated id keeps two writers for the same controller on the same day apart.
     */
    private static final String DIR = "super{0}{1}{0}{2}{0}{3}{0}{4}";

    private static final String DATE = "yyyyMMdd";

    private static final String HFS_PATH_SEPARATOR_STR = "/";

    private final String directory;

    private final String ctrlUuid;

    private String matchModel;

    /**
     * Maps each model name to the file names written for it. Concurrent map and queue types let
     * write be called from several threads.
     */
    private final Map<String, Collection<String>> paths = Maps.newConcurrentMap();

    public HFSWriter(String ctrlUuid, String matchModel) {
        this.ctrlUuid = ctrlUuid;
        this.matchModel = matchModel;

        DateFormat df = new SimpleDateFormat(DATE, Locale.getDefault(Locale.Category.FORMAT));
        directory = MessageFormat.format(DIR, HFS_PATH_SEPARATOR_STR, DefaultEnvUtil.getAppName(),
                df.format(new Date()), ctrlUuid, IDGenerator.getInstance().createID());
        HFSHelper.mkdirs(directory);
        // Registering an empty queue up front makes send log this model even when nothing was
        // written for it.
        if (matchModel != null) {
            paths.put(matchModel, new ConcurrentLinkedQueue<>());
        }
    }

    public HFSWriter(String ctrlUuid) {
        this(ctrlUuid, null);
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Uses the current matchModel, so that value must be non-null here. A switch on a null String
     * throws NullPointerException in getFileNamePrefix.
     */
    public void write(Object obj) throws ServiceException {
        write(this.matchModel, obj);
    }

    public void write(String matchModelStr, Object obj) throws ServiceException {
        String fileName = MessageFormat.format(FILE_NAME, getFileNamePrefix(matchModelStr),
                IDGenerator.getInstance().createID());
        int result = writeFile(fileName, JsonUtil.toJson(obj));
        LOGGER.info("The  fileName is {}, result is {}", fileName, result);
        // A failed write is only logged; the file is not indexed, and the caller gets no exception
        // or return value.
        if (result == 0) {
            paths.computeIfAbsent(matchModelStr, key -> new ConcurrentLinkedQueue<>()).add(fileName);
            LOGGER.info("The paths of type {} size is {}", matchModelStr, paths.get(matchModelStr).size());
        } else {
            LOGGER.error("Write file[{}] failed.", fileName);
        }
    }

    /**
     * Four static L3VPN model names map to camel-case prefixes. Every other name is lowercased
     * with the ENGLISH locale, so "L3VPN" becomes "l3vpn" regardless of the default locale.
     */
    private String getFileNamePrefix(String matchModelStr) {
        switch (matchModelStr) {
            case "STATICL3VPNBASE":
                return "staticl3vpnBase";
            case "STATICL3VPNROUTE":
                return "staticl3vpnRoute";
            case "STATICL3VPNTP":
                return "staticl3vpnTp";
            case "STATICL3VPNVPNNODE":
                return "staticl3vpnVpnNode";
            default:
                return matchModelStr.toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * Adds every file in the writer's directory whose name contains "Error" as an index entry with
     * model "Error". This happens even though write never recorded those files. The check is
     * case-sensitive, so an "error_…" prefix produced by getFileNamePrefix does not match.
     */
    private void handleErrorFiles(Map<String, DataItem> datas) {
        File vpnBaseDirec = Paths.get(HFSUtil.getAbsolutePath(directory)).toFile();
        if (!vpnBaseDirec.isDirectory()) {
            LOGGER.warn("Not directory,  directory:{}", directory);
            return;
        }
        File[] fileLists = vpnBaseDirec.listFiles();
        if (null == fileLists) {
            LOGGER.warn("File list is null, directory:{}", directory);
            return;
        }

        for (File itemFile : fileLists) {
            if (itemFile.getName().contains("Error")) {
                datas.put(itemFile.getName(), new DataItem("Error", ctrlUuid));
            }
        }
    }

    /**
     * Call after all writes. Files written later are not listed in this index. Returns the result
     * of the server sync, or the write result if the index cannot be written.
     */
    public int send() throws ServiceException {
        // Keys are file names relative to the directory. The reader later resolves them against
        // the same directory.
        Map<String, DataItem> datas = new HashMap<>();
        paths.forEach((key, values) -> {
            LOGGER.warn("hfs writer send vpnType {} size is {}", key, values.size());
            values.forEach(ele -> datas.put(ele, new DataItem(key, ctrlUuid)));
        });
        // Runs after the recorded names are added, so an "Error" file that was also recorded ends
        // up with model "Error".
        handleErrorFiles(datas);
        LOGGER.warn("HFSWriter datas {}", JsonUtil.toJson(datas));
        DataIndex dataIndex = new DataIndex(datas);

        // CREATE_NEW in writeFile makes this fail with 2 if data_index.json already exists, so a
        // second send on the same writer returns 2 without syncing.
        int indexResult = writeFile(DATA_INDEX, JsonUtil.toJson(dataIndex));
        if (indexResult != 0) {
            LOGGER.error("Write file[{}] failed.", DATA_INDEX);
            return indexResult;
        }
        return HFSUtil.syncToServer(directory, true);
    }

    /**
     * Returns 0 on success, or 2 when the content is too large, space runs short or the write
     * throws.
     */
    private int writeFile(String fileName, String content) throws ServiceException {
        byte[] bytes = content.getBytes(Charsets.UTF_8);
        if (bytes.length > MAX_FILE_SIZE) {
            LOGGER.warn("Content too big.");
            return 2;
        }
        // File.getUsableSpace returns 0 when the path does not name an existing location, so every
        // write fails with 2 if the directory was never created.
        if (new File(HFSUtil.getAbsolutePath(directory)).getUsableSpace() < bytes.length) {
            LOGGER.warn("Not enough disk space.");
            return 2;
        }

        Set<OpenOption> options = new HashSet<>();
        // CREATE_NEW makes opening an existing file throw an IOException, which returns 2 instead
        // of overwriting the file.
        options.add(StandardOpenOption.CREATE_NEW);
        options.add(StandardOpenOption.WRITE);

        // The new file is created readable and writable by its owner only.
        Set<PosixFilePermission> perms = new HashSet<>();
        perms.add(PosixFilePermission.OWNER_READ);
        perms.add(PosixFilePermission.OWNER_WRITE);
        FileAttribute<Set<PosixFilePermission>> attr = PosixFilePermissions.asFileAttribute(perms);

        File file = new File(HFSUtil.getAbsolutePath(directory, fileName));
        try (SeekableByteChannel sbc = Files.newByteChannel(file.toPath(), options, attr)) {
            sbc.write(ByteBuffer.wrap(bytes));
        } catch (IOException e) {
            LOGGER.error("write file failed, exception: {}", ExceptionStackLogger.getCallStack(e));
            return 2;
        }
        return 0;
    }

    public String getMatchModel() {
        return matchModel;
    }

    public void setMatchModel(String matchModel) {
        this.matchModel = matchModel;
    }
}
