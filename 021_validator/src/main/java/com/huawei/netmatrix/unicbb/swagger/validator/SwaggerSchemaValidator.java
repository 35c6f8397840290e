/*
 * Validates a single request value against a Swagger schema with the json-schema validator from
 * the Swagger 2.0 library. doValidate serializes the schema to JSON and tags it with $schema.
 * Unless the resolver ignores that check, it forbids additional properties. It embeds the
 * component schemas under components.schemas so references resolve, and initDefinitions builds
 * that definitions tree once per instance and caches it. The value text becomes a JSON tree
 * through type-aware quoting and null stripping. Each processing message is then mapped through
 * toValidationReport and getMessage into resolver-built messages, while parse, processing and I/O
 * failures become single-message reports instead of exceptions.
 */
package com.huawei.netmatrix.unicbb.swagger.validator;

import com.atlassian.oai.validator.report.MessageResolver;
import com.atlassian.oai.validator.report.ValidationReport;
import com.atlassian.oai.validator.schema.CustomDateTimeFormatter;
import com.atlassian.oai.validator.schema.SchemaValidator;
import com.atlassian.oai.validator.schema.SwaggerV20Library;
import com.atlassian.oai.validator.util.StringUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ListProcessingReport;
import com.github.fge.jsonschema.core.report.ProcessingMessage;
import com.huawei.netmatrix.unicbb.util.string.StringUtil;

import io.swagger.util.Json;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.DateTimeSchema;
import io.swagger.v3.oas.models.media.Schema;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * SwaggerSchemaValidator :  requestBody swagger schema 校验器。
 */
public class SwaggerSchemaValidator extends SchemaValidator {

    private static final String ADDITIONAL_PROPERTIES_FIELD = "additionalProperties";

    private static final String DISCRIMINATOR_FIELD = "discriminator";

    private static final String COMPONENTS_FIELD = "components";

    private static final String SCHEMAS_FIELD = "schemas";

    private static final String SCHEMA_REF_FIELD = "$schema";

    private final OpenAPI swagger;

    private final MessageResolver messageResolver;

    /**
     * Component schemas as a JSON tree, built lazily on the first validation and reused by later
     * calls on this instance; it is not rebuilt if the swagger model changes afterwards.
     */
    private JsonNode definitions;


    /**
     * SwaggerSchemaValidator。
     * @param swagger openAPI，允许为空
     * @param messageResolver 翻译处理器，不允许为空
     */
    public SwaggerSchemaValidator(final OpenAPI swagger, final MessageResolver messageResolver) {
        super(swagger, messageResolver);
        this.swagger = swagger;
        this.messageResolver = Objects.requireNonNull(messageResolver, "A message resolver is required");
    }


    @Override
    public ValidationReport validate(final String value, final Schema schema, final String keyPrefix) {
        // keyPrefix is ignored; every value goes straight to doValidate.
        return doValidate(value, schema);
    }

    private void initDefinitions() throws IOException {
        if (definitions == null) {
            // A null swagger or missing components gives an empty object, so only the passed
            // schema itself is available to validation.
            definitions = swagger == null || swagger.getComponents() == null
                ? Json.mapper().createObjectNode()
                : Json.mapper().readTree(Json.pretty(swagger.getComponents().getSchemas()));
            // Only top-level definitions get additionalProperties false, and only when that check
            // is enabled and the definition sets neither additionalProperties nor discriminator;
            // the cast assumes every definition is a JSON object.
            definitions.forEach(node -> {
                if (additionalPropertiesValidationEnabled()
                   // 带discriminator标识的schema不追加additionalProperties
                   && !node.has(ADDITIONAL_PROPERTIES_FIELD) && !node.has(DISCRIMINATOR_FIELD)) {
                    ObjectNode object = (ObjectNode) node;
                    object.set(ADDITIONAL_PROPERTIES_FIELD, BooleanNode.getFalse());
                }
            });
        }
    }

