/*
 * Contract for sorting an object graph, optionally guided by a reference object with matching
 * fields.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.sorter;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface Sorter {
    
    //排序
    public void sort(Object data) throws ServiceException;
    
    public void sort(Object data, Object regular) throws ServiceException;

}
