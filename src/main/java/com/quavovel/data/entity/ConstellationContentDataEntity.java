package com.quavovel.data.entity;

/**
 * 星座内容: 一页铃声.
 */
public class ConstellationContentDataEntity extends DataEntity<RingEntity> {
}
