/*
 * Registers a list of configuration items with the paracfg configuration endpoint, sending one
 * POST per item and retrying the whole list until every item succeeds or the attempts run out.
 * callRestfulInterface waits first, then repeatedly calls register(), which walks the list in
 * order and stops at the first item that fails. The list is kept as given to the constructor and
 * is read on every pass.
 */
package com.huawei.netmatrix.unicbb.proxy.gencfg;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.proxy.gencfg.model.ParaCfgObject;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 把配置项注册到统一配置管理平台
 */
public class ParaCfgRegister {
    private static final String URL = "/rest/svc/paracfg/v1/configuration";
    /**
     * Seconds to wait once before the first pass.
     */
    private static final long SLEEPSOMETIME = 5;
    /**
     * Seconds to wait after each failed pass.
     */
    private static final long SLEEPATIME = 1;
    /**
     * This caps the number of retries, not seconds.
     */
    private static final long MAX_SLEEP = 20;

    private static final Logger LOGGER = LoggerFactory.getLogger(ParaCfgRegister.class);

    private final List<ParaCfgObject> paraCfgObjectList;

    public ParaCfgRegister(List<ParaCfgObject> paraCfgObjectList) {
        this.paraCfgObjectList = paraCfgObjectList;
    }

    /**
     * Sends one item and returns false on a non-success status or a ServiceException, so the
     * caller never sees an exception. readonly is sent as "true" or "false". validator is sent
     * only when it is non-empty, so an absent validator is left out rather than sent blank.
     */
    private boolean register(ParaCfgObject paraCfg) {
        try {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("domain", paraCfg.getDomain());
            paramMap.put("cfgkey", paraCfg.getKey());
            paramMap.put("cfgvalue", paraCfg.getValue());
            paramMap.put("description", paraCfg.getDescription());
            paramMap.put("readonly", String.valueOf(paraCfg.isReadFlag()));
            if (StringUtils.isNotEmpty(paraCfg.getValidator())) {
                paramMap.put("validator", paraCfg.getValidator());
            }

            RestfulParametes restfulParametes = RestfulParametesBuilder.buildRestfulParametes(paramMap);
            // The calling thread's HTTP context is added only when there is one, so a thread
            // without one still posts with the built parameters alone.
            if (ThreadContext.getHttpContext() != null) {
                RestfulParametesBuilder.addLocalRestParameters(restfulParametes, ThreadContext.getHttpContext());
            }
            RestfulResponse response = RestfulProxy.post(URL, restfulParametes);
            // A non-success status returns without logging; only a ServiceException leaves a log
            // entry on failure.
            if (!HttpCode.isSucess(response.getStatus())) {
                return false;
            }
            LOGGER.info("Register url to configuration success! ,status:{}", response.getStatus());
            return true;
        } catch (ServiceException e) {
            LOGGER.warn("Register url to configuration failed!", e);
            return false;
        }
    }

    /**
     * Stops at the first failure, and the next pass starts again from the first item. With three
     * items where item 2 fails, item 1 is posted, item 3 is not tried, and the retry posts item 1
     * again.
     */
    private boolean register() {
        for (ParaCfgObject paraCfg : paraCfgObjectList) {
            if (!register(paraCfg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 调用接口把配置项注册到统一配置管理
     */
    public void callRestfulInterface() {
        LOGGER.error("start callRestfulInterface");
        sleepSomeSec(SLEEPSOMETIME);

        int i = 0;
        // The counter rises after each failed pass and the loop breaks once it exceeds 20. That
        // allows at most 21 passes and about 5 + 21 seconds of sleep. After the last failure it
        // gives up silently. An interrupted thread still makes one pass, but does not retry.
        while (!register()) {
            sleepSomeSec(SLEEPATIME);
            i++;
            if (i > MAX_SLEEP || Thread.currentThread().isInterrupted()) {
                break;
            }
        }
    }

    /**
     * An interrupt is logged, ends the wait early and is kept set on the thread for the caller.
     */
    private void sleepSomeSec(long time) {
        try {
            TimeUnit.SECONDS.sleep(time);
        } catch (InterruptedException e) {
            LOGGER.warn("sleep failed !", e);
            Thread.currentThread().interrupt();
        }
    }
}
