package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * Interaction with external custom exceptions, internal exceptions for daily operations
 */
public final class InteractionBaseException extends AbstractInteractionBaseException {
    private static final long serialVersionUID = 4686018028937933956L;

    /**
     * Construction method
     */
    public InteractionBaseException() {
        super();
    }

    /**
     * Construction method
     *
     * @param errorCode errorCode for exception
     * @param descArgs description arguments
     * @param reasonArgs reason arguments
     * @param detailArgs details arguments
     * @param adviceArgs advice arguments
     */
    public InteractionBaseException(String errorCode, String[] descArgs, String[] reasonArgs, String[] detailArgs,
            String[] adviceArgs) {
        // Arrays go to AbstractInteractionBaseException unchanged. Final and stateless, it differs
        // from InteractionNginxBaseException only in type and in being final.
        super(errorCode, descArgs, reasonArgs, detailArgs, adviceArgs);
    }

}
