/*
 * Holds one hot word, and getName returns null when the JSON omits it.
 */
package com.quavovel.data.entity;

/**
 * 热搜词 (get_hot_words 的列表元素).
 */
public class RecommendEntity {
    private String name;

    public String getName() {
        return name;
    }
}
