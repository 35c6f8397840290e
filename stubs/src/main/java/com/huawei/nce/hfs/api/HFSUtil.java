/*
 * Stand-in for the platform's HFS (shared file service) client. An HFS path maps to a local work
 * area <unicbb.hfs.dir>/local; the "server" copy lives in <unicbb.hfs.dir>/server, and the sync
 * calls copy between the two. Answers 0 on success, 1 on failure.
 */
package com.huawei.nce.hfs.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public final class HFSUtil {
    private static final int SUCCESS = 0;

    private static final int FAILURE = 1;

    private HFSUtil() {
    }

    static Path root() {
        return Paths.get(System.getProperty("unicbb.hfs.dir",
                Paths.get(System.getProperty("java.io.tmpdir"), "unicbb-hfs").toString()));
    }

    static Path local(String hfsPath) {
        return root().resolve("local").resolve(relative(hfsPath)).normalize();
    }

    static Path server(String hfsPath) {
        return root().resolve("server").resolve(relative(hfsPath)).normalize();
    }

    private static String relative(String hfsPath) {
        return StringUtils.stripStart(StringUtils.defaultString(hfsPath), "/");
    }

    public static String getAbsolutePath(String hfsPath) {
        return local(hfsPath).toString();
    }

    public static String getAbsolutePath(String dir, String name) {
        return local(dir).resolve(relative(name)).normalize().toString();
    }

    public static String getParentHFSPath(String hfsPath) {
        String path = StringUtils.stripEnd(relative(hfsPath), "/");
        int index = path.lastIndexOf('/');
        return index < 0 ? "" : path.substring(0, index);
    }

    public static int syncToServer(String hfsPath, boolean recursive) {
        return copy(local(hfsPath), server(hfsPath), recursive);
    }

    public static int syncFromServer(String hfsPath, boolean recursive) {
        return copy(server(hfsPath), local(hfsPath), recursive);
    }

    private static int copy(Path from, Path to, boolean recursive) {
        if (!Files.exists(from)) {
            return FAILURE;
        }
        try (Stream<Path> paths = Files.walk(from, recursive ? Integer.MAX_VALUE : 1)) {
            for (Path source : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
            return SUCCESS;
        } catch (IOException e) {
            return FAILURE;
        }
    }

    static boolean delete(Path path) {
        if (!Files.exists(path)) {
            return true;
        }
        try (Stream<Path> paths = Files.walk(path)) {
            for (Path each : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(each);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
