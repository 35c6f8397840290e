/*
 * Holder for a list of alarm native names; the setter stores the list reference as given and the
 * getter returns it.
 */
package com.huawei.netmatrix.unicbb.model.base.mappingtemplate;

import java.util.List;

public class AlarmPmIndicatorTemplate {
    private List<String> alarmNativeNames;

    public void setAlarmNativeNames(List<String> alarmNativeNames) {
        this.alarmNativeNames = alarmNativeNames;
    }

    public List<String> getAlarmNativeNames() {
        return alarmNativeNames;
    }
}
