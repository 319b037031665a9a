package com.quavovel.data.entity;

/**
 * 第三方订单 (create_order 的结果). 代码不读它的成员, Gson 只把它当目标类型.
 */
public class OrderInfoEntity {
}
