/*
 * Aspect base that, when a matched join point throws a ServiceException, changes that exception in
 * place and rethrows it. Subclasses supply the pointcut through actionPoint. A DSOE fulfillment
 * child error with exactly one child is first collapsed into that child. The generic DSOE reason
 * is then replaced with a multiple-errors text. Last, the first reason of the exception and of
 * each sub exception gets the admin label prefix when none of its reasons matches controller-error
 * text. The collapse changes the id to the child's id, so the later DSOE reason step is skipped
 * unless the child has the same id.
 */
package com.huawei.netmatrix.unicbb.exception.aspect;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.aspectj.lang.annotation.AfterThrowing;

public abstract class AbstractAdjustArgsAspect {
  /**
   * Exception id that turns on both DSOE-specific adjustments.
   */
  static final String DSOE_FULFILLMENT_CHILD_ERROR =
    "dsoemanagementservice.fulfillment.child_error";

  /**
   * Chinese and English substrings of controller errors. A reason containing any of them is
   * treated as coming from a controller and gets no prefix.
   */
  static final List<String> CTRL_REASON_LIST =
    Arrays.asList("请求控制器报错", "The client request error", "控制器响应超时",
      "The response of the controller timed out", "控制器连接失败", "The controller failed to respond",
      "该业务在控制器上不存在", "The service does not exist on the controller");

  private String adminNode;

  public abstract void actionPoint();

  private void setAdminNodeFromCustomerConfig() {
    adminNode = "NCE-Super: ";
  }

  /**
   * 异常发生的处理
   * 
   * @param ex Exception class
   * @throws ServiceException NBI统一异常类
   */
  @AfterThrowing(pointcut = "actionPoint()", throwing = "ex")
  public void afterThrow(ServiceException ex) throws ServiceException {
    // Must run before adjustExceptionReason, which reads adminNode. Without it the concatenation
    // would prefix the reason with "null".
    setAdminNodeFromCustomerConfig();
    adjustDsoeErrorLayer(ex);
    adjustDsoeErrorReason(ex);
    adjustExceptionReason(ex);
    // Rethrows the same object, so the caller receives the modified exception.
    throw ex;
  }

  /**
   * 判断来自超节点/SSMH
   * 
   * @param se Exception obj
   * @return boolean
   */
  protected boolean isSuperException(ServiceException se) {
    // No reason args counts as a super-node exception. The callers' isNotEmpty checks then keep
    // any prefix from being added.
    if (ArrayUtils.isEmpty(se.getExceptionArgs().getReasonArgs())) {
      return true;
    }
    for (String reason : se.getExceptionArgs().getReasonArgs()) {
      // For example, "An error occurred when the X controller responds." matches by its start and
      // end and returns false.
      if (reason.contains("控制器返回失败")
        || (reason.startsWith("An error occurred when the") && reason.endsWith("controller responds."))) {
        return false;
      }
      for (String ctrlReason : CTRL_REASON_LIST) {
        if (reason.contains(ctrlReason)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * 调整原因内含来自超节点错误
   * 
   * @param se Exception class
   */
  private void adjustExceptionReason(ServiceException se) {
    // 调整原因内含来自超节点框架错误
    String[] reason = se.getExceptionArgs().getReasonArgs();
    // The first reason is edited in place and set back, e.g. "Task failed" becomes adminNode +
    // "Task failed".
    if (isSuperException(se) && ArrayUtils.isNotEmpty(reason)) {
      reason[0] = adminNode + reason[0];
      se.getExceptionArgs().setReasonArgs(reason);
    }
    // 处理子异常
    if (se instanceof CommonServiceException) {
      CommonServiceException common = (CommonServiceException) se;
      transferSubException(common.getSubopExceptionList());
    } else if (se instanceof AbstractBaseException) {
      AbstractBaseException abstractBaseException = (AbstractBaseException) se;
      transferSubException(abstractBaseException.getSubExceptions());
    }
  }

  /**
   * 转换子异常
   * 
   * @param subExceptionList 子异常列表
   */
  private void transferSubException(List<? extends ServiceException> subExceptionList) {
    // A null list is treated as empty.
    for (ServiceException se : CollectionUtils.emptyIfNull(subExceptionList)) {
      // 调整原因内含来自超节点框架错误
      String[] reason = se.getExceptionArgs().getReasonArgs();
      if (isSuperException(se) && ArrayUtils.isNotEmpty(reason)) {
        reason[0] = adminNode + reason[0];
        se.getExceptionArgs().setReasonArgs(reason);
      }
    }
  }

  /**
   * 调整DSOE返回的下层子异常
   * 
   * @param se 异常
   */
  private void adjustDsoeErrorReason(ServiceException se) {
    // Any other id leaves the reason untouched.
    if (!DSOE_FULFILLMENT_CHILD_ERROR.equals(se.getId())) {
      return;
    }
    String[] reason = se.getExceptionArgs().getReasonArgs();
    // The Chinese and English generic lower-layer texts each map to their own multiple-errors
    // text. Any other first reason is left as is.
    if ("下层服务处理失败。".equals(reason[0])) {
      reason[0] = "本次操作涉及多个错误，请查看子错误详情";
    }
    if ("Lower-layer service processing failed".equals(reason[0])) {
      reason[0] = "There are many errors，please check the detailed errors.";
    }
  }

  /**
   * 调整DSOE只返回一个错误时需要把子错误返回，以看到具体的错误原因
   * 
   * @param se 异常
   */
  private void adjustDsoeErrorLayer(ServiceException se) {
    if (!DSOE_FULFILLMENT_CHILD_ERROR.equals(se.getId())) {
      return;
    }

    // With exactly one child, the parent takes the child's id, args and HTTP code and drops the
    // list. Zero or several children leave it unchanged.
    if (se instanceof CommonServiceException) {
      CommonServiceException common = (CommonServiceException) se;
      List<SubOPException> subList = common.getSubopExceptionList();
      if (subList.size() == 1) {
        SubOPException sub = subList.get(0);
        common.setId(sub.getId());
        common.setExceptionArgs(sub.getExceptionArgs());
        common.setSubopExceptionList(null);
        common.setHttpCode(sub.getHttpCode());
      }
    } else if (se instanceof AbstractBaseException) {
      // Same collapse for AbstractBaseException, which copies the service name instead of the HTTP
      // code.
      AbstractBaseException abstractBaseException = (AbstractBaseException) se;
      List<? extends AbstractBaseException> subList = abstractBaseException.getSubExceptions();
      if (subList.size() == 1) {
        AbstractBaseException sub = subList.get(0);
        abstractBaseException.setId(sub.getId());
        abstractBaseException.setExceptionArgs(sub.getExceptionArgs());
        abstractBaseException.setExceptionServiceName(sub.getExceptionServiceName());
        abstractBaseException.setSubExceptions(null);
      }
    }
  }

}
