/*
 * Default message printer that does nothing: both hooks have empty bodies, so passing it to
 * RestWrapper.doMethod leaves each request and its response unlogged by the printer.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.restful;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestMsgPrinter;

/**
 *  Rest Msg Printer 缺省实现
 *
 */
public class DefaultRestMsgPrinter implements RestMsgPrinter {
    @Override
    public void beforeMsg(String method, String url, RestfulParametes parames) {

    }

    @Override
    public void afterMsg(String method, String url, RestfulResponse response) {

    }
}
