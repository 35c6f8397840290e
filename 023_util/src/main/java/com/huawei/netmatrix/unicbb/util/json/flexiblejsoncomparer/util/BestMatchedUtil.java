/*
 * Pairs rows with columns of a similarity matrix greedily. getBestMatched repeatedly asks
 * getMaxSimilarResult for the still-valid cell with the highest SIMPLE similarity and records it
 * under its (row, column) pair. It then calls resetComparedResultMatrix to overwrite that cell's
 * whole row and column with INVALID_TAG, so neither index can be matched again. The caller's
 * matrix is changed in place. appendAlignByNull is a separate helper that pads two lists to equal
 * length.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.util;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AtomExceptionComparedResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public final class BestMatchedUtil {

    /**
     * Shared marker written into consumed cells; getMaxSimilarResult skips any cell equal to it.
     */
    private static final AbstractComparedResult INVALID_TAG =
        new AtomExceptionComparedResult<Exception>(null, null, null);

    private BestMatchedUtil() {
    }

    /**
     * 获取最终匹配结果
     * <br/>
     *
     * @param input 输入相似度结果矩阵
     * @return Map< 匹配的原型列标^匹配的实际列标, 匹配的原型属性路径^匹配的实际属性路径>
     */
    public static Map<Pair<Integer, Integer>, AbstractComparedResult> getBestMatched(AbstractComparedResult[][] input) {
        if (null == input) {
            return null;
        }

        // The column count is read from row 0, so every row is expected to be as long as the
        // first; an empty matrix gives zero rounds and an empty map.
        int lineSize = input.length > 0 ? input[0].length : 0;

        int lowSize = input.length;

        int matchTimes = lineSize > lowSize ? lineSize : lowSize;

        Map<Pair<Integer, Integer>, AbstractComparedResult> resultMap =
            new HashMap<Pair<Integer, Integer>, AbstractComparedResult>();

        // With 2 rows and 3 columns there are 3 rounds: the first two use up both rows, and the
        // third finds no valid cell, so getMaxSimilarResult returns (-1, -1) with a null result,
        // which is stored in the map under that key.
        for (int i = 0; i < matchTimes; i++) {//最多循环按矩阵列或行最多条数进行循环
            Pair<Pair<Integer, Integer>, AbstractComparedResult> markResult = getMaxSimilarResult(input);
            resultMap.put(markResult.getKey(), markResult.getValue());
            resetComparedResultMatrix(input, markResult.getKey());
        }
        return resultMap;
    }

    /**
     * 重新置成比较结果矩阵，标记无效路径
     * <br/>
     *
     * @param similarResultMatrix 比较结果矩阵
     * @param nullCoordinate      行标，列标
     */
    private static void resetComparedResultMatrix(AbstractComparedResult[][] similarResultMatrix,
        Pair<Integer, Integer> nullCoordinate) {

        if (similarResultMatrix.length == 0 || similarResultMatrix[0].length == 0) {
            return;
        }

        // A (-1, -1) coordinate means no cell was selected, so nothing is invalidated.
        if (-1 == nullCoordinate.getLeft() || -1 == nullCoordinate.getRight()) {
            return;
        }

        for (int i = 0; i < similarResultMatrix.length; i++) {
            similarResultMatrix[i][nullCoordinate.getRight()] = INVALID_TAG;
        }

        for (int j = 0; j < similarResultMatrix[0].length; j++) {
            similarResultMatrix[nullCoordinate.getLeft()][j] = INVALID_TAG;
        }
    }

    /**
     * 查询最大相似值
     * <br/>
     *
     * @param similarResultMatrix 相似度矩阵
     * @return Map< 最大相似值列标^最大相似值行标, 匹配的原型属性路径^匹配的实际属性路径>
     */
    private static Pair<Pair<Integer, Integer>, AbstractComparedResult> getMaxSimilarResult(
        AbstractComparedResult[][] similarResultMatrix) {
        double maxSimilar = -1;
        Pair<Integer, Integer> coordinate = new ImmutablePair<>(-1, -1);
        AbstractComparedResult targetComparedResult = null;
        for (int i = 0; i < similarResultMatrix.length; i++) {
            for (int j = 0; j < similarResultMatrix[0].length; j++) {
                AbstractComparedResult comparedResult = similarResultMatrix[i][j];

                if (!INVALID_TAG.equals(comparedResult)
                    && comparedResult.getSimilarity(false, ComparedRuleType.SIMPLE, null) > maxSimilar) {
                    maxSimilar = comparedResult.getSimilarity(false, ComparedRuleType.SIMPLE, null);
                    coordinate = new ImmutablePair<>(i, j);
                    targetComparedResult = comparedResult;
                }
            }
        }
        return new ImmutablePair<>(coordinate, targetComparedResult);
    }

    /**
     * 补齐空数据
     * <br/>
     *
     * @param aList List1
     * @param bList List2
     */
    public static void appendAlignByNull(List<?> aList, List<?> bList) {
        if (null == aList || null == bList) {
            return;
        }
        int aListSize = aList.size();
        int bListSize = bList.size();
        // Example: sizes 3 and 1 append two nulls to bList; equal sizes change nothing, and
        // whichever list is shorter must accept add.
        if (aListSize > bListSize) {
            for (int i = 0; i < aListSize - bListSize; i++) {
                bList.add(null);
            }
        }
        if (bListSize > aListSize) {
            for (int i = 0; i < bListSize - aListSize; i++) {
                aList.add(null);
            }
        }
    }

}
