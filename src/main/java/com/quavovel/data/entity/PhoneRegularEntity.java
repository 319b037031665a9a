package com.quavovel.data.entity;

/**
 * 号段规则 (get_phone_regular 的列表元素): 运营商名称和手机号正则.
 */
public class PhoneRegularEntity {
    private String carrier;   // 中国移动 / 中国联通 / 中国电信
    private String value;     // 正则

    public String getCarrier() {
        return carrier;
    }

    public String getValue() {
        return value;
    }
}
