package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.core.JsonToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.Normalizer;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 利用BufferedWriter写json, 每次写操作避免打开/关闭文件
 */
public class JsonFileWriter {
    /**
     * Writes a JSON array one element at a time: "[" before the first element, "," before each
     * later one, and "]" only in appendJsonArrayEndToFile. Not synchronized, so each instance must
     * be used by a single thread.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonFileWriter.class);

    private final Path path;

    private BufferedWriter writer;

    private boolean startWrite;

    /**
     * JsonFileWriter 构造方法
     *
     * @param dir      文件路径
     * @param fileName 文件名称
     */
    public JsonFileWriter(String dir, String fileName) {
        path = Paths.get(dir, fileName);
    }

    /**
     * 向json写入json字符串
     *
     * @param jsonContent json字符串
     * @throws IOException 写失败
     */
    public void appendJsonContentToFile(String jsonContent) throws IOException {
        if (startWrite) {
            writer.write(",");
            writer.write(jsonContent);
        } else {
            // The file is created and opened on the first append, so a writer that never appends
            // leaves no file.
            File file = new File(Normalizer.normalize(path.toString(), Normalizer.Form.NFKC));
            try {
                Set<PosixFilePermission> perms = PosixFilePermissions.fromString("rw-------");
                FileAttribute<Set<PosixFilePermission>> fileAttribute = PosixFilePermissions.asFileAttribute(perms);
                // createFile fails if the file already exists. That IOException is only logged,
                // and the stream below then replaces the existing content.
                Files.createFile(file.toPath(), fileAttribute);
            } catch (IOException e) {
                LOGGER.error("set file permission 600 failed.");
            }
            // Opened with UTF-8, truncating any existing content (false). The writer stays open across
            // appends until appendJsonArrayEndToFile.
            writer = new BufferedWriter(new OutputStreamWriter(FileUtils.openOutputStream(file.getCanonicalFile(), false),
                    StandardCharsets.UTF_8));
            writer.write(JsonToken.START_ARRAY.asString());
            writer.write(jsonContent);
            startWrite = true;
        }
    }

    /**
     * 向json写入字符串]，表示json数组结束
     *
     * @throws IOException 写失败
     */
    public void appendJsonArrayEndToFile() throws IOException {
        // Writes "]" and closes only if something was written; with no elements no file exists and
        // nothing is written. startWrite stays true after close, so this must be the last call: a
        // later append or a second end call fails with IOException on the closed writer.
        if (startWrite) {
            try {
                writer.write(JsonToken.END_ARRAY.asString());
                writer.flush();
            } finally {
                writer.close();
            }
        }
    }

    /**
     * 是否开始写文件
     *
     * @return true or false
     */
    public boolean isStartWrite() {
        return startWrite;
    }

    /**
     * 获取文件路径
     *
     * @return path 文件路径
     */
    public Path getPath() {
        return path;
    }
}
