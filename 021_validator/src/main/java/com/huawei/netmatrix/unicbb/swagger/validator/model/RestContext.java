package com.huawei.netmatrix.unicbb.swagger.validator.model;

import com.atlassian.oai.validator.model.ApiOperation;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.swagger.validator.constants.Constants;
import com.huawei.netmatrix.unicbb.swagger.validator.provider.BodyProviderFactory;
import com.huawei.netmatrix.unicbb.swagger.validator.provider.inf.IMessageBodyWriter;

import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.MapUtils;

/**
 * 校验过程中的上下文<br/>
 *
 */
public class RestContext implements RestContextParser {

    /**
     * HttpContext<br/>
     */
    private HttpContext httpContext;

    /**
     * Request<br/>
     */
    private Request request = new Request();

    /**
     * 校验过程需要被共享的上下文<br/>
     */
    private Map<Long, Map<String, Object>> threadProcess = new ConcurrentHashMap<>();

    /**
     * 响应消息<br/>
     */
    private String rsp;

    /**
     * 接口定义<br/>
     */
    private ApiOperation restMeta;

    /**
     * lock
     */
    private final Lock lock = new ReentrantLock();

    /**
     * 默认构造方法<br/>
     */
    public RestContext() {
    }

    /**
     * 复制构造方法<br/>
     *
     * @param restContext
     *            上下文
     */
    public RestContext(RestContext restContext) {
        // The copy shares the same Request object, so parameters or a body set through either
        // context are seen by both.
        this.httpContext = restContext.httpContext;
        this.request = restContext.request;
        this.restMeta = restContext.restMeta;

        // Per-thread process data and the response start empty for the copy.
        this.threadProcess = new ConcurrentHashMap<>();
        this.rsp = null;
    }

    /**
     * get request data
     *
     * @param path
     *            data path
     * @return request data
     */
    public Optional<Object> get(String path) {
        return request.get(path);
    }

    /**
     * header
     *
     * @param name
     *            header name
     * @param values
     *            header value
     */
    public void header(String name, List<String> values) {
        request.header(name, values);
    }

    /**
     * get header
     *
     * @param name
     *            header name
     * @return header value
     */
    public List<String> header(String name) {
        return request.header(name);
    }

    /**
     * query
     *
     * @param name
     *            query name
     * @param values
     *            query value
     */
    public void query(String name, List<String> values) {
        request.query(name, values);
    }

    /**
     * get query
     *
     * @param name
     *            query name
     * @return query value
     */
    public List<String> query(String name) {
        return request.query(name);
    }

    /**
     * path
     *
     * @param name
     *            path name
     * @param values
     *            path value
     */
    public void path(String name, List<String> values) {
        request.path(name, values);
    }

    /**
     * get path
     *
     * @param name
     *            path name
     * @return path value
     */
    public List<String> path(String name) {
        return request.path(name);
    }

    /**
     * form data
     *
     * @param name
     *            form data name
     * @param values
     *            form data value
     */
    public void formData(String name, List<String> values) {
        request.formData(name, values);
    }

    /**
     * get form data
     *
     * @param name
     *            form data name
     * @return form data value
     */
    public List<String> formData(String name) {
        return request.formData(name);
    }

    /**
     * 获取请求body消息体
     *
     * @return 获取请求body消息体
     */
    @Override
    public Object body() {
        return request.getBody();
    }

    /**
     * 设置请求body消息体
     *
     * @param body
     *            请求body消息体
     * @param requestBody
     *            RequestBody
     */
    public void body(Object body, RequestBody requestBody) {
        request.setBody(body, requestBody);
    }

    /**
     * header,query,path,formdata元数据
     *
     * @param paramName
     *            name
     * @param meta
     *            元数据
     */
    public void parameterMeta(String paramName, Parameter meta) {
        request.setParameterMeta(paramName, meta);
    }

    /**
     * get process
     *
     * @param key
     *            process key
     * @return process
     */
    public Object process(String key) {
        // Returns null for an unknown key; the first call from a thread creates that thread's
        // empty map.
        return getCurrentThreadProcess().get(key);
    }

    /**
     * @param key
     *            key
     * @param process
     *            process to set
     */
    @Override
    public void process(String key, Object process) {
        getCurrentThreadProcess().put(key, process);
    }

    /**
     * 获取当前线程的上下文
     *
     * @return 上下文
     */
    private Map<String, Object> getCurrentThreadProcess() {
        // Process maps are keyed by thread id, so each thread keeps separate process values within
        // one context. The lock covers creation of a missing map; a map found by the first lookup
        // is returned directly.
        Map<String, Object> process = threadProcess.get(Thread.currentThread().getId());

        try {
            lock.lock();
            if (null == process) {
                process = new HashMap<>();

                threadProcess.put(Thread.currentThread().getId(), process);
            }
        } finally {
            lock.unlock();
        }

        return process;
    }

    /**
     * @return the httpContext
     */
    @Override
    public HttpContext getHttpContext() {
        return httpContext;
    }

    /**
     * @param httpContext
     *            the httpContext to set
     */
    public void setHttpContext(HttpContext httpContext) {
        this.httpContext = httpContext;
    }

    /**
     * 响应消息<br/>
     *
     * @return the rsp
     */
    public String response() {
        return rsp;
    }

    /**
     * @param response
     *            the rsp to set
     */
    @Override
    public void response(String response) {
        this.rsp = response;
    }

    /**
     * 接口定义<br/>
     *
     * @return the restMeta
     */
    public ApiOperation getRestMeta() {
        return restMeta;
    }

    /**
     * @param restMeta
     *            the restMeta to set
     */
    public void setRestMeta(ApiOperation restMeta) {
        this.restMeta = restMeta;
    }

    /**
     * @return Optional<String>
     *
     */
    public Optional<String> bodyString() {
        // Requires the operation metadata to be set and to declare a request body. Media types are
        // tried in declaration order, and the first one with a registered writer serializes the
        // body.
        LinkedHashMap<String, MediaType> consumes = restMeta.getOperation().getRequestBody().getContent();

        if (MapUtils.isNotEmpty(consumes)) {
            for (Map.Entry<String, MediaType> consume : consumes.entrySet()) {
                // the content map is keyed by the media type name
                Optional<IMessageBodyWriter> writer = BodyProviderFactory.getInstance()
                        .getMessageBodyWriter(consume.getKey());

                if (writer.isPresent()) {
                    return request.bodyString(writer.get());
                }
            }
        }

        // Used when no declared media type has a writer: a non-null body is rendered with
        // String.valueOf, and a null body yields empty.
        Object body = body();
        // null丢弃
        return (body == null ? Optional.empty() : Optional.ofNullable(String.valueOf(body)));
    }

    /**
     * to map
     *
     * @return map
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        // The result holds the header, query, path and formdata maps by their constant names.
        // These inner maps belong to the Request, so changing them changes the context.
        map.putAll(request.getNonBody());

        Object body = body();

        // The body key is only present when a body is set.
        if (body != null) {
            map.put(Constants.BODY, body);
        }

        // The current thread's live process map is stored, so later process calls from this thread
        // show up in the returned map.
        map.put(Constants.PROCESS, getCurrentThreadProcess());

        return map;
    }
}
