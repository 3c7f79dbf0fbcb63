/*
 * Provides one DaoSession for the whole process over the database file DB_NAME. The first
 * getInstance opens the file writable, which makes OpenHelper create or upgrade the four tables.
 * It then wraps the database in a session-scoped DaoSession. bind and getString help the DAOs in
 * this package deal with null values in statements and cursors.
 */
package com.syrera.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens the local database (creating the tables of the four DAOs) and keeps one DaoSession for the
 * process.
 */
public class DaoManager {
    private static final String DB_NAME = "syrera-db";
    /**
     * Raising this number makes onUpgrade run on existing installs, and onUpgrade drops every
     * table.
     */
    private static final int SCHEMA_VERSION = 1;

    private static DaoManager instance;
    private final DaoSession daoSession;

    private DaoManager(Context context) {
        // Opening here runs onCreate on a new file, or onUpgrade on an older version, before any
        // DAO is used.
        SQLiteDatabase db = new OpenHelper(context).getWritableDatabase();
        // With Session scope, one row loads as the same object each time within this session.
        daoSession = new DaoSession(db, IdentityScopeType.Session);
    }

    public static synchronized DaoManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new DaoManager(context.getApplicationContext());
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    static void bind(SQLiteStatement stmt, int index, String value) {
        // A null value is left unbound, and SQLite reads an unbound parameter as NULL.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * An upgrade drops all tables and creates them again.
     */
    static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            FavoriteDao.createTable(db, false);
            FriendDao.createTable(db, false);
            FriendOperationDao.createTable(db, false);
            NoticeDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade loses all locally stored favorites, friends, friend operations and
            // notices.
            FavoriteDao.dropTable(db, true);
            FriendDao.dropTable(db, true);
            FriendOperationDao.dropTable(db, true);
            NoticeDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
