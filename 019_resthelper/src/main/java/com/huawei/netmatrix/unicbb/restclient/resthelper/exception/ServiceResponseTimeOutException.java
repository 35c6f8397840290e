/*
 * Timeout for a remote call; it only pairs a fixed error code with the URL and leaves the rest to
 * the base constructor.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.exception;

public class ServiceResponseTimeOutException extends AbstractServiceInteractionBaseException
{
    private static final long serialVersionUID = 3514581668081231423L;
    
    private static final String TIME_OUT =  "framework.client.EXPIRED";
    
    public ServiceResponseTimeOutException(final String url)
    {
        super(TIME_OUT, url);
    }
    
}
