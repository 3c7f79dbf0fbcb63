/*
 * Maps FriendOperation objects to the FRIEND_OPERATION table for greenDAO's AbstractDao, keyed by
 * an AUTOINCREMENT _id. Besides the user and profile text columns it holds a MSG text column at
 * position 6 and a NOT NULL ACTION integer at position 7. AbstractDao calls bindValues when
 * writing and readKey and readEntity when loading. After an insert it calls updateKeyAfterInsert,
 * so a new object learns its row id. Properties ordinals, the CREATE TABLE column order, bind
 * indexes and cursor offsets all have to agree.
 */
package com.syrera.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syrera.app.bean.FriendOperation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.syrera.app.db.DaoManager.bind;
import static com.syrera.app.db.DaoManager.getString;

/**
 * DAO for table "FRIEND_OPERATION" (greenDAO style).
 */
public class FriendOperationDao extends AbstractDao<FriendOperation, Long> {

    public static final String TABLENAME = "FRIEND_OPERATION";

    /**
     * Msg has ordinal 6 and Action ordinal 7, so action is bound at index 8 and read with getInt
     * at offset + 7.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyUserId = new Property(1, String.class, "myUserId", false, "MY_USER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property Msg = new Property(6, String.class, "msg", false, "MSG");
        public final static Property Action = new Property(7, int.class, "action", false, "ACTION");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
    }

    public FriendOperationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ACTION is the only column besides _id declared NOT NULL; every text column accepts NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FRIEND_OPERATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MY_USER_ID\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"SEX\" TEXT," +
                "\"MSG\" TEXT," +
                "\"ACTION\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_OPERATION\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FriendOperation entity) {
        stmt.clearBindings();
        // Skipping index 1 for a null id leaves it NULL after clearBindings, and SQLite then
        // assigns the row id on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        bind(stmt, 2, entity.myUserId);
        bind(stmt, 3, entity.userId);
        bind(stmt, 4, entity.nickName);
        bind(stmt, 5, entity.avatar);
        bind(stmt, 6, entity.sex);
        bind(stmt, 7, entity.msg);
        // action is a primitive int and is always bound, which satisfies ACTION's NOT NULL.
        stmt.bindLong(8, entity.action);
        bind(stmt, 9, entity.createTime);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // isNull guards the key because getLong returns 0 for a NULL column; an unsaved row id
        // stays null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected FriendOperation readEntity(Cursor cursor, int offset) {
        // Reuses readKey for the id, so both readEntity forms treat a NULL key the same way.
        return new FriendOperation(readKey(cursor, offset), getString(cursor, offset + 1), getString(cursor, offset + 2),
                getString(cursor, offset + 3), getString(cursor, offset + 4), getString(cursor, offset + 5),
                getString(cursor, offset + 6), cursor.getInt(offset + 7), getString(cursor, offset + 8));
    }

    @Override
    protected void readEntity(Cursor cursor, FriendOperation entity, int offset) {
        // The in-place form reads the same nine offsets as the constructor form, so an existing
        // object can be reloaded without allocating a new one.
        entity.id = readKey(cursor, offset);
        entity.myUserId = getString(cursor, offset + 1);
        entity.userId = getString(cursor, offset + 2);
        entity.nickName = getString(cursor, offset + 3);
        entity.avatar = getString(cursor, offset + 4);
        entity.sex = getString(cursor, offset + 5);
        entity.msg = getString(cursor, offset + 6);
        entity.action = cursor.getInt(offset + 7);
        entity.createTime = getString(cursor, offset + 8);
    }

    @Override
    protected Long updateKeyAfterInsert(FriendOperation entity, long rowId) {
        // The row id returned by the insert becomes the entity's key, and getKey then returns it
        // for updates and deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(FriendOperation entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true makes AbstractDao call updateKeyAfterInsert after inserts.
        return true;
    }
}
