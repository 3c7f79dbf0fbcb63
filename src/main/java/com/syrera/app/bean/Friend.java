/*
 * Keeps the logged-in user's relations with other users in a local database table. Each relation
 * is a friend, a stranger or a blacklist entry, set by friendType. Every static method first calls
 * initDao, which fetches the shared DAO once. Queries match rows whose myUserId is the current
 * login uid, so each account on the device sees only its own relations. addOrUpdate keeps one row
 * per other user by reusing the stored row, and syncFromServer fetches the list through
 * FriendSyncCallback.
 */
package com.syrera.app.bean;

import com.syrera.app.AppContext;
import com.syrera.app.api.ServerApi;
import com.syrera.app.db.DaoManager;
import com.syrera.app.db.FriendDao;
import com.syrera.app.util.StringUtils2;

import java.util.List;

/**
 * 好友实体类
 * 
 * 
 */
public class Friend extends Entity {

	private static FriendDao friendDao = null;

	/**
	 * This numeric id hides the String id inherited from Entity; delete and the first constructor
	 * use this field, and the inherited one is left unset here.
	 */
	public Long id;
	public static final int TYPE_FRIEND = 1;// 好友
	public static final int TYPE_STRANGER = 2;// 陌生人
	public static final int TYPE_BLACKLIST = 3;// 黑名单
	public String myUserId;// 用户id
	public String userId;// 好友ID
	public String avatar;// 头像
	public String nickName;// 昵称
	public String sex;// 性别
	public int friendType;// 好友类型
	public int userType;
	public String createTime;// 创建时间

	/**
	 * Rebuilds a stored row: the key and createTime come from the arguments and replace the
	 * current time that the other constructor sets.
	 */
	public Friend(Long id, String myUserId, String userId, String nickName,
			String avatar, String sex, int friendType, int userType,
			String createTime) {
		this(myUserId, userId, nickName, avatar, sex, friendType, userType);
		this.id = id;
		this.createTime = createTime;
	}

	public Friend(String myUserId, String userId, String nickName,
			String avatar, String sex, int friendType, int userType) {
		this.myUserId = myUserId;
		this.userId = userId;
		this.nickName = nickName;
		this.avatar = avatar;
		this.sex = sex;
		this.friendType = friendType;
		this.userType = userType;
		// New relations get the current time, which the paged lists sort on, newest first.
		this.createTime = StringUtils2.getCurrentTime();
	}

	/**
	 * 初始化Dao类
	 */
	private static void initDao() {
		if (friendDao == null) {
			friendDao = DaoManager.getInstance(
					AppContext.getInstance().getApplicationContext())
					.getDaoSession().getFriendDao();
		}
	}

