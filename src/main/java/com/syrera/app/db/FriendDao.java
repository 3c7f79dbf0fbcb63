/*
 * Maps Friend objects to the FRIEND table for greenDAO's AbstractDao, which calls these overrides
 * to build statements and to rebuild objects from cursor rows. The key is the integer _id column,
 * declared AUTOINCREMENT. A Friend saved with a null id gets a row id from SQLite, and
 * updateKeyAfterInsert copies it back into the object. The column order in createTable, the
 * Properties ordinals, the bind indexes and the cursor offsets must match, so adding a column
 * means changing all four together.
 */
package com.syrera.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syrera.app.bean.Friend;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.syrera.app.db.DaoManager.bind;
import static com.syrera.app.db.DaoManager.getString;

/**
 * DAO for table "FRIEND" (greenDAO style).
 */
public class FriendDao extends AbstractDao<Friend, Long> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Ordinals give each column's position. NickName is ordinal 3, so it is bound at index 4 and
     * read from offset + 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyUserId = new Property(1, String.class, "myUserId", false, "MY_USER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property FriendType = new Property(6, int.class, "friendType", false, "FRIEND_TYPE");
        public final static Property UserType = new Property(7, int.class, "userType", false, "USER_TYPE");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FRIEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MY_USER_ID\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"SEX\" TEXT," +
                "\"FRIEND_TYPE\" INTEGER NOT NULL ," +
                "\"USER_TYPE\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        stmt.clearBindings();
        // With a null id nothing is bound at index 1, which clearBindings has reset to NULL, so
        // the insert lets SQLite pick the next row id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        bind(stmt, 2, entity.myUserId);
        bind(stmt, 3, entity.userId);
        bind(stmt, 4, entity.nickName);
        bind(stmt, 5, entity.avatar);
        bind(stmt, 6, entity.sex);
        // friendType and userType are primitive ints, so both NOT NULL columns always get a value;
        // they are read back with getInt at offsets 6 and 7.
        stmt.bindLong(7, entity.friendType);
        stmt.bindLong(8, entity.userType);
        bind(stmt, 9, entity.createTime);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // getLong would give 0 for a NULL column, so the isNull check keeps a missing key as null
        // instead of a row id of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Friend readEntity(Cursor cursor, int offset) {
        // Builds a new Friend from nine consecutive columns starting at offset, in Properties
        // order.
        return new Friend(readKey(cursor, offset), getString(cursor, offset + 1), getString(cursor, offset + 2),
                getString(cursor, offset + 3), getString(cursor, offset + 4), getString(cursor, offset + 5),
                cursor.getInt(offset + 6), cursor.getInt(offset + 7), getString(cursor, offset + 8));
    }

    /**
     * Refills an existing Friend in place from the same column layout as the constructor form
     * above, so the two forms must change together.
     */
    @Override
    protected void readEntity(Cursor cursor, Friend entity, int offset) {
        entity.id = readKey(cursor, offset);
        entity.myUserId = getString(cursor, offset + 1);
        entity.userId = getString(cursor, offset + 2);
        entity.nickName = getString(cursor, offset + 3);
        entity.avatar = getString(cursor, offset + 4);
        entity.sex = getString(cursor, offset + 5);
        entity.friendType = cursor.getInt(offset + 6);
        entity.userType = cursor.getInt(offset + 7);
        entity.createTime = getString(cursor, offset + 8);
    }

    @Override
    protected Long updateKeyAfterInsert(Friend entity, long rowId) {
        // Stores the generated row id in the entity, so getKey returns it for later updates and
        // deletes of the same row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Friend entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the generated key back through
        // updateKeyAfterInsert after an insert.
        return true;
    }
}
