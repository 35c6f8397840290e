/*
 * Holds one NE role rule: a condition name from NeRoleCondition and a value to compare against,
 * beside role, attribute and case flag fields. isMatch tests an input string against the value.
 * compareTo, equals and hashCode rank and identify rules only by the wildcard value, the condition
 * and the value length. Sorting puts equals rules first (longer values first), then other rules by
 * longer value, then startswith, endswith and contains at equal length, with "?" rules last.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper;

import com.huawei.netmatrix.unicbb.model.util.enums.EnumUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.nce.type.NeRoleCondition;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Ne role rule
 *
 */
public class NeRoleRule implements Comparable<NeRoleRule> {
    /**
     * Wildcard value: a rule holding it matches any input, null included, and sorts after every
     * other rule.
     */
    private static final String DEFAULT_MATCH_SYMBOL = "?";

    /**
     * Tie-break rank for rules whose values have equal length, keyed by condition name; a lower
     * number sorts first.
     */
    private static final Map<String, Integer> PRIORITY_WITH_SAME_LENGTH = new HashMap<>();

    private static final int PRIME = 31;

    private static final int EQUALS_VAL = 0;

    private static final int STARTS_WITH_VAL = EQUALS_VAL + 1;

    private static final int ENDS_WITH_VAL = EQUALS_VAL + 2;

    private static final int CONTAINS_VAL = EQUALS_VAL + 3;

    static {
        // Keys are the lowercase common names because condition is stored as a plain string.
        PRIORITY_WITH_SAME_LENGTH.put(NeRoleCondition.EQUALS.getCommonName(), EQUALS_VAL);
        PRIORITY_WITH_SAME_LENGTH.put(NeRoleCondition.STARTS_WITH.getCommonName(), STARTS_WITH_VAL);
        PRIORITY_WITH_SAME_LENGTH.put(NeRoleCondition.ENDS_WITH.getCommonName(), ENDS_WITH_VAL);
        PRIORITY_WITH_SAME_LENGTH.put(NeRoleCondition.CONTAINS.getCommonName(), CONTAINS_VAL);
    }

    /**
     * The role name
     */
    private String role;

    /**
     * Attributes compared with rules
     */
    private String attribute;

    /**
     * rule conditions: equals
     */
    private String condition;

    /**
     * Rule value
     */
    private String value = "";

    /**
     * Whether the case is identical
     */
    private boolean caseSensitive;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * Is the value of the input match
     *
     * @param strValue value to match
     * @return boolean match result
     */
    public boolean isMatch(String strValue) {
        // Filter out invalid rules
        if (StringUtils.isEmpty(value)) {
            // An empty value matches nothing, and this check runs before the wildcard test.
            return false;
        }

        // If the rule is '?' means that it matches by default
        if (DEFAULT_MATCH_SYMBOL.equals(value)) {
            return true;
        }

        if (null == strValue) {
            return false;
        }

        // Violates constraints of the enumeration type
        NeRoleCondition neRoleCondition = (NeRoleCondition) EnumUtil
                .valueOf(NeRoleCondition.class, condition);
        //if neRoleCondition is null
        if (Objects.isNull(neRoleCondition)) {
            // A condition string that EnumUtil maps to no constant leaves the rule matching
            // nothing.
            return false;
        }

        // Both sides are upper-cased with the English locale, so "ab" matches rule value "AB"
        // under every condition.
        String forHandleValue = strValue.toUpperCase(Locale.ENGLISH);
        String ruleValue = value.toUpperCase(Locale.ENGLISH);

        switch (neRoleCondition) {
            case EQUALS:
                // Equal
                return forHandleValue.equals(ruleValue);
            case STARTS_WITH:
                // Begins with
                return forHandleValue.startsWith(ruleValue);
            case CONTAINS:
                // Contains
                return forHandleValue.contains(ruleValue);
            case ENDS_WITH:
                // End with
                return forHandleValue.endsWith(ruleValue);
            default:
                return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NeRoleRule)) {
            return false;
        }

        // Equality follows compareTo, so two equals rules with values "AB" and "CD" count as equal
        // whatever their roles.
        return compareTo((NeRoleRule) obj) == 0;
    }

    @Override
    public int hashCode() {
        // The hash combines only condition and value length, matching compareTo. All "?" rules
        // share one hash. Role, attribute and caseSensitive do not affect it.
        if (DEFAULT_MATCH_SYMBOL.equals(value)) {
            return 0;
        }
        final int prime = PRIME;
        int result = 1;
        result = prime * result
                + ((condition == null) ? 0 : condition.hashCode());
        // Only the value length enters the hash, which keeps it consistent with equals, since
        // equals ignores value content.
        result = prime * result + ((value == null) ? 0 : value.length());
        return result;
    }

    @Override
    public int compareTo(NeRoleRule otherRule) {
        // Two wildcard rules compare equal, and a wildcard always ranks after a non-wildcard.
        if (DEFAULT_MATCH_SYMBOL.equals(otherRule.getValue())) {
            return DEFAULT_MATCH_SYMBOL.equals(value) ? 0 : -1;
        }

        if (DEFAULT_MATCH_SYMBOL.equals(value)) {
            return 1;
        }

        // An equals rule ranks before any non-equals rule, whatever the value lengths; both
        // conditions must be non-null here.
        if (getCondition().equals(NeRoleCondition.EQUALS.getCommonName())
                && !otherRule.getCondition().equals(NeRoleCondition.EQUALS.getCommonName())) {
            return -1;
        }

        if (otherRule.getCondition().equals(NeRoleCondition.EQUALS.getCommonName())
                && !getCondition().equals(NeRoleCondition.EQUALS.getCommonName())) {
            return 1;
        }

        if (getValue().length() != otherRule.getValue().length()) {
            // Longer value first: this value "AB" against the other's "ABC" gives 3 - 2 = 1, so
            // this rule sorts later.
            return otherRule.getValue().length() - getValue().length();
        }

        // At equal length, startswith against endswith gives 1 - 2 = -1, so startswith sorts
        // first; an unknown condition name returns null from the map, and unboxing it throws
        // NullPointerException.
        return PRIORITY_WITH_SAME_LENGTH.get(getCondition())
                - PRIORITY_WITH_SAME_LENGTH.get(otherRule.getCondition());
    }
}