    private ValidationReport doValidate (final String value, final Object schema) {
        // With no schema there is nothing to check, so an empty report is returned.
        if (schema == null) {
            return ValidationReport.empty();
        } else {
            try {
                JsonNode schemaObject = Json.mapper().readTree(Json.pretty(schema));
                ObjectNode objectNode = (ObjectNode)schemaObject;
                objectNode.put(SCHEMA_REF_FIELD, "https://openapis.org/specification/versions/2.0#");
                if (this.additionalPropertiesValidationEnabled()) {
                    // Overwrites any additionalProperties already on the root schema, so unknown
                    // top-level fields fail whenever the check is enabled.
                    objectNode.set(ADDITIONAL_PROPERTIES_FIELD, BooleanNode.getFalse());
                }

                this.initDefinitions();
                // Definitions go under components.schemas inside this schema document so that
                // pointers such as #/components/schemas/Name resolve locally; the cached node is
                // attached by reference, and putObject replaces any existing components key.
                objectNode.putObject(COMPONENTS_FIELD).set(SCHEMAS_FIELD, this.definitions);
                String chkValue = StringUtils.requireNonEmpty(value, "A value is required");
                // Deep mode (true) collects all failures instead of stopping at the first one; the
                // cast assumes the library returns a ListProcessingReport.
                ListProcessingReport processingReport = (ListProcessingReport) SwaggerV20Library
                    .schemaFactory()
                    .getJsonSchema(schemaObject)
                    .validate(this.swaggerModel2JsonNode(chkValue, (Schema)schema), true);
                if (processingReport != null && !processingReport.isSuccess()) {
                    Stream<ProcessingMessage> stream = StreamSupport.stream(processingReport.spliterator(), false);
                    // Each processing message becomes its own report, and the reports are merged
                    // into one, starting from an empty report.
                    return stream
                        .map((pm) -> toValidationReport(pm, null))
                        .reduce(ValidationReport.empty(), ValidationReport::merge);
                } else {
                    return ValidationReport.empty();
                }
            } catch (JsonParseException parseExeception) {
                // Value text that is not valid JSON after normalisation, such as a malformed
                // object body, is reported as invalidJson; this catch must stay before the
                // IOException one because JsonParseException is a subclass of it.
                return ValidationReport
                    .singleton(
                        this.messageResolver.get("validation.schema.invalidJson",
                            parseExeception.getMessage()));
            } catch (ProcessingException processingException) {
                // Schema processing failures are reported under the keyword processingError
                // instead of the message's own keyword.
                return this.toValidationReport(processingException.getProcessingMessage(), "processingError");
            } catch (IOException ioe) {
                return ValidationReport
                    .singleton(this.messageResolver
                        .get("validation.schema.unknownError", ioe.getMessage()));
            }
        }
    }

    private JsonNode swaggerModel2JsonNode(final String value, final Schema schema) throws IOException {
        // The schema type decides how the text becomes JSON: date-time and string values go
        // through wrapQuote, number and integer values stay raw when numeric, and any other or
        // missing type (object, array, boolean) is parsed as is. The DateTimeSchema test comes
        // first because such schemas also have type string.
        String normalisedValue = value;
        if (schema instanceof DateTimeSchema) {
            normalisedValue = normaliseDateTime(value);
        } else if (!"string".equalsIgnoreCase(schema.getType())) {
            if ("number".equalsIgnoreCase(schema.getType()) || "integer".equalsIgnoreCase(schema.getType())) {
                normalisedValue = normaliseNumber(value);
            }
        } else {
            normalisedValue = StringUtil.wrapQuote(value, "\"");
        }

        return this.removeNullValuesFromTree(Json.mapper().readTree(normalisedValue));
    }

    private String normaliseNumber(final String value) {
        try {
            // Numeric text such as 42 or 1.5e3 stays unquoted so it parses as a JSON number; text
            // like abc is passed to wrapQuote instead of being parsed bare.
            Double.parseDouble(value);
            return value;
        } catch (NumberFormatException e) {
            return StringUtil.wrapQuote(value, "\"");
        }
    }

    private String normaliseDateTime(final String dateTime) {
        String formatedDateTime = dateTime;
        try {
            // Text the RFC 3339 formatter accepts is rewritten with second precision and a literal
            // Z, dropping any fraction of a second; otherwise the original text is kept, and both
            // paths end in wrapQuote.
            LocalDateTime rfc3339dt = LocalDateTime.parse(dateTime, CustomDateTimeFormatter.getRFC3339Formatter());
            formatedDateTime = rfc3339dt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
        } catch (DateTimeParseException e) {
            return StringUtil.wrapQuote(formatedDateTime, "\"");
        }
        return StringUtil.wrapQuote(formatedDateTime, "\"");
    }

