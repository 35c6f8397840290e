/*
 * Turns one message string into an object whose type each implementation chooses.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.translator;

public interface MessageTranslator {
    /**
     *　messageStr是一个字符串，表示一个消息．它是怎么样一个消息，由具体的类自己定义
     */
    Object translate(String messageStr);
}
