/*
 * Keeps one lazily created greenDAO open helper for the history_ring_db database behind a
 * double-checked volatile singleton, and builds DAO sessions over it on request.
 */
package com.quavovel.manager;

import android.database.sqlite.SQLiteDatabase;

import com.quavovel.data.db.GreendaoOpenHelper;
import com.quavovel.data.db.dao.DaoMaster;
import com.quavovel.data.db.dao.DaoSession;
import com.quavovel.util.UIUtils;

/**
 * History Greendao
 *
 */
public class HistoryDBManager {
    private static volatile HistoryDBManager instance;
    private GreendaoOpenHelper openHelper;

    public static HistoryDBManager getInstance(){
        if(instance ==null){
            synchronized (HistoryDBManager.class){
                if(instance==null){
                    instance = new HistoryDBManager();
                }
            }
        }
        return instance;
    }
    private HistoryDBManager() {
        openHelper = new GreendaoOpenHelper(UIUtils.getContext(), "history_ring_db", null);
    }

    /**
     * Every call makes a new DaoMaster and session, so sessions are never shared; readOnly only
     * decides whether the helper's readable or writable database backs the session.
     */
    public DaoSession getDaoSession(boolean readOnly) {
        if (readOnly) {
            return new DaoMaster(getReadableDatabase()).newSession();
        } else {
            return new DaoMaster(getWritableDatabase()).newSession();
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        return openHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return openHelper.getWritableDatabase();
    }
}
