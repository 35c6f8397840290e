/*
 * Moves files between the local disk and the HFS server and cleans old files from local
 * directories. getHfsFilePath builds and creates an HFS directory under super/<last segment of the
 * var path>. syncDataFileToHFS turns a local path back into that super-rooted HFS path and pushes
 * it to the server, and syncHfsFile2Local pulls a path from the server. deleteOverdueFile walks a
 * tree and removes files and emptied directories older than a cutoff, one call at a time under a
 * single static lock.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.util;

import com.huawei.nce.hfs.api.HFSFile;
import com.huawei.nce.hfs.api.HFSUtil;
import com.huawei.netmatrix.unicbb.util.system.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HFS文件操作工具类。<br>
 * 
 */
public final class HFSFileUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(HFSFileUtil.class);

    private static final int DEFAULT_OVERDUE_TIME = 3;

    private static final Lock LOCK = new ReentrantLock();

    private HFSFileUtil() {
    }

    /**
     * 根据给定的相对路径生成HFS文件路径，同时在本地创建该目录。
     * 
     * @param path 相对路径
     * @return HFS目录的本地绝对路径
     */
    public static String getHfsFilePath(String path) {
        // Only the last segment of the var path is used. For example, var path /opt/app/var with
        // path vpn gives super/var/vpn. A trailing slash changes nothing, because split drops
        // trailing empty strings.
        Validate.notEmpty(path);
        String sysEnvironmentPath = SysEnvironment.getVarPath();
        String[] pathArray = sysEnvironmentPath.split("/");
        String hfsPath = "super" + File.separator + pathArray[pathArray.length - 1]
                + File.separator + path;
        HFSFile hfsFile = new HFSFile(hfsPath);
        if (!hfsFile.exists() && !hfsFile.mkdirs()) {
            throw new IllegalArgumentException("can not make the hfs dir " + hfsPath);
        }
        return hfsFile.getAbsoluteFile().getPath();
    }

    /**
     * 将本地文件同步到HFS
     * 
     * @param localFilePath 本地文件路径
     * @return 同步到HFS后的路径
     */
    public static String syncDataFileToHFS(String localFilePath) {
        if (StringUtils.isEmpty(localFilePath)) {
            LOGGER.error("localFilePath is empty.");
            return "";
        }
        LOGGER.warn("syncDataFileToHFS localFilePath is {}", localFilePath);
        String hfsPath = "";
        // The HFS path starts at the first occurrence of super; for example,
        // /data/hfs/super/var/vpn/a.json becomes super/var/vpn/a.json. A path without super yields
        // an empty string.
        int rootIndex = localFilePath.indexOf("super");
        if (rootIndex == -1) {
            LOGGER.error("hfsPath is invalid, hfsPath: {}", localFilePath);
            return hfsPath;
        }
        hfsPath = localFilePath.substring(rootIndex);
        HFSFile hfsFileFolder = new HFSFile(HFSUtil.getParentHFSPath(hfsPath));
        // A failure to create the folder is only logged, and the sync is still tried.
        if (!hfsFileFolder.exists() && !hfsFileFolder.mkdirs()) {
            LOGGER.error("create hfsFileFolder failed. hfsFileFolder: {}", hfsFileFolder);
        }
        // Any non-zero result counts as failure and is reported as an empty string, not an
        // exception, so callers must check for an empty return.
        if (0 != HFSUtil.syncToServer(hfsPath, true)) {
            LOGGER.error("sync file to hfs error");
            return "";
        }
        return hfsPath;
    }

    /**
     * 将HFS数据同步到本地
     * 
     * @param hfsPath hfs路径
     */
    public static void syncHfsFile2Local(String hfsPath) {
        long start = System.currentTimeMillis();
        LOGGER.warn("syncHfsFile2Local HFS  path {} and sync time {} start", hfsPath, start);
        HFSFile localFile = new HFSFile(hfsPath);
        // Nothing is synced when the path does not exist locally. Start and end times are logged
        // in epoch milliseconds.
        if (!localFile.exists()) {
            LOGGER.error("hfs path is not exists");
            return;
        }
        HFSUtil.syncFromServer(hfsPath, true);
        LOGGER.warn("sendHfsFile2Local HFS sync time {} end", System.currentTimeMillis());
    }


    /**
     * 删除文件夹中过期的文件，默认过期时间为3天.<br>
     * 
     * @param file 文件或文件夹
     */
    public static void deleteOverdueFile(File file) {
        try {
            // An IOException is logged and swallowed. A null file still fails Validate and throws.
            deleteOverdueFile(file, DEFAULT_OVERDUE_TIME, TimeUnit.DAYS);
        } catch (IOException ex) {
            LOGGER.error("Delete overdue file failed, file {}", file);
        }
    }

    /**
     * 删除文件夹中过期的文件，每个文件最晚被修改的时间加上过期时间作为该文件的过期时间.<br>
     * 
     * @param file 文件夹
     * @param overdue 过期时间
     * @param overdueUnit 过期时间单位
     * @throws IOException IO错误
     */
    public static void deleteOverdueFile(File file, long overdue, TimeUnit overdueUnit)
            throws IOException {
        Validate.notNull(file);
        Validate.notNull(overdueUnit);


        // The existence check runs before the lock for a cheap exit, and again under the lock
        // because another cleanup may have removed the file in between. curTime is read once, so
        // the whole tree is judged against the same moment.
        if (!file.exists()) {
            LOGGER.info("File not exist {}", file.getCanonicalPath());
            return;
        }

        long curTime = System.currentTimeMillis();
        long overdueMills = overdueUnit.toMillis(overdue);
        LOCK.lock();
        try {
            if (file.exists()) {
                deleteOverdueFile(file, overdueMills, curTime);
            }
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * A directory's own age is read before its children are deleted, because removing entries
     * usually updates a directory's modification time. The directory is then deleted only if it
     * was overdue and is now empty; a null listing also counts as empty.
     */
    private static void deleteOverdueFile(File file, long overdueMills, long curTimeMills)
            throws IOException {
        if (file.isDirectory()) {
            boolean dirOverdue = isOverdue(file, overdueMills, curTimeMills);
            File[] subFiles = file.listFiles();

            if (subFiles != null) {
                for (File subFile : subFiles) {
                    deleteOverdueFile(subFile, overdueMills, curTimeMills);
                }
            }

            if (dirOverdue && ArrayUtils.isEmpty(file.list())) {
                FileUtils.forceDelete(file);
            }
        } else if (isOverdue(file, overdueMills, curTimeMills)) {
            FileUtils.forceDelete(file);
        }
    }

    /**
     * The test is strictly greater than. With a three-day cutoff of 259200000 ms, a file modified
     * exactly three days ago is kept and one a millisecond older is removed. lastModified returns
     * 0 for a missing file, so such a file counts as overdue.
     */
    private static boolean isOverdue(File file, long overdueMills, long curTimeMills) {
        long modifyTime = file.lastModified();
        return curTimeMills - modifyTime > overdueMills;
    }

    /**
     * 删除给定路径下的所有文件
     *
     * @param hfsPath 删除路径
     */
    public static void clear(String hfsPath) {
        HFSFile localFile = new HFSFile(hfsPath);
        localFile.delTree();
    }
}
