/*
 * Stores comparison settings in a HashMap whose three entries the constructor creates: list path
 * to key property, property path to groups of matched items, and a list of ignored paths. Each add
 * method fetches its entry through CastUtil.castModel, casts it to its collection type and changes
 * it in place, so the settings stay readable through the map itself.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.strategy;

import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyMap extends HashMap<String, Object> {

    private static final long serialVersionUID = -7871503510704270237L;

    public static final String LIST_KEY_STRATEGY = "ListKeyStrategy";

    public static final String MATCH_STRATEGY = "MatchStrategy";

    public static final String IGNORE_PROPERTIES = "IgnoreProperties";

    public StrategyMap() {
        // The private getters cast these values back to these exact types, so a put that replaces
        // one of these entries with another type breaks the add methods.
        this.put(LIST_KEY_STRATEGY, new HashMap<String, String>());
        this.put(MATCH_STRATEGY, new HashMap<String, ArrayList<ArrayList<String>>>());
        this.put(IGNORE_PROPERTIES, new ArrayList<String>());
    }

    public void addListKey(String listPath, String listKey) {
        // Map.put keeps one key per list path; a later call for the same path replaces the earlier
        // key.
        getListKeyStrategy().put(listPath, listKey);
    }

    public void addIgnoreProperty(String ignorePropertyPath) {
        getIgnoreProperties().add(ignorePropertyPath);
    }

    public void addMatchStrategy(String propertyPath, ArrayList<String> matchedItem) {
        getMatchStrategy(propertyPath).add(matchedItem);
    }

    public void addMatchStrategy(String propertyPath, String... matchedItem) {
        ArrayList<String> matchedItemList = new ArrayList<>();
        for (String item : matchedItem) {
            matchedItemList.add(item);
        }
        addMatchStrategy(propertyPath, matchedItemList);

    }

    @SuppressWarnings("unchecked")
    private List<ArrayList<String>> getMatchStrategy(String propertyPath) {
        HashMap<String, ArrayList<ArrayList<String>>> matchStrategyMap =
            (HashMap<String, ArrayList<ArrayList<String>>>)CastUtil.castModel(this.get(MATCH_STRATEGY));
        ArrayList<ArrayList<String>> propertyMatchStrategy = matchStrategyMap.get(propertyPath);
        // The group list is created and stored on first use, so each addMatchStrategy call appends
        // another group for the path instead of replacing earlier ones.
        if (null == propertyMatchStrategy) {
            propertyMatchStrategy = new ArrayList<>();
            matchStrategyMap.put(propertyPath, propertyMatchStrategy);
        }
        return propertyMatchStrategy;
    }

    @SuppressWarnings("unchecked")
    private List<String> getIgnoreProperties() {
        return (List<String>)CastUtil.castModel(this.get(IGNORE_PROPERTIES));
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> getListKeyStrategy() {
        return (Map<String, String>)CastUtil.castModel(this.get(LIST_KEY_STRATEGY));
    }
}
