/*
 * Resolves a logical HFS path through HFSUtil.getAbsolutePath, then deletes the resulting file
 * without throwing or creates its directory chain when it is missing.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs;

import com.huawei.nce.hfs.api.HFSUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class HFSHelper {

    private HFSHelper() {
    }

    public static void deleteQuietly(String path) {
        FileUtils.deleteQuietly(new File(HFSUtil.getAbsolutePath(path)));
    }

    /**
     * Returns true when the directory already exists, otherwise the result of File.mkdirs, which
     * is false if creation fails.
     */
    public static boolean mkdirs(String directory) {
        File file = new File(HFSUtil.getAbsolutePath(directory));
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }
}
