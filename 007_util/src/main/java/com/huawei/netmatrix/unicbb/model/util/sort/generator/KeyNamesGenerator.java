/*
 * Contract for choosing the key names that a sort compares elements by.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.generator;

import com.huawei.netmatrix.unicbb.model.util.sort.sorter.EmptyListException;

public interface KeyNamesGenerator {
    String[] getCommonKeyNames(Object data) throws EmptyListException;
}
