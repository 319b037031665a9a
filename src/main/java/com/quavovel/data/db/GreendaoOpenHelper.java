package com.quavovel.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavovel.data.db.dao.DaoMaster;
import com.quavovel.data.db.dao.RingEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级帮助类
 * <p>
 * Opens the greenDAO history database. Unlike DaoMaster.DevOpenHelper it keeps the user's
 * history on an upgrade: the RING_ENTITY table is only created where it is missing, never dropped.
 */
public class GreendaoOpenHelper extends DaoMaster.OpenHelper {

    public GreendaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        RingEntityDao.createTable(db, true);
    }
}
