/*
 * Base for failed calls to another service: each constructor hands an error id up to the parent,
 * records the called URL as the invoke URI, then maps that URL to a service name and uses it to
 * fill the detail and advice arguments.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.exception;

import com.huawei.netmatrix.unicbb.exception.customexception.AbstractInteractionBaseException;
import com.huawei.netmatrix.unicbb.exception.model.ExceptionArgs;
import com.huawei.netmatrix.unicbb.restclient.resthelper.urlhelper.ServiceNameParser;

public class AbstractServiceInteractionBaseException extends AbstractInteractionBaseException
{
    private static final long serialVersionUID = 1L;

    /**
     * 
     * @param id
     * @param url
     * @param args
     */
    public AbstractServiceInteractionBaseException(final String id, final String url, final ExceptionArgs args)
    {
        super(id, args.getDescArgs(), args.getReasonArgs(), args.getDetailArgs(), args.getAdviceArgs());
        super.setInvokeURI(url);
        
        setCommonArgs(url);
    }
    
    public AbstractServiceInteractionBaseException(final String id, final String url)
    {
        // The casts pick the parent constructor that takes four String arrays; all four start out
        // null.
        super(id, (String[]) null, (String[]) null, (String[]) null, (String[]) null);
        super.setInvokeURI(url);
        
        setCommonArgs(url);
    }
    
    private void setCommonArgs(final String url)
    {
        String serviceName = ServiceNameParser.getInstance().getMappedServiceName(url);
        super.setInvokeServiceName(serviceName);

        // Index 0 holds the URL and index 1 the mapped service name.
        String[] detailArgs = new String[] {url, serviceName};
        super.getExceptionArgs().setDetailArgs(detailArgs);
        
        String[] adviceArgs = new String[] {serviceName};
        super.getExceptionArgs().setAdviceArgs(adviceArgs);
    }
}
