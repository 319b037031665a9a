package com.quavovel.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavovel.data.entity.LogoEntity;

/**
 * 启动页logo信息
 * <p>
 * Remembers which splash logo was downloaded last (its picture URL and when it was saved), in
 * table logo_info of the app database (AppManager.DatabaseFile). Only the latest logo is kept;
 * the image itself is logo/logo.png in FileManager's logo folder.
 */
public class LogoInfoDao {

    public static final String TABLE_NAME = "logo_info";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PIC_PATH = "pic_path";
    public static final String COLUMN_SAVE_TIME = "save_time";

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_PIC_PATH + " TEXT, "
            + COLUMN_SAVE_TIME + " INTEGER NOT NULL)";

    private static TableOpenHelper sHelper;

    private final TableOpenHelper helper;

    public LogoInfoDao(Context context) {
        helper = getHelper(context);
    }

    private static synchronized TableOpenHelper getHelper(Context context) {
        if (sHelper == null) {
            sHelper = new TableOpenHelper(context, CREATE_TABLE);
        }
        return sHelper;
    }

    /**
     * Stores the logo as the current one, replacing the previous entry.
     */
    public void addLogoInfo(LogoEntity logoEntity) {
        if (logoEntity == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            ContentValues values = new ContentValues();
            values.put(COLUMN_PIC_PATH, logoEntity.getPicPath());
            values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
            db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Picture URL of the logo saved last, or null when there is none.
     */
    public String getLogoPicPath() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_PIC_PATH}, null, null, null, null,
                COLUMN_ID + " DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
