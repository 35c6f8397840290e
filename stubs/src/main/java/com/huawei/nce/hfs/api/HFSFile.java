/*
 * Stand-in for the platform's HFS file: a java.io.File on the local work area of an HFS path
 * (see HFSUtil); delTree removes the tree there and its server copy.
 */
package com.huawei.nce.hfs.api;

import java.io.File;

public class HFSFile extends File {
    private static final long serialVersionUID = 1L;

    private final String hfsPath;

    public HFSFile(String hfsPath) {
        super(HFSUtil.getAbsolutePath(hfsPath));
        this.hfsPath = hfsPath;
    }

    public boolean delTree() {
        boolean localDeleted = HFSUtil.delete(toPath());
        return HFSUtil.delete(HFSUtil.server(hfsPath)) && localDeleted;
    }
}
