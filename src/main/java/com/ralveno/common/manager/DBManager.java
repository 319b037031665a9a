package com.ralveno.common.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavovel.util.UIUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品数据库：one plain SQLite table TEMP_PLATE_INFO holding TempPlateInfoEntity rows keyed by
 * _id (the entity's dbId). Every value goes in through ContentValues or selection arguments.
 */
public class DBManager {
    private static final String DB_NAME = "template_db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "TEMP_PLATE_INFO";

    private static DBManager instance;
    private OpenHelper openHelper;

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private DBManager() {
        openHelper = new OpenHelper(UIUtils.getContext());
    }

    /**
     * A null dbId inserts a new row and stores the new key in the entity; otherwise the row with
     * that key is replaced. Returns the row key, or -1 on failure.
     */
    public long insertOrReplace(TempPlateInfoEntity entity) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues values = toValues(entity);
        if (entity.getDbId() != null) {
            values.put("_id", entity.getDbId());
        }
        long rowId = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1) {
            entity.setDbId(rowId);
        }
        return rowId;
    }

    /**
     * All rows, newest first.
     */
    public List<TempPlateInfoEntity> loadAll() {
        List<TempPlateInfoEntity> list = new ArrayList<>();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void delete(TempPlateInfoEntity entity) {
        if (entity.getDbId() == null) {
            return;
        }
        openHelper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(entity.getDbId())});
    }

    private ContentValues toValues(TempPlateInfoEntity entity) {
        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", entity.getId());
        values.put("IS_FREE", entity.getIsFree());
        values.put("TAG_TYPE", entity.getTagType());
        values.put("TEMPLATE_NAME", entity.getTemplateName());
        values.put("TEMPLATE_IMAGE", entity.getTemplateImage());
        values.put("MIN_TEMPLATE_IMAGE", entity.getMinTemplateImage());
        values.put("TEMPLATE_WIDTH", entity.getTemplateWidth());
        values.put("TEMPLATE_HEIGHT", entity.getTemplateHeight());
        values.put("VIDEO_URL", entity.getVideoUrl());
        values.put("PLAY_URL", entity.getPlayUrl());
        values.put("CREATE_ICON", entity.getCreateIcon());
        values.put("CREATE_BY", entity.getCreateBy());
        values.put("DURATION", entity.getDuration());
        values.put("MAX_NUM", entity.getMaxNum());
        return values;
    }

    private TempPlateInfoEntity fromCursor(Cursor cursor) {
        TempPlateInfoEntity entity = new TempPlateInfoEntity();
        entity.setDbId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_ID")));
        entity.setIsFree(cursor.getInt(cursor.getColumnIndexOrThrow("IS_FREE")));
        entity.setTagType(cursor.getString(cursor.getColumnIndexOrThrow("TAG_TYPE")));
        entity.setTemplateName(cursor.getString(cursor.getColumnIndexOrThrow("TEMPLATE_NAME")));
        entity.setTemplateImage(cursor.getString(cursor.getColumnIndexOrThrow("TEMPLATE_IMAGE")));
        entity.setMinTemplateImage(cursor.getString(cursor.getColumnIndexOrThrow("MIN_TEMPLATE_IMAGE")));
        entity.setTemplateWidth(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_WIDTH")));
        entity.setTemplateHeight(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_HEIGHT")));
        entity.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("VIDEO_URL")));
        entity.setPlayUrl(cursor.getString(cursor.getColumnIndexOrThrow("PLAY_URL")));
        entity.setCreateIcon(cursor.getString(cursor.getColumnIndexOrThrow("CREATE_ICON")));
        entity.setCreateBy(cursor.getString(cursor.getColumnIndexOrThrow("CREATE_BY")));
        entity.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow("DURATION")));
        entity.setMaxNum(cursor.getInt(cursor.getColumnIndexOrThrow("MAX_NUM")));
        return entity;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "TEMPLATE_ID INTEGER NOT NULL DEFAULT 0,"
                    + "IS_FREE INTEGER NOT NULL DEFAULT 0,"
                    + "TAG_TYPE TEXT,"
                    + "TEMPLATE_NAME TEXT,"
                    + "TEMPLATE_IMAGE TEXT,"
                    + "MIN_TEMPLATE_IMAGE TEXT,"
                    + "TEMPLATE_WIDTH INTEGER NOT NULL DEFAULT 0,"
                    + "TEMPLATE_HEIGHT INTEGER NOT NULL DEFAULT 0,"
                    + "VIDEO_URL TEXT,"
                    + "PLAY_URL TEXT,"
                    + "CREATE_ICON TEXT,"
                    + "CREATE_BY TEXT,"
                    + "DURATION INTEGER NOT NULL DEFAULT 0,"
                    + "MAX_NUM INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
