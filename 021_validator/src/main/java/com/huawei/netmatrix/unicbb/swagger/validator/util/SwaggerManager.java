/*
 * Loads every YAML file in a swagger directory under the application root and merges their "paths"
 * and "definitions" into the first file's tree. It parses the merged text into an OpenAPI model
 * and looks up operations by URL and HTTP method. The holder class builds one instance on the
 * first getInstance call, and the constructor does all the loading, so setSwaggerPath only takes
 * effect if called before that. If loading fails, the error is logged, swagger stays null and
 * every lookup returns empty.
 */
package com.huawei.netmatrix.unicbb.swagger.validator.util;

import com.atlassian.oai.validator.interaction.ApiOperationResolver;
import com.atlassian.oai.validator.model.ApiOperation;
import com.atlassian.oai.validator.model.ApiOperationMatch;
import com.atlassian.oai.validator.model.Request;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import io.swagger.parser.OpenAPIParser;
import io.swagger.util.Yaml;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.core.models.AuthorizationValue;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swagger管理类
 *
 */
public final class SwaggerManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SwaggerManager.class);
    private static final String FILE_SUFFIX_YAML = "yaml";

    /**
     * Relative to the application root, since getSwaggerDir prepends DefaultEnvUtil.getAppRoot();
     * a replacement path should start with a separator as this default does.
     */
    private static String swaggerPath = File.separator + "webapps" + File.separator + "ROOT"
        + File.separator + "WEB-INF" + File.separator + "classes" + File.separator + "swagger";

    /**
     * Set together with apiOperationResolver in parseYAML; both stay null when loading fails.
     */
    private OpenAPI swagger;
    private ApiOperationResolver apiOperationResolver;

    private SwaggerManager() {
        parseYAML();
    }

    public static SwaggerManager getInstance() {
        return SwaggerManagerBuilder.INSTANCE;
    }

    /**
     * 获取swagger路径
     *
     * @return swagger路径
     */
    public static String getSwaggerDir() {
        return DefaultEnvUtil.getAppRoot() + swaggerPath;
    }

    /**
     * 设置swagger路径
     *
     * @param path
     */
    public static void setSwaggerPath(String path) {
        swaggerPath = path;
    }

    /**
     * 根据接口的URL和方法类型获取对应接口定义
     *
     * @param url
     * @param method
     * @return
     */
    public Optional<ApiOperation> findMatchingApiOperation(String url, String method) {
        // A null model also means the resolver was never built, so this check keeps the next line
        // from dereferencing null.
        if (swagger == null) {
            return Optional.empty();
        }
        // Request.Method.valueOf needs the exact enum constant name, such as "GET"; "get" or an
        // unknown verb throws IllegalArgumentException, which is not caught here.
        ApiOperationMatch match = apiOperationResolver.findApiOperation(url, Request.Method.valueOf(method));
        if (!match.isPathFound()) {
            LOGGER.warn("No API path found that matches request");
            return Optional.empty();
        }
        // The path exists but has no operation for this method, for example a POST to a path that
        // only defines GET.
        if (!match.isOperationAllowed()) {
            LOGGER.warn("operation not allowed on path");
            return Optional.empty();
        }
        return Optional.of(match.getApiOperation());
    }

    public OpenAPI getSwagger() {
        return swagger;
    }

    private void parseYAML() {
        try {
            String swaggerAsString = mergeSwaggerFile();
            swagger = loadApi(swaggerAsString, null);
            apiOperationResolver = new ApiOperationResolver(swagger, null);
        } catch (ServiceException | IOException e) {
            // Both exceptions are caught, so the singleton is still created, with null fields.
            LOGGER.error("Parse swagger data failed.");
        }
    }

    private OpenAPI loadApi(String specUrlOrPayload, List<AuthorizationValue> auth) throws ServiceException {
        OpenAPIParser openAPIParser = new OpenAPIParser();
        ParseOptions options = new ParseOptions();
        // 解析引用
        options.setResolve(true);

        SwaggerParseResult result = openAPIParser.readContents(specUrlOrPayload, auth, options);
        if (result == null || result.getOpenAPI() == null) {
            throw new ServiceException("Unable to load API descriptor");
        }

        return result.getOpenAPI();
    }

    private String mergeSwaggerFile() throws IOException {
        String swaggerDirPath = getSwaggerDir();
        File swaggerDir = new File(swaggerDirPath);
        // Matching ignores case, so "api.YAML" is picked up but "api.yml" is not; listFiles
        // returns null for a missing directory, which isEmpty also treats as empty.
        File[] files = swaggerDir.listFiles((dir, name) -> StringUtils.endsWithIgnoreCase(name,
            FILE_SUFFIX_YAML));
        if (ArrayUtils.isEmpty(files)) {
            LOGGER.error("Swagger file is not exist or a service file: files is null or empty.");
            throw new IOException("Swagger file is not exist or a service file.");
        }

        ObjectMapper mapper = io.swagger.util.Yaml.mapper();
        // The first listed file is the base document; listFiles gives no ordering guarantee, so
        // which file supplies the top-level fields depends on the file system.
        String swaggerAsString = FileUtils.readFileToString(files[0], "UTF-8");
        ObjectNode mainNode = (ObjectNode) mapper.readTree(swaggerAsString);
        //定义paths节点
        ObjectNode pathsNode = new ObjectNode(new JsonNodeFactory(true));
        //定义definitions节点
        ObjectNode definitionsNode = new ObjectNode(new JsonNodeFactory(true));

        //解析paths,definitions
        JsonNode jsonNodePath = mainNode.get("paths");
        // A base file without paths, or with empty paths, gets the fresh empty node instead, so
        // the merge always has an object to write into.
        if (jsonNodePath != null && jsonNodePath.size() > 0) {
            pathsNode = (ObjectNode) jsonNodePath;
        }
        JsonNode jsonNodeDef = mainNode.get("definitions");
        if (jsonNodeDef != null && jsonNodeDef.size() > 0) {
            definitionsNode = (ObjectNode) jsonNodeDef;
        }

        //参数依次为目标节点，新的节点
        for (File file : files) {
            JsonNode childNode = mapper.readTree(file);
            if (null != childNode) {
                mergePaths(pathsNode, childNode);
                mergeDefinitions(definitionsNode, childNode);
            }
        }

        // replace adds the field when the base file lacked it.
        mainNode.replace("paths", pathsNode);
        mainNode.replace("definitions", definitionsNode);

        // Serialized as JSON text, which loadApi hands to the parser as the specification payload.
        return mainNode.toString();
    }

    /**
     * 合并definitions节点
     *
     * @param definitionsNode
     * @param childNode
     */
    private void mergeDefinitions(ObjectNode definitionsNode, JsonNode childNode) {
        JsonNode jsonNodeDef = childNode.get("definitions");
        if (jsonNodeDef != null && jsonNodeDef.size() > 0) {
            definitionsNode.setAll((ObjectNode) jsonNodeDef);
        }
    }

    /**
     * 合并paths节点
     *
     * @param pathsNode
     * @param childNode
     */
    private void mergePaths(ObjectNode pathsNode, JsonNode childNode) {
        JsonNode jsonNodePath = childNode.get("paths");
        if (jsonNodePath != null && jsonNodePath.size() > 0) {
            pathsNode.setAll((ObjectNode) jsonNodePath);
        }
    }

    /**
     * The JVM initializes this nested class only on first access, so INSTANCE is created once,
     * lazily and without explicit locking.
     */
    private static class SwaggerManagerBuilder {
        private static final SwaggerManager INSTANCE = new SwaggerManager();
    }
}
