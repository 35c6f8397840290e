/*
 * Builds exception parameter objects and batch exceptions with placeholder arguments, and logs and
 * rethrows errors taken from remote REST responses. A per-thread operation string is set through
 * setCurrentOperation or setCurrentOperationDirect. The factory methods read it into the first
 * argument array of the ExceptionArgs they create, so the operation must be set on the same thread
 * before they run. Nothing in this class removes the value, so it stays on the thread until it is
 * replaced. getBatchServiceException turns sub exceptions into SubOPException entries. It gets its
 * result by catching what ExceptionMgr.throwBatchOpServiceException throws.
 */
package com.huawei.netmatrix.unicbb.exception;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BadReqExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BatchOpExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.ParamData;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.RunTimeExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.The3rdExceptionParam;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;
import com.huawei.netmatrix.unicbb.util.rest.util.ResponseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异常参数生成管理类
 */
@SuppressWarnings("CatchParameter")
public final class ServiceExceptionMgr {

  private static final Logger LOGGER = LoggerFactory.getLogger(ServiceExceptionMgr.class);

  /**
   * Operation name for the current thread. Empty input never overwrites it, so a value set earlier
   * on the same thread stays until a non-empty one replaces it.
   */
  private static final ThreadLocal<String> CURRENT_OPERATION_TL = new ThreadLocal<>();

  private ServiceExceptionMgr() {

  }

  /**
   * 设置当前的操作方法（外部不做国际化）
   * 
   * @param operation 需要传入已经国际化的参数
   * 
   */
  public static void setCurrentOperationDirect(String operation) {
    // Null or empty input is ignored and any earlier value is kept.
    if (!StringUtils.isEmpty(operation)) {
      CURRENT_OPERATION_TL.set(operation);
    }
  }

  /**
   * Returns null when nothing has been set on this thread.
   */
  public static String getCurrentOperation() {
    return CURRENT_OPERATION_TL.get();
  }

  /**
   * 设置当前的操作方法，以"!"开头的参数视为已经国际化，直接使用（去掉"!"）
   * 
   * @param operation 传入参数可以是已经国际化的参数 也可以是未经国际化的参数，从i18n资源文件中获取国际化的参数
   * 
   */
  public static void setCurrentOperation(String operation) {
    if (StringUtils.isEmpty(operation)) {
      return;
    }
    // For example, "!Create link" is stored as "Create link" as given. Any other value is treated
    // as a message key and resolved through MessageUtil.
    if (operation.startsWith("!")) {
      CURRENT_OPERATION_TL.set(operation.substring(1));
    } else {
      CURRENT_OPERATION_TL.set(MessageUtil.getMessage(operation));
    }
  }

  /**
   * 将北向的异常透传。 检查控制器返回的结果，有异常时记录日志并抛出
   * 当httpcode 为 503 且错误码为 SERVICE.CONNECT.ERROR 时，转换为500，其他的不变
   * 
   * @param response 控制器的调用结果
   * @param url 调用的url
   * @param serviceName 服务名称
   * @throws ServiceException Exception information
   */
  public static void checkAndThrowServiceExceptionTrans(RestfulResponse response, String url,
    String serviceName) throws ServiceException {
    try {
      // A normal return means the response passed the check. Any ServiceException raised here is
      // logged below and rethrown as the same object.
      ResponseUtils.checkResonseAndThrowException(response);
    } catch (CommonServiceException e) {
      LOGGER.error("receive a common exception from other server and stack trace is {}",
        ExceptionUtil.getCallStack(e));
      // Reason and detail arguments are joined for the log, e.g. reason {"x"} and detail {"y"}
      // give "[x][y]".
      if (e.getExceptionArgs() != null) {
        String s = Arrays.toString(e.getExceptionArgs().getReasonArgs())
          + Arrays.toString(e.getExceptionArgs().getDetailArgs());
        LOGGER.error("and args of exception is {}", s);
      }
      // Only the pair of HTTP 503 and id SERVICE.CONNECT.ERROR is rewritten, to 500. The same
      // object is rethrown, so the caller sees the changed code, and every other code passes
      // through unchanged.
      if (e.getHttpCode() == 503 && "SERVICE.CONNECT.ERROR".equals(e.getId())) {
        e.setHttpCode(500);
      }
      throw e;
    } catch (ServiceException e) {
      // Other service exceptions are logged with their stack trace and rethrown without change.
      LOGGER.error("receive a exception from other server and stack trace is ", e);
      if (e.getExceptionArgs() != null) {
        String s = Arrays.toString(e.getExceptionArgs().getReasonArgs())
          + Arrays.toString(e.getExceptionArgs().getDetailArgs());
        LOGGER.error("and args of exception is {}", s);
      }
      throw e;
    }
  }