	/**
	 * 添加或者更新
	 * 
	 * @param friend
	 */
	public static void addOrUpdate(Friend friend) {
		initDao();
		// Matches on the other user's id within the current account. Only friendType and avatar
		// are copied onto the stored row, so its nickName, sex, userType and createTime are kept,
		// and insertOrReplace writes the row back under its old key.
		Friend oldRecord = getByUserId(friend.userId);
		if (oldRecord != null) {
			oldRecord.friendType = friend.friendType;
			oldRecord.avatar = friend.avatar;
			friend = oldRecord;
		}
		friendDao.insertOrReplace(friend);
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public static void delete(Long id) {
		initDao();
		friendDao.deleteByKey(id);
	}

	/**
	 * 根据用户id删除
	 * 
	 * @param userId
	 */
	public static void deleteByUserId(String userId) {
		initDao();
		// An id with no stored relation leaves the table unchanged.
		Friend friend = getByUserId(userId);

		if (friend != null) {
			friendDao.delete(friend);
		}
	}

	/**
	 * 获取黑名单列表
	 * 
	 * @return
	 */
	public static List<Friend> getBlacklists() {
		// Returns every blacklist row of the current account in one list, with no order or paging.
		initDao();
		// 进行查询MINE_USER_ID
		return friendDao.queryBuilder().where(
				FriendDao.Properties.MyUserId.eq(AppContext.getInstance().getLoginUid()),
				FriendDao.Properties.FriendType.eq(TYPE_BLACKLIST)).list();
	}

	/**
	 * 获取黑名单
	 * 
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static List<Friend> getBlacklists(int page, int pageSize) {
		// Pages start at 1: page 1 with pageSize 20 returns the 20 newest blacklist rows.
		initDao();
		// 进行查询MINE_USER_ID
		return friendDao
				.queryBuilder()
				.where(FriendDao.Properties.MyUserId.eq(AppContext.getInstance()
						.getLoginUid()),
						FriendDao.Properties.FriendType.eq(TYPE_BLACKLIST))
				.orderDesc(FriendDao.Properties.CreateTime).limit(pageSize)
				.offset((page - 1) * pageSize).list();
	}

	/**
	 * 通过Id获取好友关系
	 * 
	 * @param userId
	 * @return
	 */
	public static Friend getByUserId(String userId) {
		initDao();
		// A null user id returns null without running a query.
		if (userId == null) {
			return null;
		}
		// 进行查询MINE_USER_ID
		Friend friend = friendDao
				.queryBuilder()
				.where(FriendDao.Properties.MyUserId.eq(AppContext.getInstance()
						.getLoginUid()),
						FriendDao.Properties.UserId.eq(userId)).unique();
		if (friend == null) {
			return null;
		}
		return friend;
	}

	/**
	 * 获取好友数量
	 * 
	 * @return
	 */
	public static long getFriendCount() {
		// Counts only rows of type TYPE_FRIEND, so strangers and blacklisted users are left out.
		initDao();
		// 进行查询MINE_USER_ID
		return friendDao.queryBuilder().where(
				FriendDao.Properties.MyUserId.eq(AppContext.getInstance().getLoginUid()),
				FriendDao.Properties.FriendType.eq(TYPE_FRIEND)).count();
	}

	/**
	 * 获取好友列表
	 * 
	 * @return
	 */
	public static List<Friend> getFriends(int page, int pageSize) {
		// Same paging as the blacklist query: page 2 with pageSize 10 skips the 10 newest friends.
		initDao();
		// 进行查询MINE_USER_ID
		return friendDao
				.queryBuilder()
				.where(FriendDao.Properties.MyUserId.eq(AppContext.getInstance()
						.getLoginUid()),
						FriendDao.Properties.FriendType.eq(TYPE_FRIEND))
				.orderDesc(FriendDao.Properties.CreateTime).limit(pageSize)
				.offset((page - 1) * pageSize).list();
	}

	/**
	 * 获取陌生人
	 * 
	 * @return
	 */
	public static List<Friend> getStrangers() {
		initDao();
		// 进行查询MINE_USER_ID
		return friendDao.queryBuilder().where(
				FriendDao.Properties.MyUserId.eq(AppContext.getInstance().getLoginUid()),
				FriendDao.Properties.FriendType.eq(TYPE_STRANGER)).list();
	}

	/**
	 * 获取陌生人
	 * 
	 * @return
	 */
	public static List<Friend> getStrangers(int page, int pageSize) {
		// Unlike the overload without paging, this also drops rows whose userType equals 3, so the
		// two overloads can return different sets.
		initDao();
		// 进行查询MINE_USER_ID
		return friendDao
				.queryBuilder()
				.where(FriendDao.Properties.MyUserId.eq(AppContext.getInstance()
						.getLoginUid()),
						FriendDao.Properties.FriendType.eq(TYPE_STRANGER),
						FriendDao.Properties.UserType.notEq(TYPE_BLACKLIST))
				.orderDesc(FriendDao.Properties.CreateTime).limit(pageSize)
				.offset((page - 1) * pageSize).list();
	}

	/**
	 * 是用户否有此Id
	 * 
	 * @param userId
	 * @return
	 */
	public static boolean hasUser(String userId) {
		// True for a relation of any type, blacklist included.
		initDao();
		return getByUserId(userId) != null;
	}

	/**
	 * 是否黑名单用户
	 * 
	 * @param userId
	 * @return
	 */
	public static boolean isBlacklist(String userId) {
		// The row must exist and have TYPE_BLACKLIST; a friend or stranger row for the same user
		// gives false.
		initDao();
		// 进行查询MINE_USER_ID
		Friend entity = friendDao.queryBuilder().where(
				FriendDao.Properties.MyUserId.eq(AppContext.getInstance().getLoginUid()),
				FriendDao.Properties.UserId.eq(userId),
				FriendDao.Properties.FriendType.eq(TYPE_BLACKLIST)).unique();
		if (entity == null) {
			return false;
		}
		return true;
	}

	/**
	 * 是否好友
	 * 
	 * @param userId
	 * @return
	 */
	public static boolean isFriend(String userId) {
		// The row must exist and have TYPE_FRIEND; a stranger or blacklist row for the same user
		// gives false.
		initDao();
		// 进行查询MINE_USER_ID
		Friend entity = friendDao.queryBuilder().where(
				FriendDao.Properties.MyUserId.eq(AppContext.getInstance().getLoginUid()),
				FriendDao.Properties.UserId.eq(userId),
				FriendDao.Properties.FriendType.eq(TYPE_FRIEND)).unique();
		if (entity == null) {
			return false;
		}
		return true;
	}

	/**
	 * 与服务器同步
	 */
	public static void syncFromServer() {
		// Requests the logged-in user's friend list; FriendSyncCallback handles the reply.
		ServerApi.getMyFriends(AppContext.getInstance().getLoginUid(),
				new FriendSyncCallback());
	}

}
