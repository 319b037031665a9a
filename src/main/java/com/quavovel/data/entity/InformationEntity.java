package com.quavovel.data.entity;

/**
 * 资讯. 代码不读它的成员, Gson 只把它当目标类型.
 */
public class InformationEntity {
}