  /**
   * 参数非法异常
   * 
   * @param errorCode 错误码
   * @param errorMsg 错误信息
   * @param fieldNames 参数
   * @param values 值
   * @param args 入参（变化的描述）
   * @return BadReqExceptionParam
   * @throws ServiceException 异常基类
   */
  public static BadReqExceptionParam getBadReqExceptionParam(String errorCode, String errorMsg,
    String[] fieldNames, String[] values, ExceptionArgs args) throws ServiceException {
    // The lengths must match, because the loop below reads values at the same index as fieldNames.
    // A mismatch is passed to ExceptionMgr.throwRunTimeException with an internal-error parameter.
    // A null array fails on .length with a NullPointerException.
    if (fieldNames.length != values.length) {
      // 参数个数与参数值的个数不一致，参数错误。
      ExceptionMgr.throwRunTimeException(LOGGER,
        getRunTimeExceptionParam("getBadReqExceptionParam", "parameters.invalid",
          "internal error",
          new String[] {"getBadReqExceptionParam the number of fieldName and value is not equal"}));
    }
    BadReqExceptionParam para = new BadReqExceptionParam();
    int i = 0;
    List<ParamData> paraDataList = new ArrayList<>(fieldNames.length);
    // Pairs names and values by position, e.g. fieldNames {"name","vlan"} and values {"a","10"}
    // give the entries (name,a) and (vlan,10).
    for (String fieldname : fieldNames) {
      ParamData paramData = new ParamData(fieldname, values[i]);
      paraDataList.add(paramData);
      i++;
    }
    para.setParams(paraDataList);
    // Only the first pair feeds the placeholders. The first array holds the current operation and
    // the application name, and the third holds the first field name and its value. With empty
    // fieldNames and null args, no placeholder args are set.
    if (fieldNames.length != 0) {// 以第一个参数为主
      para.setPlaceholderArgs(new ExceptionArgs(new String[] {CURRENT_OPERATION_TL.get(),
          DefaultEnvUtil.getAppName()}, null, new String[] {fieldNames[0], values[0]}, null));
    }
    // Caller-supplied args replace the default built above, whether or not fieldNames was empty.
    if (args != null) { // 如果有传入自定义异常，以传入的自定义异常为主
      para.setPlaceholderArgs(args);
    }
    para.setErrCode(errorCode);
    para.setErrMsg(errorMsg);
    return para;
  }

  /**
   * 打包非法异常
   * 
   * @param opName 调用的方法名
   * @param errorCode 错误码
   * @param errorMsg 错误信息
   * @return RunTimeExceptionParam
   */
  public static RunTimeExceptionParam getRunTimeExceptionParam(String opName, String errorCode,
    String errorMsg) {
    // A null current operation becomes "" here. The targets overload below passes it through as
    // null instead.
    RunTimeExceptionParam para = new RunTimeExceptionParam(opName, errorCode, errorMsg);
    // 原因
    // 当前操作CURRENT_OPERATION_TL 失败:内部错误
    ExceptionArgs args = new ExceptionArgs(
      new String[] {CURRENT_OPERATION_TL.get() == null ? "" : CURRENT_OPERATION_TL.get()},
      new String[] {DefaultEnvUtil.getAppName()}, new String[] {DefaultEnvUtil.getAppName()},
      null);
    para.setPlaceholderArgs(args);
    return para;
  }

  /**
   * 打包非法异常
   * 
   * @param opName 调用的方法名
   * @param errorCode 错误码
   * @param errorMsg 错误信息
   * @param targets 详情
   * @return RunTimeExceptionParam
   */
  public static RunTimeExceptionParam getRunTimeExceptionParam(String opName, String errorCode,
    String errorMsg, String[] targets) {
    RunTimeExceptionParam para = new RunTimeExceptionParam(opName, errorCode, errorMsg);
    // 原因
    // 当前操作CURRENT_OPERATION_TL 失败:内部错误
    ExceptionArgs args = new ExceptionArgs(new String[] {CURRENT_OPERATION_TL.get()},
      new String[] {DefaultEnvUtil.getAppName()}, targets, targets);
    para.setPlaceholderArgs(args);
    return para;
  }

