package com.syrera.app.bean;

/**
 * 账单
 *
 */
public class Bill extends Entity {

	public static final int TYPE_RECHARGE = 1;// 充值
	public static final int TYPE_WITHDRAW = 2;// 提现
	public static final int TYPE_REWARD_IN = 3;// 系统划入悬赏担保金
	public static final int TYPE_REWARD_OUT = 4;// 系统划出悬赏担保金
	public static final int TYPE_REWARD_PAY = 5;// 支付悬赏金
	public static final int STATUS_PROCESSING = 1;// 处理中
	public static final int STATUS_SUCCESS = 2;// 交易成功
	public static final int STATUS_FAILURE = 3;// 交易失败
	public static final int ACTION_IN = 1;// 入账
	public static final int ACTION_OUT = 2;// 出账

	public String billId;// 账单ID
	public String userId;// 用户名ID
	public int type;// 类型 1充值 2提现 3系统划入悬赏担保金 4系统划出悬赏担保金 5悬赏金支付
	public int status;// 状态 1处理中 2交易成功 3交易失败
	public int action;// 动作 1入账 2出账
	public double money;// 金额
	public String fromUserId;// 来源用户ID
	public String fromUserName;// 来源用户名
	public String fromUserAvatar;// 来源用户头像
	public String thirdPayAccount;// 第三方支付账号
	public String thirdPayAccountName;// 第三方支付账号名称
	public String thirdPayAccountCode;// 第三方支付账号代码
	public String thirdPayRealName;// 第三方支付真实姓名
	public String memo;// 备注（记录用的）
	public String createTime;// 创建时间

	/**
	 * 获取类型
	 *
	 * @param type
	 * @return
	 */
	public static String getTypeFriendly(int type) {
		// Static, so a type code can be labelled without a Bill instance. Codes outside 1 to 5
		// give the unknown label.
		switch (type) {
		case TYPE_REWARD_IN:
			return "转入悬赏担保金";
		case TYPE_REWARD_OUT:
			return "转出悬赏担保金";
		case TYPE_RECHARGE:
			return "充值";
		case TYPE_WITHDRAW:
			return "提现";
		case TYPE_REWARD_PAY:
			return "悬赏付款";
		default:
			return "未知";
		}
	}

	/**
	 * 获取状态
	 *
	 * @return
	 */
	public String getStatusFriendly() {
		// Any status other than 1, 2 or 3 shows as unknown.
		switch (status) {
		case STATUS_PROCESSING:
			return "处理中";
		case STATUS_SUCCESS:
			return "交易成功";
		case STATUS_FAILURE:
			return "交易失败";
		default:
			return "未知";
		}
	}

	/**
	 * 获取类型
	 *
	 * @return
	 */
	public String getTypeFriendly() {
		// Delegates so the instance and static labels always agree.
		return getTypeFriendly(this.type);
	}
}
