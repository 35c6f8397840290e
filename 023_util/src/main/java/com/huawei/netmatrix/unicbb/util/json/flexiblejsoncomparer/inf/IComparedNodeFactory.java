/*
 * Wraps natural nodes of type N in AbstractComparedNode subclasses, either singly or as a
 * base-and-actual pair whose members share one wrapper type C.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.AbstractComparedNode;

import org.apache.commons.lang3.tuple.Pair;

public interface IComparedNodeFactory {

    <N, C extends AbstractComparedNode<N>> C createComparedNode(N naturalNode);

    <N, C extends AbstractComparedNode<N>> Pair<C, C> buildComparedNodePair(N comparedBaseNode, N comparedaActualNode);
}
