/*
 * Maps Notice objects to the NOTICE table for greenDAO's AbstractDao; the table holds four text
 * columns after an AUTOINCREMENT _id key. Writes pass through bindValues, and loads pass through
 * readKey and the readEntity pair. All of these rely on the same column order as createTable and
 * Properties. A notice inserted with a null id receives SQLite's row id, which
 * updateKeyAfterInsert stores back. TYPE is stored as text, not as an integer.
 */
package com.syrera.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syrera.app.bean.Notice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.syrera.app.db.DaoManager.bind;
import static com.syrera.app.db.DaoManager.getString;

/**
 * DAO for table "NOTICE" (greenDAO style).
 */
public class NoticeDao extends AbstractDao<Notice, Long> {

    public static final String TABLENAME = "NOTICE";

    /**
     * CreateTime has ordinal 4, so it is bound at index 5 and read from offset + 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
    }

    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // No column besides _id is NOT NULL, so any of the four fields may be saved as null.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NOTICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        stmt.clearBindings();
        // A null id leaves index 1 as NULL, which makes SQLite generate the key on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        bind(stmt, 2, entity.userId);
        bind(stmt, 3, entity.type);
        bind(stmt, 4, entity.content);
        bind(stmt, 5, entity.createTime);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key instead of the 0 that getLong would give.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Notice readEntity(Cursor cursor, int offset) {
        // Builds a new Notice from five consecutive columns starting at offset, in Properties
        // order.
        return new Notice(readKey(cursor, offset), getString(cursor, offset + 1), getString(cursor, offset + 2),
                getString(cursor, offset + 3), getString(cursor, offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, Notice entity, int offset) {
        entity.id = readKey(cursor, offset);
        entity.userId = getString(cursor, offset + 1);
        entity.type = getString(cursor, offset + 2);
        entity.content = getString(cursor, offset + 3);
        entity.createTime = getString(cursor, offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(Notice entity, long rowId) {
        // Copies the generated row id into the entity, so getKey returns it afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Notice entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
