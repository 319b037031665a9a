package com.quavovel.data.entity;

/**
 * 铃声列表 (get_ring_list / search_ring 的 data).
 */
public class RingListDataEntity extends DataEntity<RingEntity> {
}
