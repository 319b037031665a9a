package com.quavovel.data.entity;

/**
 * 广告 / 启动图信息. 代码不读它的成员, Gson 只把它当目标类型.
 */
public class AdvertisementEntity {
}
