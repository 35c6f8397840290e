/*
 * Settings for a topic: a name, a reliability mode and a forwarding concurrency, with constants
 * for the named values. The defaults, mode 1 and concurrency 1, equal HEIGHT_RELIABLE_MODE and
 * LOW_CONCURRENCY. The setters and the three-argument constructor accept any int without range
 * checks. The name is marked @JsonIgnore, so Jackson serialisation leaves it out.
 */
package com.huawei.netmatrix.unicbb.proxy.message.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Topic配置
 */
public class TopicConfig {

    /**
     * 高可靠模式
     */
    public static final int HEIGHT_RELIABLE_MODE = 1;

    /**
     * 低转发关系数
     */
    public static final int LOW_CONCURRENCY = 1;

    /**
     * 中档转发关系数
     */
    public static final int MIDLE_CUNCURRENCY = 2;

    /**
     * 高转发关系数
     */
    public static final int HEIGHT_CUNCURRENCY = 3;

    /**
     * topic名称，目前只供内部使用
     */
    @JsonIgnore
    private String topicName;

    /**
     * 可靠级别
     */
    private int topicMode = 1;

    /**
     * 转发关系数
     */
    private int concurrency = 1;

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicMode(int topicMode) {
        this.topicMode = topicMode;
    }

    public void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getTopicMode() {
        return topicMode;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public TopicConfig() {
        // 防止Jackson通过反射无法创建基类的实例对象
    }

    public TopicConfig(String topicName, int topicMode, int concurrency) {
        this.topicName = topicName;
        this.topicMode = topicMode;
        this.concurrency = concurrency;
    }
}
