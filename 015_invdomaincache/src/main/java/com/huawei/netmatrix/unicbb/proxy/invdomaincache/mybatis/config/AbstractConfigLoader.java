/*
 * Finds configuration files inside the code source this class was loaded from and hands each one
 * to the subclass. The code source is either a jar or zip, read entry by entry, or a classes
 * directory, walked recursively. Subclasses decide which names to take through matched and read
 * each stream through process; any failure reaching the top is rethrown as ServiceException.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.config;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 配置文件加载抽象类
 *
 */
public abstract class AbstractConfigLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConfigLoader.class);
    /**
     * 文件匹配函数
     *
     * @param fileName 文件名称
     * @return 是否文件匹配
     */
    protected abstract boolean matched(String fileName);

    /**
     * 文件处理过程
     *
     * @param fileInput 文件输入流
     * @param fileName  文件名
     */
    protected abstract void process(InputStream fileInput, String fileName) throws ServiceException;

    protected void load() throws ServiceException {
        LOGGER.warn("Start init config file for inv-domain-cache");
        loadJarFile(getJarPathName());
    }

    /**
     * The code source location is URL-encoded, so it is decoded before use as a file path; on
     * failure null is returned, which loadJarFile rejects.
     */
    private String getJarPathName() {
        String path = getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            LOGGER.error("Get jar name failed.", ex);
            return null;
        }
    }

    private void loadJarFile(String path) throws ServiceException {
        if (StringUtils.isEmpty(path)) {
            throw new ServiceException("Invalid jar path");
        }
        File codeSource = new File(path);
        if (codeSource.isDirectory()) {
            loadDirectory(codeSource.toPath());
            return;
        }
        ZipFile zipFile = null;
        try {
            File file = new File(path);
            // Here the code source must be a zip or jar file. An unreadable file fails here with an
            // IOException, rethrown as ServiceException.
            zipFile = new ZipFile(file);
            // One variable serves every entry; the inner finally closes it before the next entry
            // is opened.
            InputStream fileInput = null;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String fileName = zipEntry.getName();
                if (!matched(fileName)) {
                    continue;
                }
                try {
                    fileInput = zipFile.getInputStream(zipEntry);
                    // An IOException here skips only this entry, but a ServiceException from
                    // process leaves the loop and aborts the whole load through the outer catch.
                    process(fileInput, fileName);
                } catch (IOException ex) {
                    LOGGER.error("load config file Exception: {}, load next file", ex);
                    // 一个文件加载出错，不影响其他文件加载
                } finally {
                    closeInputStream(fileInput);
                }
            }
        } catch (ServiceException | IOException ex) {
            LOGGER.error("Load config file failed", ex);
            throw new ServiceException(ex);
        } finally {
            // The zip is closed on both success and failure; a close error is only logged so it
            // cannot hide the earlier result.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException ex) {
                LOGGER.error("Load config file failed", ex);
            }
        }
    }

    /**
     * Classes run from a directory: the files below it, named by their path relative to it.
     */
    private void loadDirectory(Path dir) throws ServiceException {
        // Files.walk also yields the root and subdirectories; the try-with-resources closes the
        // walk. Unlike the jar branch, any IOException here aborts the whole load.
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String fileName = dir.relativize(file).toString();
                if (matched(fileName)) {
                    try (InputStream fileInput = Files.newInputStream(file)) {
                        process(fileInput, fileName);
                    }
                }
            }
        } catch (IOException ex) {
            LOGGER.error("Load config file failed", ex);
            throw new ServiceException(ex);
        }
    }

    /**
     * Close errors are logged, not thrown, so one bad stream does not stop the entry loop.
     */
    private void closeInputStream(Closeable fileInput) {
        if (fileInput == null) {
            return;
        }
        try {
            fileInput.close();
        } catch (IOException ex) {
            LOGGER.error("FileInputStream close error", ex);
        }
    }
}
