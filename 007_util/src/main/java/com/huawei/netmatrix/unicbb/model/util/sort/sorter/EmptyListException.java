/*
 * Checked exception signalling that no key names could be obtained; DefaultSorter catches it from
 * a key generator and then skips the field.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.sorter;

/**
 * 空列表异常<br>
 */
public class EmptyListException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     *列表为空的异常
     */
    public EmptyListException() {
        super("");
    }
    
    /**
     * 异常
     * @param msg String异常信息
     */
    public EmptyListException(String msg) {
        super(msg);
    }
    
}
