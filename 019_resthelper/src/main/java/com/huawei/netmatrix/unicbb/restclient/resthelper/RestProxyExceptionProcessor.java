/*
 * Turns a REST response into either the response itself or a thrown exception. dealResponse passes
 * successful statuses straight through. For other statuses it logs and hands the response to the
 * shared printer, then tries to read the body as structured exception data. Usable data is
 * rethrown as a CommonServiceException carrying the remote error id, arguments, sub-errors and the
 * current trace id. When the body is absent or not usable, it falls back to a generic
 * ServiceReturnErrorException.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.handler.BaseExceptionResponseHelper;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.model.InvokeParams;
import com.huawei.netmatrix.unicbb.exception.util.ComonServiceExceptionUtil;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnErrorException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnNullException;
import com.huawei.netmatrix.unicbb.util.adapterframe.AdapterMethod;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.servicetrace.TraceIDUtil;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RestProxyExceptionProcessor {

  private static final Logger LOGGER = LoggerFactory.getLogger(RestProxyExceptionProcessor.class);

  private static final RestProxyExceptionProcessor INSTANCE = new RestProxyExceptionProcessor();

  private RestProxyExceptionProcessor() {
  }

  public static RestProxyExceptionProcessor getInstance() {
    return INSTANCE;
  }

  @AdapterMethod
  public RestfulResponse dealResponse(String method, String uri, RestfulResponse response)
      throws ServiceException {
    // A null response ends here with ServiceReturnNullException, so every later step may
    // dereference it.
    dealWithNullResponse(response, uri);

    if (HttpCode.isSucess(response.getStatus())) {
      return response;
    }

    if (LOGGER.isErrorEnabled()) {
      LOGGER.error("{},{},, response status:{}", method, uri, response.getStatus());
    }

    // The printer is only given responses with a non-success status here.
    RestfulProxy.getPrinter().afterMsg(method, uri, response);

    if (response.getResponseContent() == null) {
      throw new ServiceReturnErrorException(method, uri, response);
    }

    // Bodies with this marker are first passed to the framework helper; if that call returns
    // normally, the generic parsing below still runs.
    if (response.getResponseContent().contains("exception_framework2_0")) {
      BaseExceptionResponseHelper.checkBaseExceptionResponse(response, new InvokeParams());
    }

    try {
      CommonExceptionData data =
          JsonUtil.fromJson(response.getResponseContent(), CommonExceptionData.class);
      // Without an exception id, or when the type marks a framework-level exception, the remote
      // error is not passed on as is; the caller gets the generic error with the raw response.
      if (Objects.isNull(data) || Objects.isNull(data.getExceptionId()) ||
          "ROA_EXFRAME_EXCEPTION".equals(data.getExceptionType())) {
        throw new ServiceReturnErrorException(method, uri, response);
      }
      LOGGER.error("Transparent send ServiceException.");
      // The remote exception id and HTTP status are kept, so callers see the same error the remote
      // service reported; subErrInfo is always empty here.
      throw buildTransExcp(data, "", response.getStatus());
    } catch (IllegalArgumentException e) {
      throw new ServiceReturnErrorException(method, uri, response);
    }
  }

  private CommonServiceException
      buildTransExcp(CommonExceptionData exceptionData, String subErrInfo, int httpCode) {
    String transErrCode = exceptionData.getExceptionId();

    String[] desc = exceptionData.getDescArgs();
    String[] reason = exceptionData.getReasonArgs();
    String[] detail = exceptionData.getDetailArgs();
    String[] advice = exceptionData.getAdviceArgs();
    String data = exceptionData.getData();

    LOGGER.error("throwTransExcp:transparentTransmission:true, transErrCode: {}", transErrCode);

    CommonServiceException exception =
        new CommonServiceException(data, subErrInfo, transErrCode, httpCode);

    exception.setErrorParas(exceptionData.getErrorParas());
    ExceptionArgs args = new ExceptionArgs(desc, reason, detail, advice);
    List<SubOPException> subOPExceptions =
        ComonServiceExceptionUtil.transferSubData2SubExcp(exceptionData);
    exception.setTranPara(args, subOPExceptions);
    // The trace id comes from the calling context, not from the response.
    exception.setTraceID(TraceIDUtil.getTraceIDFromContext());
    return exception;
  }

  private void dealWithNullResponse(RestfulResponse response, String uri) throws ServiceException {
    if (Objects.isNull(response)) {
      throw new ServiceReturnNullException(uri);
    }
  }
}
