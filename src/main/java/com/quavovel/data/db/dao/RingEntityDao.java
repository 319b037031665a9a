/*
 * Maps RingEntity objects to rows of the SQLite table RING_ENTITY and back, through greenDAO's
 * AbstractDao, keyed by the text column RINGID. createTable and dropTable manage the schema. The
 * base class calls bindValues to copy an entity's 42 fields into positional statement parameters
 * when writing, and calls readEntity or readKey to rebuild entities from cursor rows. One column
 * order is shared by all of these: Property ordinal n is cursor column offset+n and bind parameter
 * n+1. Adding, removing or moving a column therefore means changing Properties, the CREATE
 * statement, both bindValues overloads and both readEntity methods together.
 */
package com.quavovel.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavovel.data.entity.RingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RING_ENTITY".
*/
public class RingEntityDao extends AbstractDao<RingEntity, String> {

    /**
     * Table name used by the base class. createTable and dropTable spell the same name as their
     * own quoted literal, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "RING_ENTITY";

    /**
     * Properties of entity RingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is both the cursor offset used in readEntity and one less than
         * the bind position used in bindValues. For example, Name has ordinal 0, so it is read at
         * offset+0 and bound at position 1.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Picpath = new Property(2, String.class, "picpath", false, "PICPATH");
        /**
         * Ringid is the only property flagged as primary key. It is a String, which is why the
         * DAO's key type is String rather than a numeric row id.
         */
        public final static Property Ringid = new Property(3, String.class, "ringid", true, "RINGID");
        public final static Property Springid = new Property(4, String.class, "springid", false, "SPRINGID");
        public final static Property Iscrbt = new Property(5, int.class, "iscrbt", false, "ISCRBT");
        public final static Property Isnew = new Property(6, int.class, "isnew", false, "ISNEW");
        public final static Property Songer = new Property(7, String.class, "songer", false, "SONGER");
        public final static Property Playtime = new Property(8, int.class, "playtime", false, "PLAYTIME");
        public final static Property Ishot = new Property(9, int.class, "ishot", false, "ISHOT");
        /**
         * Rtime is the only long property. It is bound with bindLong and read with getLong, while
         * the other numeric properties are Java ints read with getInt.
         */
        public final static Property Rtime = new Property(10, long.class, "rtime", false, "RTIME");
        public final static Property Isringing = new Property(11, int.class, "isringing", false, "ISRINGING");
        public final static Property Isbell = new Property(12, int.class, "isbell", false, "ISBELL");
        public final static Property Issearch = new Property(13, int.class, "issearch", false, "ISSEARCH");
        public final static Property Isdiy = new Property(14, int.class, "isdiy", false, "ISDIY");
        public final static Property Ringtype = new Property(15, int.class, "ringtype", false, "RINGTYPE");
        public final static Property Diystate = new Property(16, int.class, "diystate", false, "DIYSTATE");
        public final static Property Islike = new Property(17, int.class, "islike", false, "ISLIKE");
        public final static Property Likenum = new Property(18, int.class, "likenum", false, "LIKENUM");
        public final static Property Preview = new Property(19, int.class, "preview", false, "PREVIEW");
        /**
         * Playurl (column PLAYURL, ordinal 20) and PlayUrl (column PLAY_URL, ordinal 33) are two
         * separate columns whose names differ only by case and an underscore. Queries must use the
         * constant for the column they actually mean.
         */
        public final static Property Playurl = new Property(20, String.class, "playurl", false, "PLAYURL");
        public final static Property Reringid = new Property(21, String.class, "reringid", false, "RERINGID");
        public final static Property Repicpath = new Property(22, String.class, "repicpath", false, "REPICPATH");
        public final static Property Ringer = new Property(23, String.class, "ringer", false, "RINGER");
        public final static Property Ringpic = new Property(24, String.class, "ringpic", false, "RINGPIC");
        public final static Property Videoer = new Property(25, String.class, "videoer", false, "VIDEOER");
        public final static Property Videoerpic = new Property(26, String.class, "videoerpic", false, "VIDEOERPIC");
        public final static Property Zordertype = new Property(27, String.class, "zordertype", false, "ZORDERTYPE");
        public final static Property Relvideo = new Property(28, int.class, "relvideo", false, "RELVIDEO");
        /**
         * From here on, camel-case field names become underscore-separated column names, so
         * setRingType maps to SET_RING_TYPE. Earlier fields are single lowercase words that map to
         * plain uppercase names.
         */
        public final static Property SetRingType = new Property(29, int.class, "setRingType", false, "SET_RING_TYPE");
        public final static Property IsRingTong = new Property(30, int.class, "isRingTong", false, "IS_RING_TONG");
        public final static Property IsSms = new Property(31, int.class, "isSms", false, "IS_SMS");
        public final static Property IsAlarm = new Property(32, int.class, "isAlarm", false, "IS_ALARM");
        public final static Property PlayUrl = new Property(33, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Sourceid = new Property(34, String.class, "sourceid", false, "SOURCEID");
        public final static Property Introduction = new Property(35, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Caller = new Property(36, String.class, "caller", false, "CALLER");
        public final static Property Sourcetype = new Property(37, int.class, "sourcetype", false, "SOURCETYPE");
        public final static Property Source = new Property(38, int.class, "source", false, "SOURCE");
        public final static Property Wavplaytime = new Property(39, int.class, "wavplaytime", false, "WAVPLAYTIME");
        public final static Property Sptype = new Property(40, int.class, "sptype", false, "SPTYPE");
        /**
         * Shareurl at ordinal 41 is the last column, so its bind position, 42, is the highest one
         * the bindValues overloads use.
         */
        public final static Property Shareurl = new Property(41, String.class, "shareurl", false, "SHAREURL");
    }


    /**
     * Builds the DAO from table configuration alone; no session is passed to the base class.
     */
    public RingEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also passes the DaoSession on to AbstractDao
     * together with the configuration.
     */
    public RingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "RING_ENTITY",
        // so calling it when the table already exists changes nothing. With false, SQLite reports
        // an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in Property ordinal order. Columns backed by Java int or long are NOT
        // NULL because a primitive always has a value, while String columns allow NULL. RINGID is
        // TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row whose ringid is null.
        db.execSQL("CREATE TABLE " + constraint + "\"RING_ENTITY\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PICPATH\" TEXT," + // 2: picpath
                "\"RINGID\" TEXT PRIMARY KEY NOT NULL ," + // 3: ringid
                "\"SPRINGID\" TEXT," + // 4: springid
                "\"ISCRBT\" INTEGER NOT NULL ," + // 5: iscrbt
                "\"ISNEW\" INTEGER NOT NULL ," + // 6: isnew
                "\"SONGER\" TEXT," + // 7: songer
                "\"PLAYTIME\" INTEGER NOT NULL ," + // 8: playtime
                "\"ISHOT\" INTEGER NOT NULL ," + // 9: ishot
                "\"RTIME\" INTEGER NOT NULL ," + // 10: rtime
                "\"ISRINGING\" INTEGER NOT NULL ," + // 11: isringing
                "\"ISBELL\" INTEGER NOT NULL ," + // 12: isbell
                "\"ISSEARCH\" INTEGER NOT NULL ," + // 13: issearch
                "\"ISDIY\" INTEGER NOT NULL ," + // 14: isdiy
                "\"RINGTYPE\" INTEGER NOT NULL ," + // 15: ringtype
                "\"DIYSTATE\" INTEGER NOT NULL ," + // 16: diystate
                "\"ISLIKE\" INTEGER NOT NULL ," + // 17: islike
                "\"LIKENUM\" INTEGER NOT NULL ," + // 18: likenum
                "\"PREVIEW\" INTEGER NOT NULL ," + // 19: preview
                "\"PLAYURL\" TEXT," + // 20: playurl
                "\"RERINGID\" TEXT," + // 21: reringid
                "\"REPICPATH\" TEXT," + // 22: repicpath
                "\"RINGER\" TEXT," + // 23: ringer
                "\"RINGPIC\" TEXT," + // 24: ringpic
                "\"VIDEOER\" TEXT," + // 25: videoer
                "\"VIDEOERPIC\" TEXT," + // 26: videoerpic
                "\"ZORDERTYPE\" TEXT," + // 27: zordertype
                "\"RELVIDEO\" INTEGER NOT NULL ," + // 28: relvideo
                "\"SET_RING_TYPE\" INTEGER NOT NULL ," + // 29: setRingType
                "\"IS_RING_TONG\" INTEGER NOT NULL ," + // 30: isRingTong
                "\"IS_SMS\" INTEGER NOT NULL ," + // 31: isSms
                "\"IS_ALARM\" INTEGER NOT NULL ," + // 32: isAlarm
                "\"PLAY_URL\" TEXT," + // 33: playUrl
                "\"SOURCEID\" TEXT," + // 34: sourceid
                "\"INTRODUCTION\" TEXT," + // 35: introduction
                "\"CALLER\" TEXT," + // 36: caller
                "\"SOURCETYPE\" INTEGER NOT NULL ," + // 37: sourcetype
                "\"SOURCE\" INTEGER NOT NULL ," + // 38: source
                "\"WAVPLAYTIME\" INTEGER NOT NULL ," + // 39: wavplaytime
                "\"SPTYPE\" INTEGER NOT NULL ," + // 40: sptype
                "\"SHAREURL\" TEXT);"); // 41: shareurl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing. With false, SQLite
        // reports an error in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RING_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RingEntity entity) {
        // Resets every parameter to NULL before binding. The null checks below skip binding null
        // strings, so without this reset a statement reused for another entity would keep that
        // entity's earlier string in any skipped slot.
        stmt.clearBindings();
 
        // Every String field follows this pattern: it is bound only when non-null, and otherwise
        // its parameter stays NULL from clearBindings. Primitive fields are always bound with
        // bindLong, with int values widened to long.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        // Position 4 is the primary key column. A null ringid leaves it NULL, and the NOT NULL
        // constraint from createTable then makes the insert fail.
        String ringid = entity.getRingid();
        if (ringid != null) {
            stmt.bindString(4, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(5, springid);
        }
        // Positions 6 and 7 take the iscrbt and isnew ints unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(6, entity.getIscrbt());
        stmt.bindLong(7, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(8, songer);
        }
        stmt.bindLong(9, entity.getPlaytime());
        stmt.bindLong(10, entity.getIshot());
        // rtime is already a long, so it is bound at full width. Truncating it to int here would
        // lose values above 2147483647.
        stmt.bindLong(11, entity.getRtime());
        stmt.bindLong(12, entity.getIsringing());
        stmt.bindLong(13, entity.getIsbell());
        stmt.bindLong(14, entity.getIssearch());
        stmt.bindLong(15, entity.getIsdiy());
        stmt.bindLong(16, entity.getRingtype());
        stmt.bindLong(17, entity.getDiystate());
        stmt.bindLong(18, entity.getIslike());
        stmt.bindLong(19, entity.getLikenum());
        stmt.bindLong(20, entity.getPreview());
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(21, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(22, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(23, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(24, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(25, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(26, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(27, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(28, zordertype);
        }
        // Positions 29 to 33 hold five int fields bound unconditionally, matching ordinals 28 to
        // 32 in Properties.
        stmt.bindLong(29, entity.getRelvideo());
        stmt.bindLong(30, entity.getSetRingType());
        stmt.bindLong(31, entity.getIsRingTong());
        stmt.bindLong(32, entity.getIsSms());
        stmt.bindLong(33, entity.getIsAlarm());
 
        // playUrl goes to position 34 (PLAY_URL), separate from playurl at position 21 (PLAYURL).
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(34, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(35, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(36, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(37, caller);
        }
        // Positions 38 to 41 are the last primitive columns; the final string at position 42
        // follows them.
        stmt.bindLong(38, entity.getSourcetype());
        stmt.bindLong(39, entity.getSource());
        stmt.bindLong(40, entity.getWavplaytime());
        stmt.bindLong(41, entity.getSptype());
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(42, shareurl);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RingEntity entity) {
        // This overload takes Android's SQLiteStatement directly instead of greenDAO's
        // DatabaseStatement wrapper. Positions and null handling match the overload above, so any
        // change to one must be repeated in the other.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        // As in the other overload, a null ringid leaves the primary key parameter NULL and causes
        // the NOT NULL constraint to reject the insert.
        String ringid = entity.getRingid();
        if (ringid != null) {
            stmt.bindString(4, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(5, springid);
        }
        stmt.bindLong(6, entity.getIscrbt());
        stmt.bindLong(7, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(8, songer);
        }
        stmt.bindLong(9, entity.getPlaytime());
        stmt.bindLong(10, entity.getIshot());
        // rtime is bound as a long here as well, matching the getLong read in readEntity.
        stmt.bindLong(11, entity.getRtime());
        stmt.bindLong(12, entity.getIsringing());
        stmt.bindLong(13, entity.getIsbell());
        stmt.bindLong(14, entity.getIssearch());
        stmt.bindLong(15, entity.getIsdiy());
        stmt.bindLong(16, entity.getRingtype());
        stmt.bindLong(17, entity.getDiystate());
        stmt.bindLong(18, entity.getIslike());
        stmt.bindLong(19, entity.getLikenum());
        stmt.bindLong(20, entity.getPreview());
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(21, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(22, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(23, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(24, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(25, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(26, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(27, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(28, zordertype);
        }
        stmt.bindLong(29, entity.getRelvideo());
        stmt.bindLong(30, entity.getSetRingType());
        stmt.bindLong(31, entity.getIsRingTong());
        stmt.bindLong(32, entity.getIsSms());
        stmt.bindLong(33, entity.getIsAlarm());
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(34, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(35, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(36, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(37, caller);
        }
        stmt.bindLong(38, entity.getSourcetype());
        stmt.bindLong(39, entity.getSource());
        stmt.bindLong(40, entity.getWavplaytime());
        stmt.bindLong(41, entity.getSptype());
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(42, shareurl);
        }
    }

    /**
     * Reads only the primary key. The offset lets the base class read this entity from a row whose
     * columns start after other columns; for example, with offset 5 the ringid comes from cursor
     * column 8. A NULL column yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public RingEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity with a 42-argument constructor whose arguments follow ordinal order.
        // Text columns are checked with isNull so that SQL NULL becomes Java null, while int and
        // long columns are read directly because createTable declares them NOT NULL.
        RingEntity entity = new RingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picpath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ringid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // springid
            cursor.getInt(offset + 5), // iscrbt
            cursor.getInt(offset + 6), // isnew
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // songer
            cursor.getInt(offset + 8), // playtime
            cursor.getInt(offset + 9), // ishot
            cursor.getLong(offset + 10), // rtime
            cursor.getInt(offset + 11), // isringing
            cursor.getInt(offset + 12), // isbell
            cursor.getInt(offset + 13), // issearch
            cursor.getInt(offset + 14), // isdiy
            cursor.getInt(offset + 15), // ringtype
            cursor.getInt(offset + 16), // diystate
            cursor.getInt(offset + 17), // islike
            cursor.getInt(offset + 18), // likenum
            cursor.getInt(offset + 19), // preview
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // playurl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reringid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // repicpath
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ringer
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ringpic
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // videoer
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // videoerpic
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // zordertype
            cursor.getInt(offset + 28), // relvideo
            cursor.getInt(offset + 29), // setRingType
            cursor.getInt(offset + 30), // isRingTong
            cursor.getInt(offset + 31), // isSms
            cursor.getInt(offset + 32), // isAlarm
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // playUrl
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // sourceid
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // introduction
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // caller
            cursor.getInt(offset + 37), // sourcetype
            cursor.getInt(offset + 38), // source
            cursor.getInt(offset + 39), // wavplaytime
            cursor.getInt(offset + 40), // sptype
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // shareurl
        );
        // Returns the freshly built entity; the cursor position is left where the caller put it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RingEntity entity, int offset) {
        // Refills an existing entity in place using setters in the same column order. Every field
        // is overwritten, including setting string fields to null when their column is NULL, so no
        // stale value survives a reload.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPicpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRingid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpringid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIscrbt(cursor.getInt(offset + 5));
        entity.setIsnew(cursor.getInt(offset + 6));
        entity.setSonger(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlaytime(cursor.getInt(offset + 8));
        entity.setIshot(cursor.getInt(offset + 9));
        // rtime is the only column read with getLong, keeping its full 64-bit value.
        entity.setRtime(cursor.getLong(offset + 10));
        entity.setIsringing(cursor.getInt(offset + 11));
        entity.setIsbell(cursor.getInt(offset + 12));
        entity.setIssearch(cursor.getInt(offset + 13));
        entity.setIsdiy(cursor.getInt(offset + 14));
        entity.setRingtype(cursor.getInt(offset + 15));
        entity.setDiystate(cursor.getInt(offset + 16));
        entity.setIslike(cursor.getInt(offset + 17));
        entity.setLikenum(cursor.getInt(offset + 18));
        entity.setPreview(cursor.getInt(offset + 19));
        entity.setPlayurl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReringid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRepicpath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRinger(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRingpic(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVideoer(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoerpic(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setZordertype(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRelvideo(cursor.getInt(offset + 28));
        entity.setSetRingType(cursor.getInt(offset + 29));
        entity.setIsRingTong(cursor.getInt(offset + 30));
        entity.setIsSms(cursor.getInt(offset + 31));
        entity.setIsAlarm(cursor.getInt(offset + 32));
        // PLAY_URL at offset+33 fills playUrl, while offset+20 above filled the separate playurl
        // field.
        entity.setPlayUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSourceid(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIntroduction(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCaller(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setSourcetype(cursor.getInt(offset + 37));
        entity.setSource(cursor.getInt(offset + 38));
        entity.setWavplaytime(cursor.getInt(offset + 39));
        entity.setSptype(cursor.getInt(offset + 40));
        // offset+41 is the last column read; a query returning fewer columns after offset would
        // fail here or earlier.
        entity.setShareurl(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RingEntity entity, long rowId) {
        // The key is the ringid already set on the entity. The rowId SQLite assigned is not used,
        // because the table's primary key is the RINGID text column rather than the row id.
        return entity.getRingid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RingEntity entity) {
        // A null entity yields a null key instead of an exception, so callers may pass null here.
        if(entity != null) {
            return entity.getRingid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RingEntity entity) {
        // Returns true only when ringid is non-null. Unlike getKey, the entity is dereferenced
        // without a check, so the argument must not be null.
        return entity.getRingid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Constant true, reporting to the base class that entities of this type may be modified in
        // place rather than treated as read-only.
        return true;
    }
    
}
