/*
 * A container with no JSON of its own: both lists start as null and stay null until the setters
 * fill them, so readers check before iterating.
 */
package com.quavovel.data.entity;

import java.util.List;

/**
 * 推荐页的一页: banner 和铃声列表, 在 GetRecommendData 里组合.
 */
public class RecommendPage {
    private List<BannerEntity> bannerlist;
    private List<RingEntity> ringEntities;

    public List<BannerEntity> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerEntity> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<RingEntity> getRingEntities() {
        return ringEntities;
    }

    public void setRingEntities(List<RingEntity> ringEntities) {
        this.ringEntities = ringEntities;
    }
}