  /**
   * 打包非法异常
   * 
   * @param opName 调用的方法名
   * @param errorCode 错误码
   * @param errorMsg 错误信息
   * @param args 入参
   * @return RunTimeExceptionParam
   */
  public static RunTimeExceptionParam getRunTimeExceptionParam(String opName, String errorCode,
    String errorMsg, ExceptionArgs args) {
    RunTimeExceptionParam para = new RunTimeExceptionParam(opName, errorCode, errorMsg);
    // Null args leaves the parameter without placeholder args. This overload does not read the
    // thread-local operation.
    if (args != null) {
      para.setPlaceholderArgs(args);
    }
    return para;
  }

  /**
   * 第三方功能调用异常
   * 
   * @param the3rdName 第三方名字
   * @param errorCode 错误码
   * @param errorMsg 错误信息
   * @param ex Exception information
   * @return The3rdExceptionParam
   */
  public static The3rdExceptionParam get3rdExceptionParam(String the3rdName, String errorCode,
    String errorMsg, Throwable ex) {
    // Only the code, message, third-party name and cause are set, with no placeholder args.
    The3rdExceptionParam para = new The3rdExceptionParam(errorCode, errorMsg);
    para.setThe3rdName(the3rdName);
    para.setE(ex);
    return para;
  }

  /**
   * 第三方功能调用异常
   * 
   * @param the3rdName 第三方名字
   * @param errorCode 错误码
   * @param details 错误信息
   * @param ex Exception information
   * @return The3rdExceptionParam
   */
  public static The3rdExceptionParam get3rdExceptionParam(String the3rdName, String errorCode,
    String[] details, Throwable ex) {
    // The message is left empty, and the caller's details go into the third argument array beside
    // the current operation and application name.
    The3rdExceptionParam para = new The3rdExceptionParam(errorCode, "");
    para.setThe3rdName(the3rdName);
    para.setE(ex);
    ExceptionArgs args = new ExceptionArgs(new String[] {CURRENT_OPERATION_TL.get()},
      new String[] {DefaultEnvUtil.getAppName()}, details, null);
    para.setPlaceholderArgs(args);
    return para;
  }

  /**
   * 将子异常汇总为批量操作异常
   * 
   * @param errCode errCode
   * @param errMsg the message of error
   * @param args args
   * @param exceptions the exception of sub
   * @param threadNames 子异常对应的线程名字
   * @return ServiceException
   */
  public static ServiceException getBatchServiceException(String errCode, String errMsg,
    ExceptionArgs args, List<ServiceException> exceptions, List<String> threadNames) {
    // An empty list or a size mismatch returns null instead of an exception, so callers must check
    // for null. Null lists throw a NullPointerException here.
    if (exceptions.isEmpty()) {
      LOGGER.error("the number of sub exception is zero");
      return null;
    }
    if (exceptions.size() != threadNames.size()) {
      LOGGER.error("the number of sub exception{} is not equal the thread names{}",
        exceptions.size(), threadNames.size());
      return null;
    }
    List<SubOPException> subOPExceptions = new ArrayList<>(exceptions.size());
    int i = 0;
    // The counter i pairs each exception with the thread name at the same position.
    for (ServiceException se : exceptions) {
      SubOPException subException = new SubOPException(se.getId(), se.getMessage());
      if (se.getExceptionArgs() != null) {
        subException.setExceptionArgs(se.getExceptionArgs());
      }
      subException.setObjName(threadNames.get(i++));
      subOPExceptions.add(subException);
      // 默认透传，北向异常沿用其自身的设置，远程调用超时的系统错误不透传
      subException.setTransparent(true);
      if (se instanceof CommonServiceException) {
        subException.setTransparent(((CommonServiceException) se).getTransparent());
      } else if (se instanceof SubOPException) {
        subException.setTransparent(((SubOPException) se).getTransparent());
      } else if (se.getHttpCode() == 408
        && se.getId().equals("framwork.remote.SystemError")) {
        subException.setTransparent(false);
      }
    }
    BatchOpExceptionParam batchOpExceptionParam = new BatchOpExceptionParam("", errCode, errMsg);
    batchOpExceptionParam.setPlaceholderArgs(args);
    batchOpExceptionParam.setSubopExceptionList(subOPExceptions);
    ServiceException serviceException = null;
    try {
      // The batch exception is obtained by letting ExceptionMgr throw it and catching it. If that
      // call returns without throwing, this method returns null.
      ExceptionMgr.throwBatchOpServiceException(LOGGER, batchOpExceptionParam);
    } catch (ServiceException se) {
      serviceException = se;
    }
    return serviceException;
  }

}
