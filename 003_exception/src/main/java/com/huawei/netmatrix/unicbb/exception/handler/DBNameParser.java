/*
 * Maps database instance names to display names read from db_funcname.properties files that the
 * deploy agent lists for the base service. A lazily created singleton loads them into a static
 * Properties cache on a one-shot worker thread and waits at most WAITTIME milliseconds. getDbName
 * triggers the load again whenever the cache is empty, looks up the lower-cased instance name, and
 * falls back to the framework's default DB name text. clearCache empties the cache so that the
 * next lookup reloads it.
 */
package com.huawei.netmatrix.unicbb.exception.handler;

import com.huawei.bsp.biz.common.util.DeployAgentUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.exception.util.InterfaceFuncNameParserUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public final class DBNameParser {

    private static final Logger LOGGER = LoggerFactory.getLogger(DBNameParser.class);

    private static final String DBBAME_RESOURCE_NAME = "db_funcname.properties";

    private static final String DEFAULT_DBNAME = "sdnobasecbb.dbname.default";

    /**
     * Milliseconds the caller blocks waiting for the load before giving up and logging.
     */
    private static final long WAITTIME = 3000;

    /**
     * Shared by all callers; the worker thread fills it and getDbName reads it.
     */
    private static final Properties DB_NAME_PROP = new Properties();

    private DBNameParser() {
        initCache();
    }

    public static DBNameParser getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Loads only while the cache is empty and builds a new single-thread pool on each attempt.
     * After a timeout the load may still finish later and fill the cache, because shutdown lets a
     * running task complete rather than stopping it.
     */
    public void initCache() {
        if (DB_NAME_PROP.isEmpty()) {
            FutureTask<String> futureTask = new FutureTask<>(new DBProperties());

            ExecutorService executorService = Executors.newFixedThreadPool(1, new ThreadFactory() {

                private final  AtomicInteger threadNumber = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable runn) {
                    Thread thread = new Thread(runn);
                    thread.setName("sdnbasecbb_loadDBProp_" + threadNumber.incrementAndGet());
                    thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                        @Override
                        public void uncaughtException(Thread thr, Throwable ex) {
                            LOGGER.error("Thread {} exctption {}", thr.getName(), ex.getMessage());
                        }
                    });
                    return thread;
                }
            });

            executorService.execute(futureTask);

            try {
                futureTask.get(WAITTIME, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException exp) {
                LOGGER.error("getdbname failed, Exception:", exp);
                // The interrupt flag is restored so that callers further up still see the
                // interruption.
                if (exp instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
            // Releases the pool thread once the task ends, whether the wait above succeeded or
            // timed out.
            executorService.shutdown();
        }

    }

    public void clearCache() {
        DB_NAME_PROP.clear();
    }

    /**
     * dbInstance must be non-null, since it is lower-cased directly. The handler calls this method
     * only when the exception's DB instance is set.
     */
    public String getDbName(String dbInstance) {
        initCache();
        String lang = DefaultEnvUtil.getOssLang();
        // Loaded keys are lower-cased using the English locale, so the instance is looked up the
        // same way.
        String key = dbInstance.toLowerCase(Locale.ENGLISH);
        if (DB_NAME_PROP.containsKey(key)) {
            return DB_NAME_PROP.getProperty(key);
        }
        // Unknown instances get the default DB name text rendered in the OSS language, with no
        // arguments.
        return ResourceHelper.getPropValues(null, DEFAULT_DBNAME, lang)[0];
    }

    /**
     * The holder class creates the instance on the first getInstance call; JVM class
     * initialization makes that creation run only once.
     */
    private static class SingletonHolder {
        private static final DBNameParser  INSTANCE = new DBNameParser();
    }

    static class DBProperties implements Callable<String> {
        @Override
        public String call() {
            // Environment values with defaults pick the tenant and stage whose deployed files are
            // listed.
            String projectName = InterfaceFuncNameParserUtil.getSystemEnv("TENANT_NAME", "NCE");
            String stageName = InterfaceFuncNameParserUtil.getSystemEnv("STAGE_NAME", "Product");
            String processType = "mcsdnbaseservice";
            String serviceName = "MCSDNBaseService";
            List<String> files = DeployAgentUtil.getFilesByFilterFromDeploy(projectName,
                    stageName, serviceName, processType);
            String lang = DefaultEnvUtil.getOssLang();
            // Only files for the current OSS language are kept, so display names come in that
            // language.
            List<String> dbFiles = getValidFiles(files, lang, DBNameParser.DBBAME_RESOURCE_NAME);

            if (CollectionUtils.isEmpty(dbFiles)) {
                LOGGER.warn("no db properties file");
                return Thread.currentThread().getName();
            }
            loadI18n(dbFiles);
            return Thread.currentThread().getName();
        }

        /**
         * Each path is NFKC-normalized before matching: it must end with the file name and contain
         * the language as a whole directory, so with language en a path ending
         * /en/db_funcname.properties is kept.
         */
        private List<String> getValidFiles(List<String> files, String language, String fileName) {
            List<String> result = new ArrayList<>();
            for (String file : files) {
                String normalizedFile = Normalizer.normalize(file,  Normalizer.Form.NFKC);
                if (normalizedFile.endsWith(fileName) && normalizedFile.contains(
                        File.separator + language + File.separator)) {
                    result.add(normalizedFile);
                }
            }
            return result;
        }

        private void loadI18n(List<String> files) {
            Properties loaded = new Properties();
            for (String file : files) {
                Properties propFile = new Properties();
                // On a read failure the error is logged and the loop moves on, merging whatever
                // this file's Properties already holds.
                try (BufferedReader br = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                    propFile.load(br);
                } catch (IOException e) {
                    LOGGER.error("OperationManager->open file {} failed.",
                            InterfaceFuncNameParserUtil.filterFileName(file));
                }

                // Keys are lower-cased with the English locale to match getDbName, and a later
                // file overwrites an earlier one with the same key.
                for (Object name : propFile.keySet()) {
                    String key = name.toString();
                    loaded.setProperty(key.toLowerCase(Locale.ENGLISH),
                            propFile.getProperty(key));
                }
            }
            // Files are merged into a local Properties first, then written to the shared cache in
            // one putAll after all of them are read.
            DBNameParser.DB_NAME_PROP.putAll(loaded);
        }
    }
}
