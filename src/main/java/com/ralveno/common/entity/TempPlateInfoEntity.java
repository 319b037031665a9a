package com.ralveno.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video template, or one video made from a template (a production). Travels between screens
 * as a Parcelable and is kept locally by DBManager, whose row key is dbId (null until the first
 * insert).
 */
public class TempPlateInfoEntity implements Parcelable {
    private Long dbId;
    private int id;
    private int isFree;//0 需要会员
    private String tagType;
    private String templateName;
    private String templateImage;
    private String minTemplateImage;
    private int templateWidth;
    private int templateHeight;
    private String videoUrl;
    private String playUrl;//本地作品的视频路径
    private String createIcon;
    private String createBy;
    private int duration;//秒
    private int maxNum;//建议的图片张数

    public TempPlateInfoEntity() {
    }

    protected TempPlateInfoEntity(Parcel in) {
        dbId = in.readByte() == 0 ? null : in.readLong();
        id = in.readInt();
        isFree = in.readInt();
        tagType = in.readString();
        templateName = in.readString();
        templateImage = in.readString();
        minTemplateImage = in.readString();
        templateWidth = in.readInt();
        templateHeight = in.readInt();
        videoUrl = in.readString();
        playUrl = in.readString();
        createIcon = in.readString();
        createBy = in.readString();
        duration = in.readInt();
        maxNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dbId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(dbId);
        }
        dest.writeInt(id);
        dest.writeInt(isFree);
        dest.writeString(tagType);
        dest.writeString(templateName);
        dest.writeString(templateImage);
        dest.writeString(minTemplateImage);
        dest.writeInt(templateWidth);
        dest.writeInt(templateHeight);
        dest.writeString(videoUrl);
        dest.writeString(playUrl);
        dest.writeString(createIcon);
        dest.writeString(createBy);
        dest.writeInt(duration);
        dest.writeInt(maxNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TempPlateInfoEntity> CREATOR = new Creator<TempPlateInfoEntity>() {
        @Override
        public TempPlateInfoEntity createFromParcel(Parcel in) {
            return new TempPlateInfoEntity(in);
        }

        @Override
        public TempPlateInfoEntity[] newArray(int size) {
            return new TempPlateInfoEntity[size];
        }
    };

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateImage() {
        return templateImage;
    }

    public void setTemplateImage(String templateImage) {
        this.templateImage = templateImage;
    }

    public String getMinTemplateImage() {
        return minTemplateImage;
    }

    public void setMinTemplateImage(String minTemplateImage) {
        this.minTemplateImage = minTemplateImage;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public void setTemplateWidth(int templateWidth) {
        this.templateWidth = templateWidth;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public void setTemplateHeight(int templateHeight) {
        this.templateHeight = templateHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCreateIcon() {
        return createIcon;
    }

    public void setCreateIcon(String createIcon) {
        this.createIcon = createIcon;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
