/*
 * Holds one alarm record that Jackson reads and writes as JSON, with Lombok generating the
 * accessors, both constructors and a builder. Unknown JSON properties are skipped, and the fields
 * marked JsonIgnore are neither written nor read. The two check methods read the status fields of
 * the alarm passed in rather than those of the instance they are called on, so any instance can
 * classify any other.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections.CollectionUtils;

/**
 * The all-args constructor takes fields in declaration order, so reordering fields changes its
 * parameter list. Fields left unset on the builder start at zero for primitives and null for
 * objects.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmMo {

    /**
     * Final and initialized here, so Lombok generates no setter for it and leaves it out of the
     * all-args constructor and the builder. Each instance owns its own map, which can only be
     * filled through the getter.
     */
    private final Map<String, String> extParams = new HashMap<String, String>();

    /**
     * 当前告警csn
     */
    private int csn;

    /**
     * 首次发生时间
     */
    private long firstOccurTime;

    /**
     * 首次发生时间的UTC毫秒数
     */
    private long firstOccurUtc;

    /**
     * 最近一次发生时间
     */
    private long latestOccurTime;

    /**
     * 最近一次发生时间的UTC毫秒数
     */
    private long latestOccurUtc;

    /**
     * 附加信息
     */
    private String additionalInformation;

    /**
     * 告警分组ID。唯一标识一组告警
     */
    private String alarmGroupId;

    /**
     * 告警ID，用于区分不同的告警
     */
    private String alarmId;

    /**
     * 告警名称
     */
    private String alarmName;

    /**
     * 告警序列号
     */
    private Integer alarmSeq;

    /**
     * 变化的所有字段集合
     */
    @JsonIgnore
    private List<String> allChangeFields;

    /**
     * 告警类别
     */
    private CategoryEnum category;

    /**
     * 差异化字段列表
     */
    private List<String> changedFields;

    /**
     * 告警状态
     */
    private int changeFlag;

    /**
     * 清除类别
     */
    private ClearCategoryEnum clearCategory;

    /**
     * 是否已清除：0表示未清除
     */
    private int cleared;

    /**
     * 清除时间
     */
    private long clearTime;

    /**
     * 造成告警的事件类型
     */
    private EventTypeEnum eventType;

    /**
     * 扩展int字段
     */
    @JsonIgnore
    private Map<String, Integer> intExtFields;

    /**
     * 扩展long字段
     */
    @JsonIgnore
    private Map<String, Long> longExtFields;

    /**
     * 匹配key
     */
    private String matchKey;

    /**
     * 合并特征信息
     */
    private String mergeKey;

    /**
     * 产生告警的网元类型分类
     */
    private String meCategory;

    /**
     * 告警对应的网元友好名
     */
    private String meName;

    /**
     * 告警对应的网元类型
     */
    private String meType;

    /**
     * 产生该告警的对象的DN
     */
    private String moDn;

    /**
     * 管理对象实例
     */
    private String moi;

    /**
     * ME的DN
     */
    private String nativeMeDn;

    /**
     * MO的DN
     */
    private String nativeMoDn;

    /**
     * 告警发生时间的UTC毫秒数
     */
    private long occurUtc;

    /**
     * 原始系统
     */
    private String originSystem;

    /**
     * 原始系统名称。表示该告警由哪个系统上报
     */
    private String originSystemName;

    /**
     * 原始系统类型
     */
    private String originSystemType;

    /**
     * 告警原因类别
     */
    private String probableCause;

    /**
     * 告警级别
     */
    private SeverityEnum severity;

    /**
     * 告警原因ID
     */
    private int reasonId;

    /**
     * 当前网元ME的DN
     */
    private String meDn;

    /**
     * True only for the clear event itself: cleared must be 1 and changedFields must name cleared.
     * An alarm that was already cleared and then changed in another field returns false.
     */
    @JsonIgnore
    public boolean isClearedAlarm(AlarmMo alarmMo) {
      // CollectionUtils.isEmpty treats null as empty, so a null changedFields yields false instead
      // of a NullPointerException. For example, cleared=1 with changedFields [cleared, severity]
      // yields true, while [severity] yields false.
      return alarmMo.getCleared() == 1 && !CollectionUtils.isEmpty(alarmMo.getChangedFields()) &&
          alarmMo.getChangedFields().contains("cleared");
    }

    /**
     * An add is changeFlag 1, the same number as Condition.ChangeFlagsEnum.ADD, so MODIFY (2) and
     * DELETE (3) both return false.
     */
    @JsonIgnore
    public boolean isAddAlarm(AlarmMo alarmMo) {
      return alarmMo.getChangeFlag() == 1;
    }
}
