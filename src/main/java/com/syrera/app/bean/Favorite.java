/*
 * Stores the logged-in user's favorites in a local database table and finds them by the id of the
 * favorited object. Each static method starts with initDao, which fetches the shared DAO once.
 * Lookups, counts and pages filter by the current login uid, so each account sees only its own
 * rows. addOrUpdate reuses an existing row for the same object, and syncFromServer asks the server
 * for the list and passes the reply to FavoriteSyncCallback.
 */
package com.syrera.app.bean;

import com.syrera.app.AppContext;
import com.syrera.app.api.ServerApi;
import com.syrera.app.db.DaoManager;
import com.syrera.app.db.FavoriteDao;

import java.util.List;

/**
 * 收藏实体类
 * 
 */
public class Favorite extends Entity {

	/**
	 * Shared by all static methods; it stays null until the first initDao call.
	 */
	private static FavoriteDao favoriteDao = null;

	public static final int CATALOG_REWARD = 1;// 悬赏令

	public String userId;// 用户id
	public String objId;// 对象ID
	public int type;// 类型
	public String data;// json数据
	public String createTime;// 创建时间

	public Favorite(String id, String userId, String objId, String data,
			int type, String createTime) {
		this.id = id;
		this.userId = userId;
		this.objId = objId;
		this.type = type;
		this.data = data;
		this.createTime = createTime;
	}

	/**
	 * 初始化Dao类
	 */
	private static void initDao() {
		if (favoriteDao == null) {
			favoriteDao = DaoManager.getInstance(
					AppContext.getInstance().getApplicationContext())
					.getDaoSession().getFavoriteDao();
		}
	}

	/**
	 * 添加
	 * 
	 * @param entity
	 */
	public static void addOrUpdate(Favorite entity) {
		initDao();
		// When the object is already a favorite, the new values are copied onto the stored record,
		// so insertOrReplace overwrites that row under its key instead of adding a second row.
		Favorite oldRecord = getByObjId(entity.objId);
		if (oldRecord != null) {
			oldRecord.type = entity.type;
			oldRecord.data = entity.data;
			oldRecord.createTime = entity.createTime;
			entity = oldRecord;
		}
		favoriteDao.insertOrReplace(entity);
	}

	/**
	 * 删除
	 * 
	 * @param key
	 */
	public static void delete(String key) {
		initDao();
		favoriteDao.deleteByKey(key);
	}

	/**
	 * 通过对象Id获取收藏
	 * 
	 * @param objId
	 * @return
	 */
	public static Favorite getByObjId(String objId) {
		initDao();
		// A null object id returns null without running a query.
		if (objId == null) {
			return null;
		}
		// 进行查询MINE_USER_ID
		Favorite entity = favoriteDao
				.queryBuilder()
				.where(FavoriteDao.Properties.UserId.eq(AppContext.getInstance()
						.getLoginUid()),
						FavoriteDao.Properties.ObjId.eq(objId)).unique();
		if (entity == null) {
			return null;
		}
		return entity;
	}

	/**
	 * 获取收藏数量
	 * 
	 * @return
	 */
	public static long getFavoriteCount() {
		initDao();
		// 进行查询MINE_USER_ID
		return favoriteDao.queryBuilder().where(
				FavoriteDao.Properties.UserId.eq(AppContext.getInstance().getLoginUid()))
				.count();
	}

	/**
	 * 是否有此条数据
	 * 
	 * @param id
	 * @return
	 */
	public static boolean hasFavorite(String id) {
		initDao();
		return getByObjId(id) != null;
	}

	/**
	 * 加载收藏
	 * 
	 * @return
	 */
	public static List<Favorite> load(int page, int pageSize) {
		// Pages start at 1: page 2 with pageSize 20 skips 20 rows and returns up to the next 20,
		// newest first by creation time.
		initDao();
		// 按创建时间降序
		return favoriteDao
				.queryBuilder()
				.where(FavoriteDao.Properties.UserId.eq(AppContext.getInstance()
						.getLoginUid()))
				.orderDesc(FavoriteDao.Properties.CreateTime).limit(pageSize)
				.offset((page - 1) * pageSize).list();
	}

	/**
	 * 与服务器同步
	 */
	public static void syncFromServer() {
		// Requests the first 50 entries, starting at offset 0, for the logged-in user.
		ServerApi.getMyFavoriteList(AppContext.getInstance().getLoginUid(), 0,
				50, new FavoriteSyncCallback());
	}
}
