/*
 * Maps Favorite objects to rows of the FAVORITE table for greenDAO's AbstractDao, which drives
 * every read and write through the overrides here. createTable and dropTable manage the schema.
 * bindValues fills insert and update statements, and readKey and the two readEntity forms turn
 * cursor rows back into objects. Property ordinals, the CREATE TABLE column order, bind indexes
 * (ordinal plus one) and cursor offsets (offset plus ordinal) must stay in step. The primary key
 * is the text id the entity already carries, so inserts never generate one.
 */
package com.syrera.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syrera.app.bean.Favorite;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.syrera.app.db.DaoManager.bind;
import static com.syrera.app.db.DaoManager.getString;

/**
 * DAO for table "FAVORITE" (greenDAO style); the key is the server's favorite id.
 */
public class FavoriteDao extends AbstractDao<Favorite, String> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Column descriptors used to build queries. Type, for example, has ordinal 4, is bound at
     * statement index 5 and is read from offset + 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ObjId = new Property(2, String.class, "objId", false, "OBJ_ID");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so the call can also run on a database that already has the
     * table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FAVORITE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"USER_ID\" TEXT," +
                "\"OBJ_ID\" TEXT," +
                "\"DATA\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        stmt.clearBindings();
        // The id is bound with bindString directly, so it must be non-null, because
        // SQLiteStatement rejects a null string.
        stmt.bindString(1, entity.id);
        bind(stmt, 2, entity.userId);
        bind(stmt, 3, entity.objId);
        bind(stmt, 4, entity.data);
        // type is a primitive int, so a value is always written, which matches the NOT NULL
        // column.
        stmt.bindLong(5, entity.type);
        bind(stmt, 6, entity.createTime);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset, the same column that readEntity reads
        // into id.
        return getString(cursor, offset);
    }

    @Override
    protected Favorite readEntity(Cursor cursor, int offset) {
        return new Favorite(getString(cursor, offset), getString(cursor, offset + 1), getString(cursor, offset + 2),
                getString(cursor, offset + 3), cursor.getInt(offset + 4), getString(cursor, offset + 5));
    }

    @Override
    protected void readEntity(Cursor cursor, Favorite entity, int offset) {
        entity.id = getString(cursor, offset);
        entity.userId = getString(cursor, offset + 1);
        entity.objId = getString(cursor, offset + 2);
        entity.data = getString(cursor, offset + 3);
        entity.type = cursor.getInt(offset + 4);
        entity.createTime = getString(cursor, offset + 5);
    }

    @Override
    protected String updateKeyAfterInsert(Favorite entity, long rowId) {
        // The row id from the insert is ignored, because the key is the text id the entity already
        // holds before insert.
        return entity.id;
    }

    @Override
    protected String getKey(Favorite entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
