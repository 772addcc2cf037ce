package com.garsario.ferroalloynet.tools;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 集合的 toString 去掉方括号与逗号后的空格，如 "[A, B]" 变为 "A,B" */
    public static String handleString(String text) {
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        return text.replace(", ", ",");
    }
}
