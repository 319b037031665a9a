/*
 * Carries one ring both ways. Gson fills it from list JSON through the no-argument constructor,
 * and the DAO rebuilds it from a row through the 42-argument constructor. Each field has a getter
 * and setter in the plain bean pattern, with no checks, so numbers default to 0, strings to null,
 * and any value, even a negative one, is stored as given. Adding a field means adding a parameter
 * at the matching place in the long constructor, because that parameter order follows the column
 * order.
 */
package com.quavovel.data.entity;

/**
 * 铃声实体: greenDAO 表 RING_ENTITY (见 data/db/dao/RingEntityDao, 主键 ringid) 的行,
 * 也是接口 JSON 里铃声列表的元素 (Gson 按字段名填充).
 * 字段顺序就是 DAO 的列顺序; playurl 与 playUrl 是两个不同的列.
 */
public class RingEntity {
    private String name;   // 铃声名称
    /**
     * This is one of several separate int type columns, along with ringtype, setRingType,
     * sourcetype and sptype; setting one leaves the others unchanged.
     */
    private int type;
    private String picpath;
    /**
     * Because this is the key, two instances with the same ringid stand for the same stored row.
     */
    private String ringid;   // 铃声id, 表主键
    private String springid;   // 下载/彩铃用的id
    /**
     * An int here, while CrbtStateEntity keeps its iscrbt as the String "1", so values cannot be
     * copied across without converting them.
     */
    private int iscrbt;
    private int isnew;
    private String songer;   // 歌手
    /**
     * Whole seconds, so 95 means one minute 35 seconds.
     */
    private int playtime;   // 时长(秒)
    private int ishot;
    /**
     * A long, because millisecond values pass int's limit of 2,147,483,647 after about 24.8 days.
     */
    private long rtime;   // 记录时间(毫秒)
    private int isringing;
    private int isbell;
    private int issearch;
    private int isdiy;
    private int ringtype;
    private int diystate;
    private int islike;
    private int likenum;
    private int preview;
    /**
     * Differs from playUrl only by the capital U. Gson maps the JSON key "playurl" here and
     * "playUrl" to the other field, and the two are kept in separate columns.
     */
    private String playurl;   // 试听地址 (服务器返回)
    private String reringid;
    private String repicpath;
    private String ringer;
    private String ringpic;
    private String videoer;
    private String videoerpic;
    private String zordertype;
    private int relvideo;
    private int setRingType;   // 设置的铃声类型
    private int isRingTong;
    private int isSms;
    private int isAlarm;
    private String playUrl;   // 试听地址 (页面 tonePreListenAddress)
    private String sourceid;
    private String introduction;
    private String caller;
    private int sourcetype;
    /**
     * Stays 0 when nothing sets it, and 0 is neither of the two values named here.
     */
    private int source;   // 1 接口铃声, 2 彩铃
    private int wavplaytime;
    private int sptype;
    private String shareurl;

    /**
     * Leaves every field at its default of 0 or null, which is also what a JSON key that never
     * appears leaves behind.
     */
    public RingEntity() {
    }

