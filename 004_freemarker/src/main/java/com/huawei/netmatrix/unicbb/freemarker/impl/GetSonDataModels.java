/*
 * Template method "getSons"(list, key, value) that filters a sequence of hashes. It keeps each
 * hash whose entry under key is a string equal to value and returns the matches, in their original
 * order, as a new sequence.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import freemarker.template.ObjectWrapper;
import freemarker.template.SimpleHash;
import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.ArrayList;
import java.util.List;

public class GetSonDataModels implements AgileBuiltinTemplateMethod {
    private static final int EXPECT_SIZE = 3;

    private static final int FIRST_INDEX = 0;

    private static final int SECOND_INDEX = 1;

    private static final int THIRD_INDEX = 2;

    @SuppressWarnings("unchecked")
    @Override
    public TemplateModel exec(@SuppressWarnings("rawtypes") List args) throws TemplateModelException {
        // Exactly three arguments are required, and any other count stops rendering.
        if (args.size() != EXPECT_SIZE) {
            throw new TemplateModelException("Wrong arguments");
        }

        SimpleSequence list = (SimpleSequence) CastUtil.castModel(args.get(FIRST_INDEX));
        SimpleScalar value = (SimpleScalar) CastUtil.castModel(args.get(THIRD_INDEX));
        // 非空判断
        if (list == null || value == null) {
            // A null sequence or a null value gives an empty sequence instead of an error.
            return new SimpleSequence((ObjectWrapper) null);
        }
        SimpleScalar key = (SimpleScalar) args.get(SECOND_INDEX);
        List<SimpleHash> result = new ArrayList<>();
        // Example: with list [{type:"a"}, {type:"b"}, {type:"a"}], key "type" and value "a", the
        // first and third hashes are kept. The comparison is case-sensitive, and entries that are
        // not strings, such as numbers, never match.
        for (int i = 0; i < list.size(); i++) {
            // Every element must be a SimpleHash, since it is cast without a check.
            SimpleHash map = (SimpleHash) list.get(i);
            Object tempValue = map.get(key.getAsString());
            // 如果freemarker变量引用了不存在的值是不会进这里的，所以这里不用判断map中没有这个key就返回空了，空值也不会进这里
            if (tempValue instanceof SimpleScalar) {
                if (((SimpleScalar) tempValue).getAsString().equals(value.getAsString())) {
                    result.add(map);
                }
            }
        }
        return new SimpleSequence(result, null);
    }

    @Override
    public String getMethodName() {
        return "getSons";
    }
}
