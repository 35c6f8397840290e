package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * Database Custom Exceptions
 */
public final class DBBaseException extends AbstractDataSourceBaseException {

    private static final long serialVersionUID = -8315866094946720851L;

    /**
     * Construction method
     */
    public DBBaseException() {
        super();
    }

    /**
     * 构造方法
     *
     * @param messageId messageId for exception
     * @param descArgs description arguments
     * @param reasonArgs reason arguments
     * @param detailArgs details arguments
     * @param adviceArgs advice arguments
     */
    public DBBaseException(String messageId, String[] descArgs, String[] reasonArgs, String[] detailArgs,
            String[] adviceArgs) {
        // All five values go to AbstractDataSourceBaseException unchanged. The class is final and
        // adds no state, so it differs from the parent only in type.
        super(messageId, descArgs, reasonArgs, detailArgs, adviceArgs);
    }

}
