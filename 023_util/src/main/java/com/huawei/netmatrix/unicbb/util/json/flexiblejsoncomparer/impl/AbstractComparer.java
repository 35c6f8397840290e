/*
 * Compares a base node tree with an actual node tree and records the differences as a tree of
 * results. Each comparer holds one node pair and its path. On creation, its inner helper picks one
 * node type for both sides and builds the matching result: map, list, mismatch or atom. compare()
 * then, if that result asks for deeper work, pairs up the children. It pairs them by the union of
 * map keys, by a configured list key, or by a similarity matrix and best match. Each child pair
 * goes to a sub-comparer built by the subclass, and its result is pumped into this one under the
 * child path. In QUICK mode, an unequal atom or a type mismatch throws while the result is built,
 * and the exception propagates up through the parent's compare.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.ModelNotMatchedException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.NotMatchedException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.ValueNotMatchedException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IComparer;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.AbstractComparedNode;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.AbstractComparedNode.CompareNodeType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.NullComparedNode;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.path.PairPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomProperty;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomPropertyComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AtomExceptionComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AtomSinglePropertyComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.ListComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.MapComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.util.BestMatchedUtil;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.util.JsonPathUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象比较器<br/>
 */
public abstract class AbstractComparer<N, C extends AbstractComparedNode<N>> implements IComparer<C> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractComparer.class);
    /**
     * 基准侧节点
     */
    private C baseNode;
    /**
     * 比较侧节点
     */
    private C actualNode;
    /**
     * 路径
     */
    private IPath comparedPath;
    /**
     * 比较结果
     */
    private AbstractComparedResult result;
    /**
     * 比较类型
     */
    protected ComparedRuleType compareType;
    /**
     * 比较策略
     */
    protected Map<String, String> strategy;
    /**
     * 比较助手
     */
    private ComparedHelper helper;

    /**
     * Wraps both raw nodes through the factory, then creates the helper; the helper must come last
     * because its constructor reads baseNode and actualNode to fix the matched type. This
     * constructor does not build a result, so the passed result is kept exactly as given.
     */
    protected AbstractComparer(Pair<N, N> nodePair, IPath comparedPath, AbstractComparedResult result,
                               ComparedRuleType compareType, Map<String, String> strategy) {
        Pair<C, C> comparedPair = ComparedNodeFactory.getInstance().buildComparedNodePair(nodePair.getLeft(),
                nodePair.getRight());
        this.baseNode = comparedPair.getLeft();
        this.actualNode = comparedPair.getRight();
        this.comparedPath = comparedPath;
        this.result = result;
        this.compareType = compareType;
        this.strategy = strategy;
        this.helper = new ComparedHelper();
    }

    /**
     * Root entry with path "$" and no strategy; the result is rebuilt from the node types, and
     * createExactlyResult can already throw here in QUICK mode.
     */
    protected AbstractComparer(N baseNode, N actualNode, ComparedRuleType compareType) throws NotMatchedException {
        this(Pair.of(baseNode, actualNode), new PairPath("$"), null, compareType,
                Collections.emptyMap());
        helper.createExactlyResult();
    }

    /**
     * Same as the root entry but with the caller's path and strategy, which later drive list key
     * lookup for this node.
     */
    protected AbstractComparer(N baseNode, N actualNode, IPath comparedPath, ComparedRuleType compareType,
                               Map<String, String> strategy) throws NotMatchedException {
        this(Pair.of(baseNode, actualNode), comparedPath, null, compareType, strategy);
        helper.createExactlyResult();
    }

    protected AbstractComparer(N baseNode, N actualNode) throws NotMatchedException {
        this(baseNode, actualNode, ComparedRuleType.SIMPLE);
    }

    protected AbstractComparer(N baseNode, N actualNode, IPath comparedPath) throws NotMatchedException {
        this(baseNode, actualNode, comparedPath, ComparedRuleType.SIMPLE, Collections.emptyMap());
    }

    /**
     * Leaves every field null, so initComparedData must run before compare(); compareType and
     * strategy stay null unless compare(ruleType, strategyMap) sets them, and a null strategy
     * makes list key lookup return null, so lists fall back to similarity matching.
     */
    @SuppressWarnings("checkstyle:RedundantIf")
    public AbstractComparer() { }
    /**
     * 比较入口<br/>
     */
    @Override
    public AbstractComparedResult compare() throws NotMatchedException {
        fillPrimaryPropertyResult();
        return this.result;
    }
    /**
     * 比较入口<br/>
     */
    @Override
    public IComparedResult compare(ComparedRuleType ruleType, Map<String, String> strategyMap) throws CompareException {
        // The new rule type and strategy only affect the steps after this point, such as list key
        // lookup; this node's own result and its QUICK check were made earlier with the previous
        // compareType.
        this.compareType = ruleType;
        this.strategy = strategyMap;
        return compare();
    }

    /**
     * 获取比较结果<br/>
     */
    public AbstractComparedResult getResult() {
        return this.result;
    }

    /**
     * 填充比较结果<br/>
     */
    private void fillPrimaryPropertyResult() throws NotMatchedException {
        // Only when the result reports it needs deeper work are children paired; otherwise the
        // result built at construction is returned unchanged. Exact pairs are pumped before fuzzy
        // ones.
        if (this.result.needDeepPump()) {
            this.helper.createPrimaryComparedElement();
            pumpExactlySubResult();
            pumpFuzzyComparedResult();
        }
    }

    /**
     * 填充子节点实际结果<br/>
     */
    private void pumpExactlySubResult() throws NotMatchedException {
        // Each pair from map keys or list key values gets its own sub-comparer, which recurses the
        // same way; a null sub-comparer skips that path, and a NotMatchedException from building
        // or comparing it aborts this whole compare.
        for (Map.Entry<IPath, Pair<N, N>> comparedElement : this.helper.exactlyComparedPairs.entrySet()) {
            IPath newBasePath = comparedElement.getKey();
            Pair<N, N> comparedPair = comparedElement.getValue();

            AbstractComparer<N, C> subComparer = buildSubComparer(comparedPair.getLeft(), comparedPair.getRight(),
                    newBasePath);
            if (Objects.nonNull(subComparer)) {
                this.result.pumpSubResult(newBasePath, subComparer.compare());
            }
        }
    }

    /**
     * 填充最佳匹配对应的结果<br/>
     */
    private void pumpFuzzyComparedResult() {
        // Stays null unless similarity matching produced a matrix, so map nodes and key-matched
        // lists skip this step.
        if (null == this.helper.fuzzyComparedResult) {
            return;
        }
        for (Map.Entry<Pair<Integer, Integer>, AbstractComparedResult> subListComparedResult :
                this.helper.fuzzyComparedResult.entrySet()) {
            Pair<Integer, Integer> indexPair = subListComparedResult.getKey();
            // The key is read as (base index, actual index), the same order calcSimilarityMatrix
            // uses to build child paths; e.g. (0, 2) gives a path at base index 0 and actual index
            // 2.
            IPath newBasePath = JsonPathUtil.appendIndexListChildPropertyPath(this.comparedPath, indexPair.getLeft(),
                    indexPair.getRight());
            result.pumpSubResult(newBasePath, subListComparedResult.getValue());
        }
    }

    /**
     * 构造子比较器<br/>
     */
    protected abstract AbstractComparer<N, C> buildSubComparer(N baseSideNode, N actualSideNode,
                                                               IPath subComparedPath) throws NotMatchedException;

    /**
     * 初始化比较数据<br/>
     */
    public void initComparedData(Pair<C, C> comparedPair) throws NotMatchedException {
        // Resets the path to "$" and replaces the helper so that pairs and fuzzy results from an
        // earlier run do not leak in; the result is then overwritten by createExactlyResult, which
        // can throw in QUICK mode.
        this.baseNode = comparedPair.getLeft();
        this.actualNode = comparedPair.getRight();
        this.comparedPath = new PairPath("$");
        this.helper = new ComparedHelper();
        this.helper.createExactlyResult();
    }

    /**
     * 比较助手<br/>
     */
    private class ComparedHelper {
        /**
         * 匹配的节点类型
         */
        private final CompareNodeType matchedCompareNodeType;
        /**
         * 原型比较树对
         */
        private final Map<IPath, Pair<N, N>> exactlyComparedPairs;
        /**
         * 模糊匹配树对
         */
        private Map<Pair<Integer, Integer>, AbstractComparedResult> fuzzyComparedResult;

        /**
         * The matched type is fixed once here, so any change of baseNode or actualNode needs a new
         * helper, as initComparedData does.
         */
        private ComparedHelper() {
            this.matchedCompareNodeType = getMatchedNodeType();
            this.exactlyComparedPairs = new HashMap<>(0);
        }

        /**
         * 创建原型比较元素<br/>
         */
        private void createPrimaryComparedElement() throws NotMatchedException {
            // Only MAP and LIST have children to pair; any other type logs a warning and adds no
            // sub-results.
            switch (matchedCompareNodeType) {
                case MAP:
                    createMapComparedPairs();
                    break;
                case LIST:
                    createListComparedPairs();
                    break;
                default:
                    LOGGER.warn("There is no way for the default branch!");
            }
        }

        /**
         * 创建列表类型的比较对象<br/>
         */
        private void createListComparedPairs() throws NotMatchedException {
            // The key property is looked up by this node's base path; if one is found, children
            // are matched by that key, and if it is absent or the strategy is null, they are
            // matched by similarity.
            String listKeyProperty = CompareConfigerMgr.getInstance().getListKeyProperty(strategy, comparedPath);
            if (null != listKeyProperty) {
                createListComparedPairsByKeyProperty(listKeyProperty);
            } else {
                createListComparedPairsBySimilarity();
            }
        }

        /**
         * 基于相似度进行匹配比较元素创建<br/>
         */
        private void createListComparedPairsBySimilarity() throws NotMatchedException {
            // The matrix is null when either side has no child list, which leaves
            // fuzzyComparedResult null.
            AbstractComparedResult[][] similarityMatrix = calcSimilarityMatrix();
            if (Objects.nonNull(similarityMatrix)) {
                fuzzyComparedResult = BestMatchedUtil.getBestMatched(similarityMatrix);
            }
        }

        /**
         * 计算相似度矩阵<br/>
         */
        private AbstractComparedResult[][] calcSimilarityMatrix() throws NotMatchedException {
            List<N> baseChildren = baseNode.getAllChildren();
            List<N> actualChildren = actualNode.getAllChildren();
            if (Objects.isNull(baseChildren) || Objects.isNull(actualChildren)) {
                return null;
            }
            // 增加空对齐
            BestMatchedUtil.appendAlignByNull(baseChildren, actualChildren);

            // Sizes are read after the alignment call, so the matrix covers whatever entries it
            // added.
            int baseChildrenNum = baseChildren.size();
            int actualChildrenNum = actualChildren.size();

            // Every base child is compared with every actual child: 3 and 4 children give 12 full
            // sub-comparisons, each with its own (i, j) path. A cell stays null when the subclass
            // returns no comparer.
            AbstractComparedResult[][] similarityMatrix = new AbstractComparedResult[baseChildrenNum][actualChildrenNum];
            for (int baseSideIndex = 0; baseSideIndex < baseChildrenNum; baseSideIndex++) {
                N baseChildNode = baseChildren.get(baseSideIndex);
                for (int actualSideIndex = 0; actualSideIndex < actualChildrenNum; actualSideIndex++) {
                    N actualChildNode = actualChildren.get(actualSideIndex);

                    PairPath newSubComparedPath = JsonPathUtil.appendIndexListChildPropertyPath(comparedPath,
                            baseSideIndex, actualSideIndex);
                    AbstractComparer<N, C> subComparer = buildSubComparer(baseChildNode, actualChildNode,
                            newSubComparedPath);
                    if (Objects.nonNull(subComparer)) {
                        similarityMatrix[baseSideIndex][actualSideIndex] = subComparer.compare();
                    }
                }
            }

            return similarityMatrix;
        }

        /**
         * 使用键属性进行比较对象创建<br/>
         */
        private void createListComparedPairsByKeyProperty(String keyProperty) {
            // 1. 构造总的列表
            Set<String> keyPropertyValues = initListUnionKeys(keyProperty);
            // 2. 将列表内容进行填充
            for (String keyPropertyValue : keyPropertyValues) {
                // Either side may have no child with this value; whatever getChild returns for
                // that side is paired as is, so the sub-comparer sees a one-sided entry.
                N baseSideExactlyChild = baseNode.getChild(keyProperty, keyPropertyValue);
                N actualSideExactlyChild = actualNode.getChild(keyProperty, keyPropertyValue);

                IPath exactlyChildComparedPath = JsonPathUtil.appendSimpleListChildPropertyPathPair(comparedPath,
                        keyProperty, keyPropertyValue);
                this.exactlyComparedPairs.put(exactlyChildComparedPath, new ImmutablePair<>(baseSideExactlyChild,
                        actualSideExactlyChild));
            }
        }

        /**
         * 初始化列表两端的合集（简单内容合集）<br/>
         */
        private Set<String> initListUnionKeys(String listKeyProperty) {
            // A value found on both sides is stored once, so there is one pair per distinct value;
            // e.g. base {a, b} and actual {b, c} give pairs for a, b and c. A HashSet is used, so
            // the order of the pairs is not fixed.
            Set<String> keyPropertyValues = new HashSet<>(0);

            keyPropertyValues.addAll(baseNode.getAllChildrenKeyPropertyValues(listKeyProperty));
            keyPropertyValues.addAll(actualNode.getAllChildrenKeyPropertyValues(listKeyProperty));
            return keyPropertyValues;
        }

        /**
         * 创建字典类型的比较对象<br/>
         */
        private void createMapComparedPairs() {
            // 1. 构造总的字典
            Set<String> primaryUnionKeys = initMapUnionKeys();
            // 2. 将字典内容进行填充
            for (String key : primaryUnionKeys) {
                // A key present on one side only is paired with whatever getProperty returns for
                // the other side.
                N baseSideExactlyKeyProperty = baseNode.getProperty(key);
                N actualSideExactlyKeyProperty = actualNode.getProperty(key);

                IPath exactlyKeyBasePath = JsonPathUtil.appendSimplePropertyPathPair(comparedPath, key);
                this.exactlyComparedPairs.put(exactlyKeyBasePath, new ImmutablePair<>(baseSideExactlyKeyProperty,
                        actualSideExactlyKeyProperty));
            }
        }

        /**
         * 初始化字典两端的键合集<br/>
         */
        private Set<String> initMapUnionKeys() {
            Set<String> primaryUnionKeys = new HashSet<>(0);

            primaryUnionKeys.addAll(baseNode.getKeys());
            primaryUnionKeys.addAll(actualNode.getKeys());
            return primaryUnionKeys;
        }

        /**
         * 获取匹配的节点类型<br/>
         */
        private CompareNodeType getMatchedNodeType() {
            // Examples: MAP vs MAP gives MAP, MAP vs LIST gives NOT_MATCHED, and MAP vs a
            // NULL-typed node gives MAP.
            if (notMatched()) {
                return CompareNodeType.NOT_MATCHED;
            }
            CompareNodeType baseNodeType = baseNode.getNodeType();
            CompareNodeType actualNodeType = actualNode.getNodeType();

            // A NULL type on one side takes the other side's type; NULL vs NULL reaches the
            // equality check and yields NULL, which createExactlyResult handles as an atom.
            if (CompareNodeType.NULL == baseNodeType) {
                return AbstractComparer.this.actualNode.getNodeType();
            }
            if (CompareNodeType.NULL == actualNodeType) {
                return AbstractComparer.this.baseNode.getNodeType();
            }

            if (baseNodeType.equals(actualNodeType)) {
                return baseNodeType;
            }
            return CompareNodeType.NOT_MATCHED;
        }

        /**
         * 属性是否不匹配<br/>
         */
        private boolean notMatched() {
            // True only when exactly one side is a NullComparedNode; if both or neither are, the
            // type rules below decide.
            if (baseNode instanceof NullComparedNode && !(actualNode instanceof NullComparedNode)) {
                return true;
            }
            if (!(baseNode instanceof NullComparedNode) && actualNode instanceof NullComparedNode) {
                return true;
            }
            return false;
        }

        /**
         * 填充实际结果<br/>
         */
        private void createExactlyResult() throws NotMatchedException {
            // Replaces the result: MAP and LIST get empty containers that compare() fills later,
            // while mismatch and atom results are complete here.
            switch (matchedCompareNodeType) {
                case MAP:
                    AbstractComparer.this.result = new MapComparedResult(comparedPath, new ConcurrentHashMap<>(0));
                    break;
                case LIST:
                    AbstractComparer.this.result = new ListComparedResult(comparedPath, new ConcurrentHashMap<>(0));
                    break;
                case NOT_MATCHED:
                    createExceptionResult();
                    break;
                default:
                    createAtomPropertyResult();
                    break;
            }
        }

        /**
         * 创建原子属性结果<br/>
         */
        private void createAtomPropertyResult() throws NotMatchedException {
            // 原子比对结果
            AtomPropertyComparedResult resultBean = buildAtomResult();

            // The result is assigned before the QUICK check, so both getResult and the thrown
            // exception carry it.
            AbstractComparer.this.result = new AtomSinglePropertyComparedResult(comparedPath, resultBean);

            if (ComparedRuleType.QUICK == compareType) {
                // QUICK mode judges the atom with the SIMPLE rule and stops at the first unequal
                // atom.
                if (!resultBean.isEqual(ComparedRuleType.SIMPLE)) {
                    throw new ValueNotMatchedException(AbstractComparer.this.result);
                }
            }
        }

        /**
         * 创建异常结果<br/>
         */
        private void createExceptionResult() throws NotMatchedException {
            // 原子比对结果
            AtomPropertyComparedResult resultBean = buildAtomResult();
            String errorMsg = "model not matched!";
            // This exception is stored inside the result; in QUICK mode a second exception
            // carrying the full result is thrown.
            NotMatchedException exception = new ModelNotMatchedException(errorMsg);

            AbstractComparer.this.result = new AtomExceptionComparedResult<>(comparedPath, resultBean, exception);

            if (ComparedRuleType.QUICK == compareType) {
                throw new ModelNotMatchedException(AbstractComparer.this.result, errorMsg);
            }
        }

        /**
         * 构造原子结果<br/>
         */
        private AtomPropertyComparedResult buildAtomResult() {
            // Each side is recorded with its own path (base path or actual path) and its natural
            // node, so both values appear in the atom result.
            AtomProperty baseAtomProperty = new AtomProperty(comparedPath.getBasePath(), baseNode.getNaturalNode());
            AtomProperty actualAtomProperty = new AtomProperty(comparedPath.getActualPath(), actualNode
                    .getNaturalNode());

            return new AtomPropertyComparedResult(comparedPath, baseAtomProperty, actualAtomProperty);
        }
    }
}
