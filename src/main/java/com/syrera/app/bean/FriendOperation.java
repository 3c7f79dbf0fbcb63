/*
 * Records friend requests and what became of them in a local table for the logged-in user. Every
 * static method reaches the shared DAO through initDao, either directly or through getById. agreed
 * and reject load a row by its key, change its action and write it back with addOrUpdate, so the
 * row keeps its key and only its action changes. load returns the current account's rows page by
 * page, newest first.
 */
package com.syrera.app.bean;

import com.syrera.app.AppContext;
import com.syrera.app.db.DaoManager;
import com.syrera.app.db.FriendOperationDao;

import java.util.List;

/**
 * 好友申请实体类
 * 
 * 
 */
public class FriendOperation extends Entity {

	private static FriendOperationDao friendOperationDao = null;

	/**
	 * This numeric key hides the String id inherited from Entity; getById, delete, agreed and
	 * reject all work with this field.
	 */
	public Long id;

	public static final int ACTION_ASK = 1;// 询问或者被询问
	public static final int ACTION_AGREED = 2;// 同意
	public static final int ACTION_REJECT = 3;// 拒绝
	public static final int ACTION_REMOVE = 4;// 解除关系
	public static final int ACTION_ADD_BLACKLIST = 5;// 添加黑名单
	public static final int ACTION_REMOVE_BLACKLIST = 6;// 移除黑名单
	public String myUserId;// 我的用户id
	public String userId;// 发起人ID
	public String avatar;// 用户头像
	public String nickName;// 昵称
	public String sex;// 性别
	public String msg;// 留言
	/**
	 * Holds one of the ACTION constants; a new request starts as ACTION_ASK (1), and agreed and
	 * reject change it to 2 or 3.
	 */
	public int action;// 好友请求动作
	public String createTime;// 创建时间

	public FriendOperation(Long id, String myUserId, String userId,
			String nickName, String avatar, String sex, String msg, int action,
			String createTime) {
		this(myUserId, userId, nickName, avatar, sex, msg, action);
		this.id = id;
		this.createTime = createTime;
	}

	/**
	 * This constructor leaves createTime null; load sorts on that field, so callers must set it if
	 * the row should sort by time.
	 */
	public FriendOperation(String myUserId, String userId, String nickName,
			String avatar, String sex, String msg, int action) {
		this.myUserId = myUserId;
		this.userId = userId;
		this.nickName = nickName;
		this.avatar = avatar;
		this.sex = sex;
		this.action = action;
		this.msg = msg;
	}

	/**
	 * 初始化Dao类
	 */
	private static void initDao() {
		if (friendOperationDao == null) {
			friendOperationDao = DaoManager.getInstance(
					AppContext.getInstance().getApplicationContext())
					.getDaoSession().getFriendOperationDao();
		}
	}

	/**
	 * 添加或者更新
	 * 
	 * @param friend
	 */
	public static void addOrUpdate(FriendOperation friend) {
		initDao();
		// Writes the whole row; when the key is already stored, that row is replaced.
		friendOperationDao.insertOrReplace(friend);
	}

	/**
	 * 同意
	 * 
	 * @param id
	 */
	public static void agreed(long id) {
		// An unknown key does nothing. No initDao call is needed here, because getById makes it
		// before addOrUpdate runs.
		FriendOperation entity = getById(id);
		if (entity != null) {
			entity.action = ACTION_AGREED;
			addOrUpdate(entity);
		}
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public static void delete(Long id) {
		initDao();
		friendOperationDao.deleteByKey(id);
	}

	/**
	 * 通过Id获取好友关系
	 * 
	 * @param id
	 * @return
	 */
	public static FriendOperation getById(Long id) {
		initDao();
		// The lookup uses only the key and does not filter by login uid, unlike load.
		FriendOperation friend = friendOperationDao.queryBuilder()
				.where(FriendOperationDao.Properties.Id.eq(id)).unique();
		if (friend == null) {
			return null;
		}
		return friend;
	}

	/**
	 * 加载
	 * 
	 * @param page
	 *            页码
	 * @param pageSize
	 *            每页大小
	 * @return
	 */
	public static List<FriendOperation> load(int page, int pageSize) {
		// Pages start at 1: page 3 with pageSize 10 skips 20 rows.
		initDao();
		// 按创建时间降序
		return friendOperationDao
				.queryBuilder()
				.where(FriendOperationDao.Properties.MyUserId.eq(AppContext
						.getInstance().getLoginUid()))
				.orderDesc(FriendOperationDao.Properties.CreateTime).limit(pageSize)
				.offset((page - 1) * pageSize).list();
	}

	/**
	 * 拒绝
	 * 
	 * @param id
	 */
	public static void reject(long id) {
		// Works like agreed but sets ACTION_REJECT; an unknown key does nothing.
		FriendOperation entity = getById(id);
		if (entity != null) {
			entity.action = ACTION_REJECT;
			addOrUpdate(entity);
		}
	}
}
