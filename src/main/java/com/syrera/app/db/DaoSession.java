/*
 * Builds the four DAOs over one database when constructed and registers each under its entity
 * class. That lets the base session's generic entity methods find the right DAO. The getters
 * return the same DAO instances for the whole life of the session.
 */
package com.syrera.app.db;

import android.database.sqlite.SQLiteDatabase;

import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.FriendOperation;
import com.syrera.app.bean.Notice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per table (greenDAO style).
 */
public class DaoSession extends AbstractDaoSession {

    private final FavoriteDao favoriteDao;
    private final FriendDao friendDao;
    private final FriendOperationDao friendOperationDao;
    private final NoticeDao noticeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type) {
        super(db);
        favoriteDao = new FavoriteDao(config(db, FavoriteDao.class, type), this);
        friendDao = new FriendDao(config(db, FriendDao.class, type), this);
        friendOperationDao = new FriendOperationDao(config(db, FriendOperationDao.class, type), this);
        noticeDao = new NoticeDao(config(db, NoticeDao.class, type), this);
        // Registration maps each entity class to its DAO, so the base session finds the DAO from
        // the class of the entity it is given.
        registerDao(Favorite.class, favoriteDao);
        registerDao(Friend.class, friendDao);
        registerDao(FriendOperation.class, friendOperationDao);
        registerDao(Notice.class, noticeDao);
    }

    /**
     * Each DAO gets its own config with an identity scope of the given type, so cached entities
     * are kept per table.
     */
    private static DaoConfig config(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = new DaoConfig(db, daoClass);
        config.initIdentityScope(type);
        return config;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public FriendOperationDao getFriendOperationDao() {
        return friendOperationDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }
}
