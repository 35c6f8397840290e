package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.slice.SliceQueryBusiness;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

public final class SliceProxy {
    /**
     * Static facade only. SliceQueryBusiness is fetched from the Spring context on every call.
     */
    private SliceProxy() {
    }
    
    /**
     * querySliceUuid
     * @param sliceName sliceName
     * @param sourceHardPortName sourceHardPortName
     * @return String
     * @throws ServiceException e 
     */
    public static String querySliceUuid(String sliceName, String sourceHardPortName) throws ServiceException {
        // The lookup key is the slice name together with the source hard port name.
        return SpringContextHelper.getBean(SliceQueryBusiness.class).querySliceUuid(sliceName, sourceHardPortName);
    }

    /**
     * 根据slice的Uuid查询对应sliceId
     * @param sliceUuid sliceUuid
     * @return sliceId
     * @throws ServiceException e 
     */
    public static Integer querySliceId(String sliceUuid) throws ServiceException {
        // The result is a boxed Integer, so unboxing a null into an int would throw.
        return SpringContextHelper.getBean(SliceQueryBusiness.class).querySliceId(sliceUuid);
    }

}
