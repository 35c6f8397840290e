/*
 * Validates an incoming request against one API operation by first rewriting regex patterns so
 * each is anchored with ^ and $, then running the library's RequestValidator backed by the custom
 * SwaggerSchemaValidator and the shared message resolver. Patterns are rewritten in the component
 * schemas of the OpenAPI model and in the parameter schemas of the operation. The rewrite changes
 * the passed models in place, so it has to run before validation. Calling it again leaves already
 * anchored patterns unchanged.
 */
package com.huawei.netmatrix.unicbb.swagger.validator;

import com.atlassian.oai.validator.interaction.request.RequestValidator;
import com.atlassian.oai.validator.model.ApiOperation;
import com.atlassian.oai.validator.model.Request;
import com.atlassian.oai.validator.report.LevelResolver;
import com.atlassian.oai.validator.report.ValidationReport;
import com.huawei.netmatrix.unicbb.swagger.validator.report.CunstomMessageResolver;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/** SwaggerRequestValidator :  swagger request 校验器。
 */
public final class SwaggerRequestValidator {

    /**
     * 自定义错误消息翻译处理器。
     */
    private static final CunstomMessageResolver CUNSTOM_MESSAGE_RESOLVER = new CunstomMessageResolver(
        LevelResolver.create().withLevel("validation.schema.additionalProperties", ValidationReport.Level.IGNORE).build()
    );

    /**
     * Only the static methods are used; the private constructor stops instances from being
     * created.
     */
    private SwaggerRequestValidator() {
        // 空函数
    }


    /**
     * validate：校验请求体。
     * @param request 请求体，不能为空
     * @param ao ApiOperation，不能为空
     * @param swagger openAPI，允许为空
     * @return ValidationReport
     */
    public static ValidationReport validate(final Request request, final ApiOperation ao, final OpenAPI swagger) {
        Objects.requireNonNull(request, "A request is required");
        Objects.requireNonNull(ao, "A apiOperation is required");
        // Anchoring runs before validation so that schemas serialized later by the schema
        // validator already carry the rewritten patterns; a null swagger is skipped.
        preHandle(swagger);
        preHandle(ao);
        // 使用自定义的schemaValidator和RequestValidator
        SwaggerSchemaValidator schemaValidator = new SwaggerSchemaValidator(swagger, CUNSTOM_MESSAGE_RESOLVER);
        // A fresh validator pair is built on each call with no extra custom validations, so the
        // definitions cached inside SwaggerSchemaValidator last only for this one call.
        RequestValidator requestValidator = new RequestValidator(
            schemaValidator, CUNSTOM_MESSAGE_RESOLVER, swagger, Collections.emptyList());
        return requestValidator.validateRequest(request, ao);
    }

    /**
     * 预处理swagger。
     * @param swagger openAPI
     */
    private static void preHandle(final OpenAPI swagger) {
        if (Objects.nonNull(swagger)
            && Objects.nonNull(swagger.getComponents())
            && Objects.nonNull(swagger.getComponents().getSchemas())) {
            doHandle(swagger.getComponents().getSchemas());
        }
    }

    /**
     * 预处理 接口。
     * @param ao ApiOperation
     */
    private static void preHandle(final ApiOperation ao) {
        // ao.getOperation() is used without a null check; only non-null parameters that have a
        // schema are touched.
        List<Parameter> parameters = ao.getOperation().getParameters();
        if (CollectionUtils.isNotEmpty(parameters)) {
            parameters.stream()
                .filter(p -> Objects.nonNull(p) && Objects.nonNull(p.getSchema()))
                .forEach(p -> {
                    String pattern = p.getSchema().getPattern();
                    if (StringUtils.isNotEmpty(pattern) && isNeedWapper(pattern)) {
                        p.getSchema().setPattern(dowapper(pattern));
                    }
                });
        }
    }

    /**
     * 是否需要^$包裹pattern。
     * @param pattern pattern，正则表达式
     * @return boolean
     */
    private static boolean isNeedWapper(final String pattern) {
        // True for a non-empty pattern that lacks either anchor, e.g. [0-9]+ becomes ^[0-9]+$
        // through dowapper. A pattern that already starts with ^ and ends with $ is left alone,
        // which lets repeated preprocessing run without changing it again.
        return StringUtils.isNotEmpty(pattern) && (!pattern.startsWith("^") || !pattern.endsWith("$"));
    }

    /**
     * ^$包裹pattern(正则表达式)。
     * @param pattern pattern，正则表达式
     * @return String
     */
    private static String dowapper(final String pattern) {
        return '^' + pattern + '$';
    }


    /**
     * 校验swagger schemas，处理schema中的pattern的^$。
     * @param schemas schemas
     */
    private static void doHandle(final Map<String, io.swagger.v3.oas.models.media.Schema> schemas) {
        // A null or empty map ends the recursion; the walk goes down only through each schema's
        // properties, not into array items or composed schemas.
        if (MapUtils.isNotEmpty(schemas)) {
            for (Map.Entry<String, io.swagger.v3.oas.models.media.Schema> entry : schemas.entrySet()) {
                if (isNeedWapper(entry.getValue().getPattern())) {
                    entry.getValue().setPattern(dowapper(entry.getValue().getPattern()));
                }
                doHandle(entry.getValue().getProperties());
            }
        }
    }
}
