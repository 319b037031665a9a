package com.quavovel.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 * <p>
 * Keywords searched, newest first, in table search_history of the app database
 * (AppManager.DatabaseFile). Each keyword is stored once: searching it again moves it to the top.
 * Only the latest MAX_COUNT keywords are kept.
 */
public class SearchHistoryDao {

    public static final String TABLE_NAME = "search_history";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEYWORD = "keyword";
    public static final String COLUMN_TIME = "time";

    /**
     * How many keywords are kept.
     */
    public static final int MAX_COUNT = 10;

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_KEYWORD + " TEXT NOT NULL UNIQUE, "
            + COLUMN_TIME + " INTEGER NOT NULL)";

    private static TableOpenHelper sHelper;

    private final TableOpenHelper helper;

    public SearchHistoryDao(Context context) {
        helper = getHelper(context);
    }

    private static synchronized TableOpenHelper getHelper(Context context) {
        if (sHelper == null) {
            sHelper = new TableOpenHelper(context, CREATE_TABLE);
        }
        return sHelper;
    }

    /**
     * Values of one column, newest keyword first. Only the columns of this table can be read; any
     * other name gives an empty list.
     */
    public List<String> getAll(String column) {
        List<String> result = new ArrayList<>();
        if (!COLUMN_KEYWORD.equals(column) && !COLUMN_TIME.equals(column) && !COLUMN_ID.equals(column)) {
            return result;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{column}, null, null, null, null,
                COLUMN_TIME + " DESC, " + COLUMN_ID + " DESC", String.valueOf(MAX_COUNT));
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Adds the keyword (trimmed) as the newest one; an empty keyword is ignored.
     */
    public void insert(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, COLUMN_KEYWORD + " = ?", new String[]{keyword});
            ContentValues values = new ContentValues();
            values.put(COLUMN_KEYWORD, keyword);
            values.put(COLUMN_TIME, System.currentTimeMillis());
            db.insert(TABLE_NAME, null, values);
            // Everything but the newest MAX_COUNT rows goes.
            db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " NOT IN (SELECT " + COLUMN_ID
                            + " FROM " + TABLE_NAME + " ORDER BY " + COLUMN_TIME + " DESC, " + COLUMN_ID
                            + " DESC LIMIT ?)",
                    new Object[]{MAX_COUNT});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清空历史
     */
    public void remove() {
        helper.getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * 删除一条历史
     */
    public void remove(String keyword) {
        if (keyword == null) {
            return;
        }
        helper.getWritableDatabase().delete(TABLE_NAME, COLUMN_KEYWORD + " = ?", new String[]{keyword.trim()});
    }
}
