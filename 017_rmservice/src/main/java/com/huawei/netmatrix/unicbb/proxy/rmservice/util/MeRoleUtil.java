/*
 * Assigns network-element roles by matching each element against role rules, for elements held
 * either as attribute maps or as MENceDO objects. The FD variants first parse comma-separated rule
 * strings from the FD's division plan into NeRoleRule objects, then delegate to the matching rules
 * method. Rules are sorted before use, and for each element only the first matching rule is
 * applied. The new role is merged into the element's existing role list by composeNeRole, which
 * treats ASG, CSG and RSG as mutually exclusive.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.NeAutoAddRule;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.NeRoleRule;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MeRoleUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(MeRoleUtil.class);

    /**
     * Splits each FD rule string into fields and also rejoins the value fields, so commas inside a
     * value survive parsing.
     */
    private static final String SEPARATOR = ",";

    /**
     * Map key holding an element's role list as JSON in the map-based path.
     */
    private static final String ROLE_NAME_KEY = "neRole";

    /**
     * Field positions in a rule string of the form role,attribute,condition,value, where the value
     * may itself contain further commas.
     */
    private static final int RULE_ROLE_NAME_INDEX = 0;

    private static final int RULE_ATTRIBUTE_INDEX = 1;

    private static final int RULE_CONDITION_INDEX = 2;

    private static final int RULE_VALUE_INDEX = 3;

    private static final int RULE_FIELD_AMOUNT = 4;

    /**
     * Roles of which an element keeps at most one whenever a new mutex role is added through
     * composeNeRole.
     */
    private static final Set<String> MUTEX_ROLE_NAME = new HashSet<>();

    static {
        MUTEX_ROLE_NAME.add("ASG");
        MUTEX_ROLE_NAME.add("CSG");
        MUTEX_ROLE_NAME.add("RSG");
    }

    private MeRoleUtil() {
    }

    /**
     * set ne role by rules
     * @param nes
     *            nesMap
     * @param rules
     *            rules
     */
    public static void setNeMapRoleByRules(List<Map<String, Object>> nes, List<NeRoleRule> rules) {
        if (CollectionUtils.isEmpty(nes) || CollectionUtils.isEmpty(rules)) {
            LOGGER.warn("Input parameters have null when set ne role by rules!");
            return;
        }
        // Sorting uses NeRoleRule's natural order and changes the caller's list in place; that
        // order decides which rule wins, because the loop below stops at the first match.
        Collections.sort(rules);
        for (Map<String, Object> neMap : nes) {
            for (NeRoleRule rule : rules) {
                // The rule names the map key to test, and its value is cast to String, so a
                // non-String value under that key throws ClassCastException.
                String attribute = (String) neMap.get(rule.getAttribute());

                // if value of key which the rule attribute refers to is null, will jump to next rule
                if (null != attribute && rule.isMatch(attribute)) {
                    String roleName = (String) neMap.get(ROLE_NAME_KEY);
                    neMap.put(ROLE_NAME_KEY, composeNeRole(roleName, rule.getRole()));
                    // Only the first matching rule is applied per element; later rules are never
                    // evaluated for it.
                    break;
                }
            }
        }
    }

    /**
     * set ne role by rules
     * @param nes
     *            nesDO
     * @param rules
     *            rules
     */
    public static void setNeRoleByRules(List<MENceDO> nes, List<NeRoleRule> rules) {
        if (CollectionUtils.isEmpty(nes) || CollectionUtils.isEmpty(rules)) {
            LOGGER.warn("Input parameters have null when set ne role by rules!");
            return;
        }
        Collections.sort(rules);
        for (MENceDO ne : nes) {
            for (NeRoleRule rule : rules) {
                // Reads the MENceDO field named by the rule through reflection, so the rule
                // attribute must be a field name of the object.
                String attribute = (String) ReflectionUtil.getFieldValue(ne, rule.getAttribute());
                if (null == attribute) {
                    LOGGER.error("Something error when get attribute, neModel is:{}, rule is:{}", JsonUtil.toJson(ne),
                            JsonUtil.toJson(rule));
                }
                if (rule.isMatch(attribute)) {
                    ne.setNeRole(composeNeRole(ne.getNeRole(), rule.getRole()));
                    break;
                }
            }
        }
    }

    /**
     * set ne role by fd
     * @param nes
     *            nesMap
     * @param fdNceDO
     *            FDNceDO
     */
    public static void setNeMapRoleByFd(List<Map<String, Object>> nes, FDNceDO fdNceDO) {
        if (CollectionUtils.isEmpty(nes) || null == fdNceDO) {
            LOGGER.warn("Input parameters have null when set ne role by fd!");
            return;
        }
        List<NeRoleRule> rules = parseRoleFromFD(fdNceDO);
        setNeMapRoleByRules(nes, rules);
    }

    /**
     * set ne role by fd
     * @param nes
     *            nesDo
     * @param fdNceDO
     *            FDNceDO
     */
    public static void setNeRoleByFd(List<MENceDO> nes, FDNceDO fdNceDO) {
        if (CollectionUtils.isEmpty(nes) || null == fdNceDO) {
            LOGGER.warn("Input parameters have null when set ne role by fd!");
            return;
        }
        List<NeRoleRule> rules = parseRoleFromFD(fdNceDO);
        setNeRoleByRules(nes, rules);
    }

    /**
     * Returns the JSON role set after adding ruleRole, or neRoles unchanged when ruleRole is
     * empty. Example: existing ["CSG","X"] and rule role "ASG" removes CSG, giving ["X","ASG"].
     */
    private static String composeNeRole(String neRoles, String ruleRole) {
        if (StringUtils.isEmpty(ruleRole)) {
            return neRoles;
        }
        // A LinkedHashSet keeps the existing roles in their stored order and drops duplicates.
        Set<String> neRolesSet = JsonUtil.fromJson(neRoles, new TypeReference<LinkedHashSet<String>>() {
        });
        // With no roles stored yet, the result is a one-element set holding only the rule role.
        if (CollectionUtils.isEmpty(neRolesSet)) {
            neRolesSet = new HashSet<>();
            neRolesSet.add(ruleRole);
            return JsonUtil.toJson(neRolesSet);
        }
        // A mutex rule role removes one mutex role that is already present before it is added. If
        // that role is the rule role itself, it is re-added at the end.
        if (MUTEX_ROLE_NAME.contains(ruleRole)) {
            for (String mutex : MUTEX_ROLE_NAME) {
                if (neRolesSet.contains(mutex)) {
                    neRolesSet.remove(mutex);
                    break;
                }
            }
        }
        // For a role that is not a mutex, an existing copy is kept in place because the set
        // ignores the duplicate.
        neRolesSet.add(ruleRole);
        return JsonUtil.toJson(neRolesSet);
    }

    /**
     * Turns the division plan JSON into NeRoleRule objects. A missing plan, an unparsable plan or
     * an empty rule array yields an empty list, which the callers' empty check then turns into a
     * no-op.
     */
    private static List<NeRoleRule> parseRoleFromFD(FDNceDO fdNceDO) {
        String divisionPlan = fdNceDO.getDivisionPlan();
        NeAutoAddRule neAutoAddRule = JsonUtil.fromJson(divisionPlan, new TypeReference<NeAutoAddRule>() {
        });
        List<String> rulesValue = Optional.ofNullable(neAutoAddRule).map(NeAutoAddRule::getRuleArray)
                .filter(CollectionUtils::isNotEmpty).orElse(new ArrayList<>());
        List<NeRoleRule> rules = new ArrayList<>();
        for (String values : rulesValue) {
            String[] valueArray = values.split(SEPARATOR);
            // Rule strings with fewer than four comma-separated fields are logged and skipped
            // rather than failing the whole parse.
            if (valueArray.length < RULE_FIELD_AMOUNT) {
                LOGGER.error("RuleArray in fd is illegal!");
                continue;
            }
            NeRoleRule neRoleRule = new NeRoleRule();
            neRoleRule.setRole(valueArray[RULE_ROLE_NAME_INDEX]);
            neRoleRule.setAttribute(valueArray[RULE_ATTRIBUTE_INDEX]);
            neRoleRule.setCondition(valueArray[RULE_CONDITION_INDEX]);
            StringJoiner stringJoiner = new StringJoiner(SEPARATOR);
            // Example: "ASG,name,contains,a,b" gives role ASG, attribute name, condition contains
            // and value "a,b".
            for (int i = RULE_VALUE_INDEX; i < valueArray.length; i++) {
                stringJoiner.add(valueArray[i]);
            }
            neRoleRule.setValue(stringJoiner.toString());

            rules.add(neRoleRule);
        }
        return rules;
    }

}