    /**
     * DAO 读取一行时用, 参数顺序与列顺序一致.
     */
    public RingEntity(String name, int type, String picpath, String ringid, String springid, int iscrbt,
            int isnew, String songer, int playtime, int ishot, long rtime, int isringing, int isbell,
            int issearch, int isdiy, int ringtype, int diystate, int islike, int likenum, int preview,
            String playurl, String reringid, String repicpath, String ringer, String ringpic, String videoer,
            String videoerpic, String zordertype, int relvideo, int setRingType, int isRingTong, int isSms,
            int isAlarm, String playUrl, String sourceid, String introduction, String caller, int sourcetype,
            int source, int wavplaytime, int sptype, String shareurl) {
        // Each argument goes to the field of the same name. Swapping two neighbours of the same
        // type, such as playurl and reringid, still compiles but puts values in the wrong fields.
        this.name = name;
        this.type = type;
        this.picpath = picpath;
        this.ringid = ringid;
        this.springid = springid;
        this.iscrbt = iscrbt;
        this.isnew = isnew;
        this.songer = songer;
        this.playtime = playtime;
        this.ishot = ishot;
        this.rtime = rtime;
        this.isringing = isringing;
        this.isbell = isbell;
        this.issearch = issearch;
        this.isdiy = isdiy;
        this.ringtype = ringtype;
        this.diystate = diystate;
        this.islike = islike;
        this.likenum = likenum;
        this.preview = preview;
        this.playurl = playurl;
        this.reringid = reringid;
        this.repicpath = repicpath;
        this.ringer = ringer;
        this.ringpic = ringpic;
        this.videoer = videoer;
        this.videoerpic = videoerpic;
        this.zordertype = zordertype;
        this.relvideo = relvideo;
        this.setRingType = setRingType;
        this.isRingTong = isRingTong;
        this.isSms = isSms;
        this.isAlarm = isAlarm;
        // playUrl is the 34th parameter and playurl the 21st; both are Strings, so the compiler
        // does not catch a swap between them.
        this.playUrl = playUrl;
        this.sourceid = sourceid;
        this.introduction = introduction;
        this.caller = caller;
        this.sourcetype = sourcetype;
        this.source = source;
        this.wavplaytime = wavplaytime;
        this.sptype = sptype;
        this.shareurl = shareurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getRingid() {
        return ringid;
    }

    /**
     * Changing the key after the entity is stored means the stored row and this object no longer
     * share an id.
     */
    public void setRingid(String ringid) {
        this.ringid = ringid;
    }

    public String getSpringid() {
        return springid;
    }

    public void setSpringid(String springid) {
        this.springid = springid;
    }

    public int getIscrbt() {
        return iscrbt;
    }

    public void setIscrbt(int iscrbt) {
        this.iscrbt = iscrbt;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getSonger() {
        return songer;
    }

    public void setSonger(String songer) {
        this.songer = songer;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public long getRtime() {
        return rtime;
    }

    /**
     * Takes milliseconds, as from System.currentTimeMillis(); a value in seconds would make the
     * time about a thousand times too small.
     */
    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    public int getIsringing() {
        return isringing;
    }

    public void setIsringing(int isringing) {
        this.isringing = isringing;
    }

    public int getIsbell() {
        return isbell;
    }

    public void setIsbell(int isbell) {
        this.isbell = isbell;
    }

    public int getIssearch() {
        return issearch;
    }

    public void setIssearch(int issearch) {
        this.issearch = issearch;
    }

    public int getIsdiy() {
        return isdiy;
    }

    public void setIsdiy(int isdiy) {
        this.isdiy = isdiy;
    }

    public int getRingtype() {
        return ringtype;
    }

    public void setRingtype(int ringtype) {
        this.ringtype = ringtype;
    }

    public int getDiystate() {
        return diystate;
    }

    public void setDiystate(int diystate) {
        this.diystate = diystate;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public String getPlayurl() {
        return playurl;
    }

    /**
     * Writes only the server field, so getPlayUrl does not see this value.
     */
    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getReringid() {
        return reringid;
    }

    public void setReringid(String reringid) {
        this.reringid = reringid;
    }

    public String getRepicpath() {
        return repicpath;
    }

    public void setRepicpath(String repicpath) {
        this.repicpath = repicpath;
    }

    public String getRinger() {
        return ringer;
    }

    public void setRinger(String ringer) {
        this.ringer = ringer;
    }

    public String getRingpic() {
        return ringpic;
    }

    public void setRingpic(String ringpic) {
        this.ringpic = ringpic;
    }

    public String getVideoer() {
        return videoer;
    }

    public void setVideoer(String videoer) {
        this.videoer = videoer;
    }

    public String getVideoerpic() {
        return videoerpic;
    }

    public void setVideoerpic(String videoerpic) {
        this.videoerpic = videoerpic;
    }

    public String getZordertype() {
        return zordertype;
    }

    public void setZordertype(String zordertype) {
        this.zordertype = zordertype;
    }

    public int getRelvideo() {
        return relvideo;
    }

    public void setRelvideo(int relvideo) {
        this.relvideo = relvideo;
    }

    public int getSetRingType() {
        return setRingType;
    }

    /**
     * The doubled prefix comes from the field name setRingType plus the bean set prefix; the
     * getter is getSetRingType.
     */
    public void setSetRingType(int setRingType) {
        this.setRingType = setRingType;
    }

    /**
     * This and the isSms and isAlarm getters return ints rather than booleans, so they keep the
     * get prefix and return any number as stored, or 0 when unset.
     */
    public int getIsRingTong() {
        return isRingTong;
    }

    public void setIsRingTong(int isRingTong) {
        this.isRingTong = isRingTong;
    }

    public int getIsSms() {
        return isSms;
    }

    public void setIsSms(int isSms) {
        this.isSms = isSms;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Writes only the page field, so getPlayurl still returns the server value.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public int getSource() {
        return source;
    }

    /**
     * Stores any int unchecked; only 1 and 2 have a meaning given in this class.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public int getWavplaytime() {
        return wavplaytime;
    }

    public void setWavplaytime(int wavplaytime) {
        this.wavplaytime = wavplaytime;
    }

    public int getSptype() {
        return sptype;
    }

    public void setSptype(int sptype) {
        this.sptype = sptype;
    }

    /**
     * Null when the JSON carries no shareurl key and no setter has run.
     */
    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
