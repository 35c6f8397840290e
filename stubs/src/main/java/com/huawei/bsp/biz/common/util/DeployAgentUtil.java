/*
 * Stand-in for the platform's deploy agent: lists the files deployed for a tenant, stage,
 * service and process type. They are the regular files under
 * <unicbb.deploy.dir>/<tenant>/<stage>/<service>/<processType>/ (default deploy dir:
 * <app root>/deploy); none there gives an empty list.
 */
package com.huawei.bsp.biz.common.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DeployAgentUtil {
    private DeployAgentUtil() {
    }

    public static List<String> getFilesByFilterFromDeploy(String tenant, String stage, String serviceName,
            String processType) {
        String root = System.getProperty("unicbb.deploy.dir", DefaultEnvUtil.getAppRoot() + "/deploy");
        Path dir = Paths.get(root, tenant, stage, serviceName, processType);
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).map(path -> path.toAbsolutePath().toString()).sorted()
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
