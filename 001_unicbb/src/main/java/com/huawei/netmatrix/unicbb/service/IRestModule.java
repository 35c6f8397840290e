/*
 * Module that registers its IResource list with the ROA REST framework on start and removes the
 * same entries on stop, by overriding the IBaseModule hooks. Both passes skip null entries and
 * entries whose URI is null or empty, so they cover the same resources. A failure for one resource
 * is logged and the loop moves on to the next.
 */
package com.huawei.netmatrix.unicbb.service;

import com.huawei.bsp.roa.ROA;
import com.huawei.bsp.roa.exception.DuplicateServiceException;
import com.huawei.bsp.roa.exception.IllegalServiceException;
import com.huawei.bsp.roa.exception.NotExistServiceException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRestModule extends IBaseModule {
    private static final Logger LOGGER = LoggerFactory.getLogger(IRestModule.class);

    /**
     * Starts empty, so a module started without setRestResList registers nothing.
     */
    private List<IResource<?>> restResList = new ArrayList<>();

    @Override
    protected void doStart() {
        // Overriding replaces the base method's log line; registration then runs before init.
        registerRestResource();
    }

    @Override
    protected void doStop() {
        unRegisterRestResource();
    }

    public final void setRestResList(List<IResource<?>> restResList) {
        // The list is stored as given, so changes made to it between start and stop change what is
        // removed.
        this.restResList = restResList;
    }

    protected final void registerRestResource() {
        // add rest resource
        for (IResource<?> res : restResList) {
            if (res == null) {
                continue;
            }
            String resPath = res.getResUri();
            if (resPath == null || resPath.isEmpty()) {
                continue;
            }

            try {
                ROA.addRestfulService(res);
                LOGGER.info("regRestService uri:{}", resPath);
            } catch (IllegalServiceException | DuplicateServiceException e) {
                // Only these two exception types are caught; the failing resource stays
                // unregistered while the rest continue.
                LOGGER.error("addRestfulService error: {}", res.getClass().getName(), e);
            }
        }
    }

    protected final void unRegisterRestResource() {
        for (IResource<?> res : restResList) {
            if (res == null) {
                continue;
            }

            String resPath = res.getResUri();
            if (resPath == null || resPath.isEmpty()) {
                continue;
            }

            try {
                ROA.removeRestfulService(res);
                LOGGER.info("unRegRestService uri:{}", resPath);
            } catch (IllegalServiceException | NotExistServiceException e) {
                LOGGER.error("removeRestfulService error: {}", res.getClass().getName(), e);
            }
        }
    }

    @Override
    protected void init() {
        LOGGER.info("Init rest module.");
    }

    @Override
    protected void destroy() {
        LOGGER.info("Destory rest module.");
    }
}
