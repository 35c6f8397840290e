/*
 * Checks HTTP request parameters against rules loaded from JSON before the request reaches the
 * rest of the chain. init loads a default rule set from the classpath root and a module rule set
 * named by an init parameter into two maps held by the handler. doFilter rejects oversized bodies,
 * wraps the request, collects parameters through ParaParser, looks up the rules for the method and
 * URL, and asks the handler to verify them. A rejected request gets a JSON error body from
 * writeResponse and never reaches the chain. destroy empties both rule maps.
 */
package com.huawei.netmatrix.unicbb.security.paraverify;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.netmatrix.unicbb.security.paraverify.constant.ErrorCodeConstants;
import com.huawei.netmatrix.unicbb.security.paraverify.constant.ParaVerifyConstants;
import com.huawei.netmatrix.unicbb.security.paraverify.handler.ParaVerifyCfgObjHandler;
import com.huawei.netmatrix.unicbb.security.paraverify.handler.ParaVerifyHandler;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ErrorMessageObj;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyFilterData;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;
import com.huawei.netmatrix.unicbb.security.paraverify.parser.ParaCfgFileParser;
import com.huawei.netmatrix.unicbb.security.paraverify.parser.ParaParser;
import com.huawei.netmatrix.unicbb.util.context.BodyReaderHttpServletRequestWrapper;
import com.huawei.netmatrix.unicbb.util.thread.context.SysContextInfoThreadLocal;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ParaVerifyFilter implements Filter {

    /**
     * Init-parameter key whose value names the module configuration parsed in init after the
     * default file.
     */
    private static final String MODULE_NAME = "moduleName";
    /**
     * 20 MB, i.e. 20 * 1024 * 1024 = 20971520 bytes, compared with the declared Content-Length and
     * with the bytes read, since a chunked body declares none.
     */
    private static final int MAX_LENGTH = 20 * 1024 * 1024;

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
    }

    /**
     * Owns the default and module rule maps, which init fills and destroy clears, so the
     * verification in doFilter depends on init having run.
     */
    private final ParaVerifyHandler paraVerifyHandler = ParaVerifyHandler.getInstance();
    private final ParaParser paraParser = ParaParser.getInstance();
    private final ParaCfgFileParser paraCfgFileParser = ParaCfgFileParser.getInstance();

    /**
     * The default file is read first inside try-with-resources; an IOException is only logged, so
     * the filter still starts and the module step still runs.
     */
    @Override
    public void init(FilterConfig filterConfig) {
        //1.parse common paraverify.json from the classpath root
        try (InputStream in = ParaVerifyFilter.class.getResourceAsStream("/" + ParaVerifyConstants.FILE_NAME)) {
            paraCfgFileParser.parseFile(in, paraVerifyHandler.getParaVerifyDefaultCfgData());
        } catch (IOException e) {
            log.error("input stream catch an exception.");
        }

        //2.parse the module's config named by the filter init parameter
        String moduleName = filterConfig.getInitParameter(MODULE_NAME);
        paraCfgFileParser.parseFile(moduleName, paraVerifyHandler.getParaVerifyCfgData());
    }

    /**
     * Order matters: the declared length is checked before any body bytes are read, and the
     * wrapper's read limit catches bodies that declare no length. Only a request that passes
     * parameter parsing and rule verification is forwarded, and it goes on as the wrapper, not the
     * original request.
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        // Non-HTTP requests skip every check, because the casts below would fail on them.
        if (Objects.isNull(request) || !(request instanceof HttpServletRequest)) {
            chain.doFilter(request, response);
            return;
        }
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // Set before any early return, so the thread-local context is filled even for rejected
        // requests.
        SysContextInfoThreadLocal.setSysContextInfo(httpRequest);
        // limit request size
        int len = request.getContentLength();
        if (len > MAX_LENGTH) {
            log.error("The length of request is beyond the limit 20M。");
            writeResponse(httpResponse, buildOutSizeVerifyData());
            return;
        }
        // The same wrapper instance goes to the parser and then down the chain, so later filters
        // see the request the checks were run on.
        BodyReaderHttpServletRequestWrapper requestWrapper = new BodyReaderHttpServletRequestWrapper(httpRequest, MAX_LENGTH);
        if (requestWrapper.isOverLength()) {
            log.error("The length of request is beyond the limit 20M。");
            writeResponse(httpResponse, buildOutSizeVerifyData());
            return;
        }

        Map<String, List<Object>> transferResponse = new HashMap<>();
        // An httpCode of -1 marks "no error detail yet"; processUnknownParams tests for a value of
        // 0 or more to see whether the parser filled one in.
        ErrorMessageObj errorMessageObj = new ErrorMessageObj(-1, 0, null, null);
        //3.parse http and url para
        if (!paraParser.putAllReqParaList(requestWrapper, transferResponse, errorMessageObj)) {
            processUnknownParams(httpResponse, errorMessageObj);
            return;
        }
        // Only a leading "/rest/" is replaced, so "/rest/v1/users" is matched against rules
        // written for "/v1/users". getRequestURI excludes the query string.
        String reqURL = httpRequest.getRequestURI().replaceFirst("^/rest/", "/");
        List<ParaVerifyObj> cfgObjList = ParaVerifyCfgObjHandler.getParaVerifyCfgObj(paraVerifyHandler.getParaVerifyCfgData(),
                httpRequest.getMethod(), reqURL);

        //4.para's security check
        if (!paraVerifyHandler.verifyParaList(transferResponse, cfgObjList, errorMessageObj)) {
            log.error("doFilter verifyParaList is not valid.");
            writeResponse(httpResponse, buildParaVerifyFilterData(errorMessageObj));
            return;
        }
        // Set only on the success path, just before the request is forwarded.
        httpResponse.setHeader("Cache-Control", "no-cache, no-store, max-age=0");
        chain.doFilter(requestWrapper, response);
    }

    /**
     * Fixed 400 reply shared by both size checks.
     */
    private ParaVerifyFilterData buildOutSizeVerifyData() {
        ParaVerifyFilterData paraVerifyFilterData = new ParaVerifyFilterData();
        paraVerifyFilterData.setErrCode(ErrorCodeConstants.ERRORCODE_PARA_ERR);
        paraVerifyFilterData.setHttpCode(400);
        paraVerifyFilterData.setMsg("The length of request is beyond the limit 20M.");
        paraVerifyFilterData.setResourceKey("");
        return paraVerifyFilterData;
    }

    /**
     * Copies the verifier's error fields one-to-one into the reply object.
     */
    private ParaVerifyFilterData buildParaVerifyFilterData(ErrorMessageObj errorMessageObj) {
        ParaVerifyFilterData paraVerifyFilterData = new ParaVerifyFilterData();
        paraVerifyFilterData.setErrCode(errorMessageObj.getErrCode());
        paraVerifyFilterData.setHttpCode(errorMessageObj.getHttpCode());
        paraVerifyFilterData.setMsg(errorMessageObj.getMsg());
        paraVerifyFilterData.setResourceKey(errorMessageObj.getResourceKey());
        return paraVerifyFilterData;
    }

    /**
     * If the parser left httpCode at -1, a generic 400 with the parameter error code and a blank
     * message is sent. Otherwise the parser's own code, status and message are used.
     */
    private void processUnknownParams(HttpServletResponse httpResponse, ErrorMessageObj errorMessageObj) {
        log.error("getReqParaList failed, unknown parameters in url");
        ParaVerifyFilterData paraVerifyFilterData = new ParaVerifyFilterData();
        paraVerifyFilterData.setResourceKey("");
        if (errorMessageObj.getHttpCode() >= 0) {
            paraVerifyFilterData.setErrCode(errorMessageObj.getErrCode());
            paraVerifyFilterData.setHttpCode(errorMessageObj.getHttpCode());
            paraVerifyFilterData.setMsg(errorMessageObj.getMsg());
        } else {
            paraVerifyFilterData.setErrCode(ErrorCodeConstants.ERRORCODE_PARA_ERR);
            paraVerifyFilterData.setHttpCode(400);
            paraVerifyFilterData.setMsg("");
        }
        writeResponse(httpResponse, paraVerifyFilterData);
    }

    /**
     * Clears both rule maps, so no rules remain until init loads them again.
     */
    @Override
    public void destroy() {
        paraVerifyHandler.getParaVerifyCfgData().clear();
        paraVerifyHandler.getParaVerifyDefaultCfgData().clear();
    }

    /**
     * Sets the status first, then sets the content type and charset before the writer is taken, so
     * they apply to the body.
     */
    private void writeResponse(HttpServletResponse httpResponse, ParaVerifyFilterData paraVerifyFilterData) {
        httpResponse.setStatus(paraVerifyFilterData.getHttpCode());
        httpResponse.setContentType("application/json");
        httpResponse.setCharacterEncoding("UTF-8");

        if (null != paraVerifyFilterData.getResourceKey()) {
            // The OSS locale from DefaultEnvUtil, not the request, chooses the language of the
            // message.
            Locale locale = DefaultEnvUtil.getOssLocale();

            String keyName = MessageUtil.getMessage(paraVerifyFilterData.getResourceKey(), locale);

            // A lookup result equal to the key wrapped in '!', for example "!name!" for the key
            // "name", counts as no translation, and the existing msg is kept. Any other result
            // replaces msg.
            paraVerifyFilterData.setMsg(("!" + paraVerifyFilterData.getResourceKey() + "!").equals(keyName)
                    ? paraVerifyFilterData.getMsg() : keyName);
        }
        // The body is built by string concatenation: the error code is quoted as the exceptionId
        // string, and msg is the only element of descArgs.
        String data = "{\"exceptionId\":\"" + paraVerifyFilterData.getErrCode()
                + "\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\",\"descArgs\":[\""
                + paraVerifyFilterData.getMsg()
                + "\"],\"reasonArgs\":null,\"detailArgs\":null,\"adviceArgs\":null}";

        // The writer is closed after the single append. An IOException is only logged, and the
        // status set above stays in place.
        try (PrintWriter pw = httpResponse.getWriter()) {
            pw.append(data);
        } catch (IOException e) {
            log.warn("write Response error.");
        }
    }
}
