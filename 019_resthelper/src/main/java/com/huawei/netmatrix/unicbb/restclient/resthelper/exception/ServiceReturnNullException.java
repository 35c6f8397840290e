/*
 * Carries only a fixed error code and the URL; the shared base constructor records the URI and
 * derives the service name from it.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.exception;

/**
 * 远程接口返回NULL导致反序列化异常
 *
 */
public class ServiceReturnNullException extends AbstractServiceInteractionBaseException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 调用远程接口返回异常使用的错误码.
     */
    private static final String RESPONSE_NULL =  "otherservice.return.null";
    
    public ServiceReturnNullException(final String url)
    {
        super(RESPONSE_NULL, url);
    }
}
