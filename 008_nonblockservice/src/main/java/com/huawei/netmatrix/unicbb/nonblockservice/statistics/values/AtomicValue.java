/*
 * Named statistic whose number comes from a subclass's getValue; its validity and its text form
 * are both derived from that one call.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.statistics.values;

public abstract class AtomicValue {
    private final String name;

    public AtomicValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 通则来说，统计值大于0表示有数据，否则是无效数据，不需要输出
     */
    public abstract long getValue();

    public boolean isValid() {
        return getValue() > 0;
    }

    /**
     * Reads getValue again on each call, giving text such as "hits = 3".
     */
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append(getName()).append(" = ").append(getValue());
        return info.toString();
    }
}