    private boolean additionalPropertiesValidationEnabled() {
        // Enabled unless the message resolver ignores the additionalProperties key; it controls
        // both the root flag and the flag added to each definition.
        return !this.messageResolver.isIgnored("validation.schema.additionalProperties");
    }

    private JsonNode removeNullValuesFromTree(final JsonNode jsonNode) {
        // Works on a deep copy so the parsed input is left unchanged, and walks the tree with an
        // explicit stack instead of recursion. Null fields and null array elements are removed at
        // any depth, so {"a":null} validates as {} and a required a is then reported as missing.
        JsonNode rst = jsonNode.deepCopy();
        Deque<JsonNode> toCleanNodes = new ArrayDeque<>();
        toCleanNodes.push(rst);

        while (!toCleanNodes.isEmpty()) {
            JsonNode node = toCleanNodes.pop();
            if (node.isObject()) {
                this.removeNullValuesFromObjectNode(toCleanNodes, node);
            } else if (node.isArray()) {
                this.removeNullValuesFromArrayNode(toCleanNodes, node);
            }
        }
        return rst;
    }

    private void removeNullValuesFromArrayNode(final Deque<JsonNode> toCleanNodes, final JsonNode node) {
        Iterator<JsonNode> elements = node.elements();

        while(elements.hasNext()) {
            JsonNode elem = elements.next();
            // Nulls are removed through the iterator so the ongoing loop is not disturbed; only
            // objects and arrays are pushed, because scalars hold nothing to clean.
            if (elem.isNull()) {
                elements.remove();
            } else if (elem.isObject() || elem.isArray()) {
                toCleanNodes.push(elem);
            }
        }

    }

    private void removeNullValuesFromObjectNode(final Deque<JsonNode> toCleanNodes, final JsonNode node) {
        Iterator<Map.Entry<String, JsonNode>> fields = node.fields();

        while(fields.hasNext()) {
            JsonNode field = fields.next().getValue();
            if (field.isNull()) {
                fields.remove();
            } else if (field.isObject() || field.isArray()) {
                toCleanNodes.push(field);
            }
        }

    }

    private ValidationReport toValidationReport(final ProcessingMessage processingMessage,
        final String keywordOverride) {
        List<ValidationReport.Message> messages = new ArrayList<>();
        JsonNode messageNode = processingMessage.asJson();
        // Composite failures carry a reports object; each sub-report under each key becomes its
        // own message, with text of the form key: Message.
        if (messageNode.has("reports")) {
            JsonNode reports = messageNode.get("reports");
            reports.fields()
                .forEachRemaining((field) ->
                    field.getValue()
                        .elements()
                        .forEachRemaining((report) -> {
                                String msg = field.getKey() + ": "
                                    + org.springframework.util.StringUtils.capitalize(
                                            report.get("message").textValue());
                                messages.add(this.getMessage(report, msg, keywordOverride));
                            }
                        )
                );
        } else {
            messages.add(this.getMessage(messageNode,
                    org.springframework.util.StringUtils.capitalize(processingMessage.getMessage()),
                    keywordOverride));
        }

        return ValidationReport.from(messages);
    }

    private ValidationReport.Message getMessage(final JsonNode messageNode, final String message,
            final String keywordOverride) {
        List<String> failParameterNames = new ArrayList<>();
        // The keyword comes from the override when one is given, else from the message's keyword
        // field, forming keys such as validation.schema.required; the instance pointer defaults to
        // empty.
        String validationKeyword = keywordOverride != null ? keywordOverride : messageNode.get("keyword").textValue();
        String pointer = messageNode.has("instance") ? messageNode.get("instance").get("pointer").textValue() : "";
        // A required failure lists missing names, each joined to the pointer: pointer /user with
        // missing id and name gives /user/id and /user/name, and at the root (empty pointer)
        // missing id gives /id; other failures name only the pointer.
        if (messageNode.has("missing")) {
            messageNode.get("missing")
                .iterator()
                .forEachRemaining((field) ->
                    failParameterNames.add(pointer + "/" + field.textValue())
                );
        } else {
            failParameterNames.add(pointer);
        }

        // The resolver builds the final message from the keyword key, the capitalised text and the
        // failing parameter names.
        return this.messageResolver
            .create("validation.schema." + validationKeyword,
                org.springframework.util.StringUtils.capitalize(message),
                failParameterNames.toArray(new String[0]));
    }

}
