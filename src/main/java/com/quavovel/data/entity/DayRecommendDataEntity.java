package com.quavovel.data.entity;

/**
 * 每日推荐: 一页铃声.
 */
public class DayRecommendDataEntity extends DataEntity<RingEntity> {
}
