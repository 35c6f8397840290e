package com.huawei.netmatrix.unicbb.swagger.validator.model;

import com.huawei.netmatrix.unicbb.swagger.validator.constants.Constants;
import com.huawei.netmatrix.unicbb.swagger.validator.model.modelutils.RequestBodyParser;
import com.huawei.netmatrix.unicbb.swagger.validator.provider.inf.IMessageBodyWriter;

import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Request<br/>
 *
 */
public final class Request {
    /** 常量2 */
    private static final int NUM_TWO = 2;

    /**
     * header,query,path,formdata的合集
     */
    private final Map<String, Map<String, List<String>>> nonBody = new HashMap<>();

    /**
     * header,query,path,formdata的元数据
     */
    private final Map<String, Parameter> parameterMeta = new HashMap<>();

    /**
     * body消息体
     */
    private Object body;

    /**
     * RequestBody
     */
    private RequestBody requestBody;

    /**
     * @return the requestBody
     */
    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * @param requestBody
     *            the requestBody to set
     */
    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * get path data
     *
     * @param path
     *            data path
     * @return path data
     */
    Optional<Object> get(String path) {
        // A path may come wrapped in braces: "{query.limit}" becomes "query.limit". Without braces
        // substringBetween yields null and the whole path is used.
        String subPath = StringUtils.substringBetween(path, "{", "}");

        subPath = StringUtils.isEmpty(subPath) ? path : subPath;

        String[] pathes = StringUtils.split(subPath, '.');

        // A leading "body" in any case selects the message body. Any other first segment is taken
        // as a parameter location such as query or header.
        if (Constants.BODY.equalsIgnoreCase(pathes[0])) {
            return RequestBodyParser.getBody(body, pathes);
        } else {
            return getNonBody(pathes);
        }
    }

    /**
     * header,query,path,formdata的合集
     *
     * @return the nonBody
     */
    Map<String, Map<String, List<String>>> getNonBody() {
        return nonBody;
    }

    private Optional<Object> getNonBody(String[] pathes) {
        int length = pathes.length;

        // One segment returns the whole name-to-values map of that location. The location is
        // lowercased to match the constants used as keys by put.
        if (length == 1) {
            return Optional.ofNullable(nonBody.get(pathes[0].toLowerCase(Locale.ENGLISH)));
        }

        if (length == NUM_TWO) {
            List<String> values = getNonBody(pathes[0], pathes[1]);

            if (values.isEmpty()) {
                return Optional.empty();
            }

            // 不是数组，找第一个值，即返回String
            Parameter parameter = parameterMeta.get(pathes[1].toLowerCase(Locale.ENGLISH));

            // Array parameters yield the whole value list, others only the first value: ["1","2"]
            // gives "1".
            if (parameter.getSchema().getType().equalsIgnoreCase("array")) {
                return Optional.of(values);
            } else {
                return Optional.ofNullable(values.get(0));
            }
        }

        // Three or more segments are not resolved for non-body locations.
        return Optional.empty();
    }

    /**
     * Names match case-insensitively. An unknown location or name yields an empty list, never
     * null.
     */
    private List<String> getNonBody(String in, String name) {
        Map<String, List<String>> params = nonBody.get(in.toLowerCase(Locale.ENGLISH));

        if (MapUtils.isNotEmpty(params)) {
            List<String> values = params.get(name.toLowerCase(Locale.ENGLISH));

            if (CollectionUtils.isNotEmpty(values)) {
                return values;
            }
        }

        return Collections.emptyList();
    }

    private void put(String in, String name, List<String> values) {
        // Null or empty values are ignored, so no empty entry is created for the name.
        if (CollectionUtils.isEmpty(values)) {
            return;
        }

        List<String> valueList;
        String nameLowerCase = name.toLowerCase(Locale.ENGLISH);

        // Repeated puts append rather than replace: query("a",["1"]) then query("a",["2"]) leaves
        // ["1","2"].
        if (nonBody.containsKey(in)) {
            Map<String, List<String>> params = nonBody.get(in);

            if (params.containsKey(nameLowerCase)) {
                valueList = params.get(nameLowerCase);
            } else {
                valueList = new ArrayList<>();

                params.put(nameLowerCase, valueList);
            }
        } else {
            valueList = new ArrayList<>();

            Map<String, List<String>> params = new HashMap<>();

            params.put(nameLowerCase, valueList);

            nonBody.put(in, params);
        }

        valueList.addAll(values);
    }

    /**
     * header
     *
     * @param name
     *            header name
     * @param values
     *            header value
     */
    void header(String name, List<String> values) {
        put(Constants.HEADER, name, values);
    }

    /**
     * get header
     *
     * @param name
     *            header name
     * @return header value
     */
    List<String> header(String name) {
        return getNonBody(Constants.HEADER, name);
    }

    /**
     * query
     *
     * @param name
     *            query name
     * @param values
     *            query value
     */
    void query(String name, List<String> values) {
        put(Constants.QUERY, name, values);
    }

    /**
     * get query
     *
     * @param name
     *            query name
     * @return query value
     */
    List<String> query(String name) {
        return getNonBody(Constants.QUERY, name);
    }

    /**
     * path
     *
     * @param name
     *            path name
     * @param values
     *            path value
     */
    void path(String name, List<String> values) {
        put(Constants.PATH, name, values);
    }

    /**
     * get path
     *
     * @param name
     *            path name
     * @return path value
     */
    List<String> path(String name) {
        return getNonBody(Constants.PATH, name);
    }

    /**
     * form data
     *
     * @param name
     *            form data name
     * @param values
     *            form data value
     */
    void formData(String name, List<String> values) {
        put(Constants.FORMDATA, name, values);
    }

    /**
     * get form data
     *
     * @param name
     *            form data name
     * @return form data value
     */
    List<String> formData(String name) {
        return getNonBody(Constants.FORMDATA, name);
    }

    /**
     * 设置request body
     *
     * @param requestBody
     *            request body
     * @param reqBody
     *            RequestBody
     */
    void setBody(Object requestBody, RequestBody reqBody) {
        this.body = requestBody;
        this.requestBody = reqBody;
    }

    /**
     * @return the body
     */
    public Object getBody() {
        return body;
    }

    /**
     * @param writer
     *            IMessageBodyWriter
     * @return body string
     */
    Optional<String> bodyString(IMessageBodyWriter writer) {
        // A null body yields empty without calling the writer; a writer returning null also yields
        // empty.
        if (body != null) {
            return Optional.ofNullable(writer.writerTo(body, requestBody));
        }

        return Optional.empty();
    }

    /**
     * header,query,path,formdata元数据
     *
     * @param paramName
     *            name
     * @param meta
     *            元数据
     */
    void setParameterMeta(String paramName, Parameter meta) {
        // Lowercased to match the lookup in getNonBody.
        parameterMeta.put(paramName.toLowerCase(Locale.ENGLISH), meta);
    }
}
