/*
 * Extracts the first quoted value from a JSON fragment. The constructor pushes the characters in
 * reverse, so popping yields them in their original order. popJsonValue remembers the opening
 * quote together with any backslashes right before it, and returns the text up to the next quote
 * carrying the same backslash run. Popping consumes the stack, so a second call continues after
 * the first value instead of starting over.
 */
package com.huawei.netmatrix.unicbb.util.log;

import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class JsonStrStack {

    private final Stack<Character> jsonCharStack;

    public JsonStrStack(String jsonStr) {
        jsonCharStack = new Stack<>();


        StringBuilder jsonStrSb = new StringBuilder(jsonStr);
        char[] toCharArray = jsonStrSb.reverse().toString().toCharArray();
        for (char c : toCharArray) {
            jsonCharStack.push(c);
        }
    }

    /**
     * 根据规则匹配敏感数据：
     * 第一个" 如果后面第二个也是",则直接是敏感内容
     * 第一个" 不是第二个",则根据\\成对出现，若第一个"后面不全是\\, 则为敏感内容
     * @return 敏感内容，未匹配到闭合引号时返回null
     */
    public String popJsonValue() {

        // refrenSb gathers a run of backslashes plus a quote, and refStr holds the opening run.
        // For an escaped value such as \"abc\", the closing run must also be \" before "abc" is
        // returned.
        StringBuilder refrenSb = new StringBuilder();

        StringBuilder valueSb = new StringBuilder();

        String refStr = "";

        while(!jsonCharStack.empty()) {
            char jsonChar = jsonCharStack.pop();

            if (jsonChar == '\\') {
                refrenSb.append(jsonChar);
                continue;
            }

            if (jsonChar == '\"') {
                refrenSb.append(jsonChar);
                if (StringUtils.isNotEmpty(refStr)) {

                    // In "a\"b", the inner \" differs from the opening ", so it is kept in the
                    // value and a\"b is returned at the final quote.
                    if (refStr.equals(refrenSb.toString())) {
                        return valueSb.toString();
                    }
                    valueSb.append(refrenSb.toString());

                    refrenSb = new StringBuilder();
                } else {
                    refStr = refrenSb.toString();
                    refrenSb = new StringBuilder();
                }
            } else {
                // Characters before the opening quote are dropped. After it, a backslash run
                // followed by a non-quote character is kept in the value together with that
                // character.
                if (refStr.length() > 0) {
                    valueSb.append(refrenSb.toString());
                    valueSb.append(jsonChar);
                }
                refrenSb = new StringBuilder();
            }
        }
        return null;
    }

}
