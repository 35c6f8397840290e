/*
 * Chooses the container wrapper for a SortContext by the runtime type of its data. Arrays get a
 * SortArrayWrapper and List instances get a SortListWrapper. Any other data, a null context or
 * null data yields null, so callers must check the result. One shared instance is reached through
 * getInstance.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.container.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortContainerWrapper;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortContainerWrapperFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Title: 排序工作类工厂.
 * @Description: 提供针对数组及列表的排序工作类创建方法.
 */
public final class SortContainerWrapperFactoryImpl implements SortContainerWrapperFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(SortContainerWrapperFactoryImpl.class);


    private SortContainerWrapperFactoryImpl() {
    }
    
    /**
     * 获取单例
     */
    public static SortContainerWrapperFactoryImpl getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 创建排序工作类.
     * 
     * @param ctx 排序类需要的全部信息.
     * @return 数据既不是数组也不是列表时返回null.
     */
    @Override
    public SortContainerWrapper create(SortContext ctx) throws ServiceException {
    	
    	if (null == ctx || null == ctx.getData()) {
    		return null;
    	}
    	
        // Arrays are tested first; an array is never a List, so the order of the two checks does
        // not change the result.
        if (ctx.getData().getClass().isArray()) {
            return new SortArrayWrapper(ctx);
        }
        
        if (ctx.getData() instanceof List) {
        	return new SortListWrapper(ctx);
        }
        
        LOGGER.warn("Field {} is neither an array nor List", ctx.getData().getClass());

        return null;
    }
    
    /**
     * 获取单例
     */
    private static class LazyHolder {
        /**
         * The JVM initializes this holder class once, on the first getInstance call, so the
         * factory is built lazily and only once.
         */
        private static final SortContainerWrapperFactoryImpl INSTANCE = new SortContainerWrapperFactoryImpl();
    }
}
