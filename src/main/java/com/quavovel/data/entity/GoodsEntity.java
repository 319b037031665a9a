package com.quavovel.data.entity;

/**
 * 第三方商品 (get_goods_list 的列表元素). 代码不读它的成员, Gson 只把它当目标类型.
 */
public class GoodsEntity {
}
