/*
 * Shared holder for the ring being set: the page it came from, the RingEntity, a play state and
 * the day's recommendation data. All four are exposed through plain getters and setters, with no
 * locking on the fields.
 */
package com.quavovel.manager;

import com.quavovel.data.entity.DayRecommendDataEntity;
import com.quavovel.data.entity.RingEntity;

/**
 * 设铃信息
 */
public class RingInfoManager {
    public static RingInfoManager instance;
    private String pageName;
    private RingEntity entity;
    /**
     * 播放状态
     */
    private int playState;
    private DayRecommendDataEntity recommendDay;

    public RingInfoManager() {
    }

    /**
     * The lazy creation locks on UserManager.class, so it waits on the same monitor as any code
     * synchronizing on that class.
     */
    public static RingInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new RingInfoManager();
                }
            }
        }
        return instance;
    }

    public DayRecommendDataEntity getRecommendDay() {
        return recommendDay;
    }

    public void setRecommendDay(DayRecommendDataEntity recommendDay) {
        this.recommendDay = recommendDay;
    }

    public RingEntity getEntity() {
        return entity;
    }

    public void setEntity(RingEntity entity) {
        this.entity = entity;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Holds 0 until setPlayState is first called.
     */
    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
