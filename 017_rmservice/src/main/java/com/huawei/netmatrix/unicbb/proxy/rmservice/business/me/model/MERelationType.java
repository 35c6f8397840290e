/*
 * Lists five relation kinds, SITE_NE, POP_NE, AREA_NE, NCD_NE and FD_NE. Each constant gives the
 * query-parameter key that selects it, a short name, a resource name, a relation name and the
 * attribute names to read. getRelationQueryType picks the first kind, in declaration order, whose
 * key has a non-blank value in the query map. Declaration order therefore sets the priority when
 * several keys are present, and reordering the constants changes which relation is chosen.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public enum MERelationType {

    /**
     * 网元和所属站点关系
     */
    SITE_NE("siteID", "site", "GeographicSite",
            "GeographicSiteHoldsNEs",
            Arrays.asList("relation_Id", "relation_Name", "source_Instance_Id", "target_Instance_Id")),

    /**
     * 网元和所属POP点关系
     */
    POP_NE("popID", "pop", "InternetPointOfPresence",
            "InternetPoPHoldsNEs",
            Arrays.asList("relation_Id", "relation_Name", "source_Instance_Id", "target_Instance_Id")),

    /**
     * 网元和区域关系
     */
    AREA_NE("areaID", "area", "AccessArea",
            "AccessAreaHoldsNEs",
            Arrays.asList("relation_Id", "relation_Name", "source_Instance_Id", "target_Instance_Id")),

    /**
     * 网元和NCD关系
     */
    NCD_NE("networkControlDomainID", "ncd", "NetworkControllDomain",
            "NCDHasNEs",
            Arrays.asList("relation_Id", "relation_Name", "source_Instance_Id", "target_Instance_Id")),

    /**
     * 网元和FD关系
     */
    FD_NE("forwardingdomainID", "fd", "ForwardingDomain",
            "FDHasNEs",
            Arrays.asList("relation_Id", "relation_Name", "source_Instance_Id", "target_Instance_Id", "isBorderNE"));

    /**
     * This is only a starting capacity for getAllTypes; the five constants fit without resizing.
     */
    private static final int INITIAL_CAPACITY_10 = 10;

    /**
     * These four constants hold the same strings as the first four entries of every constant's
     * attrs list.
     */
    private static final String RELATION_ID = "relation_Id";

    private static final String RELATION_NAME = "relation_Name";

    private static final String SOURCE_INSTANCE_ID = "source_Instance_Id";

    private static final String TARGET_INSTANCE_ID = "target_Instance_Id";
    /**
     * 查询参数名
     */
    private final String superName;

    private final String nceName;

    private final String resName;

    private final String relationName;

    /**
     * FD_NE alone adds isBorderNE after the four shared attribute names. The lists come from
     * Arrays.asList, so they are fixed-size: add or remove throws UnsupportedOperationException,
     * and getAttrs hands out that same list.
     */
    private final List<String> attrs;

    MERelationType(final String superName, final String nceName, final String resName,
                   final String relationName, final List<String> attrs) {
        this.superName = superName;
        this.nceName = nceName;
        this.resName = resName;
        this.relationName = relationName;
        this.attrs = attrs;
    }

    /**
     * Returns a new mutable list of all constants in declaration order, so callers can change it
     * without affecting the enum.
     */
    public static List<MERelationType> getAllTypes() {
        final List<MERelationType> types = new ArrayList<MERelationType>(INITIAL_CAPACITY_10);
        for (final MERelationType type : values()) {
            types.add(type);
        }
        return types;
    }

    /**
     * Returns null for a null or empty map, or when no key has a non-blank value. Example: with
     * siteID blank, popID "p1" and areaID "a1", SITE_NE is skipped and POP_NE is returned before
     * AREA_NE is checked.
     */
    public static MERelationType getRelationQueryType(final Map<String, String> queryParams) {
        if (MapUtils.isEmpty(queryParams)) {
            return null;
        }
        for (final MERelationType type : values()) {
            final String queryValue = queryParams.get(type.getSuperName());
            if (StringUtils.isNotBlank(queryValue)) {
                return type;
            }
        }
        return null;
    }

    public String getSuperName() {
        return superName;
    }

    public String getNceName() {
        return nceName;
    }

    public String getResName() {
        return resName;
    }

    public String getRelationName() {
        return relationName;
    }

    public List<String> getAttrs() {
        return attrs;
    }
}
