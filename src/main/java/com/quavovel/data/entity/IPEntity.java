package com.quavovel.data.entity;

/**
 * IP 信息. 代码不读它的成员, Gson 只把它当目标类型.
 */
public class IPEntity {
}
