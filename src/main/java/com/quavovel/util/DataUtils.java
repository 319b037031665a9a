/*
 * Helpers for generating data. Currently this builds random strings of lowercase letters and
 * digits.
 */
package com.quavovel.util;

import java.util.Random;

/**
 * 定义的数据工具
 */
public class DataUtils {
    /**
     * 获取num位随机数：这里执行的是数字 + 字母的组合数
     */
    public static String getCharAndNumr(int num)
    {
        Random random = new Random();


        //字符串缓冲空间
        StringBuffer strB = new StringBuffer();

        // 36 characters, each equally likely on every pick. If num is 0 or negative, the loop is
        // skipped and an empty string is returned.
        String charAndNumr = "0123456789" + "abcdefghijklmnopqrstuvwxyz";
        int length = charAndNumr.length();

        //循环生成num位随机字符拼接
        for (int i = 0; i < num; i++) {
            //生成 出现次数相同的 字母 或者 数字
            strB.append(charAndNumr.charAt(random.nextInt(length)));
        }
        return strB.toString();
    }
}
