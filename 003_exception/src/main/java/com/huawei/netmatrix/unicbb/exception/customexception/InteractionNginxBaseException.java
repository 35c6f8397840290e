package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * Interaction with external custom exceptions, nginx level exception reporting
 *
 */
public class InteractionNginxBaseException extends  AbstractInteractionBaseException{
    private static final long serialVersionUID = -2583346158439267108L;

    /**
     * Construction method
     */
    public InteractionNginxBaseException() {
        super();
    }

    /**
     * Construction method
     *
     * @param messageId messageId for exception
     * @param descArgs description arguments
     * @param reasonArgs reason arguments
     * @param detailArgs details arguments
     * @param adviceArgs advice arguments
     */
    public InteractionNginxBaseException(String messageId, String[] descArgs, String[] reasonArgs, String[] detailArgs,
            String[] adviceArgs) {
        // Same parameters and parent as InteractionBaseException, but this class is not final and
        // may be subclassed.
        super(messageId, descArgs, reasonArgs, detailArgs, adviceArgs);
    }
}
