package com.quavovel.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavovel.manager.AppManager;

/**
 * Opens the app database for one plain table. The database is shared with other tables, so the
 * table is made where it is missing each time the database opens instead of relying on onCreate alone.
 */
class TableOpenHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    private final String createTable;

    TableOpenHelper(Context context, String createTable) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                AppManager.DatabaseFile, null, VERSION);
        this.createTable = createTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(createTable);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL(createTable);
        }
    }
}
