package com.quavovel.data.entity;

/**
 * 消息. 代码不读它的成员, Gson 只把它当目标类型.
 */
public class MsgEntity {
}
