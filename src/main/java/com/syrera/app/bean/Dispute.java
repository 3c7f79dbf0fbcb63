package com.syrera.app.bean;

import com.syrera.app.util.StringUtils2;

import java.util.ArrayList;

/**
 * 申诉
 * 
 * 
 */
public class Dispute extends Entity {
	private static final long serialVersionUID = -9125899218728178842L;

	public static final int DISPUTE_NO_JOIN = 1;// 没入职
	public static final int DISPUTE_BILK = 2;// 对方欺诈
	public static final int DISPUTE_OTHER = 3;// 其它

	public static final int JUDGMENT_SUC = 1;// 申诉成功
	public static final int JUDGMENT_FAIL = 2;// 申诉失败

	public String title;// 标题
	public String rewardId;// 悬赏令ID
	public String inviteId;// 邀请ID
	public String payerId;// 发布人ID
	public String payer;// 发布人
	public String payerAvatar;// 发布人头像
	public String refereeId;// 被推荐人ID
	public String referee;// 被推荐人
	public String refereeAvatar;// 被推荐人头像
	public int judgment;// 申诉结果，0申诉中，1申诉成功，2申诉失败
	public String judgmentReason;// 失败原因
	public String judgmentTime;// 最终裁决时间
	public String createTime;// 创建时间
	public int type;// 申诉类型，1没入职，2对方欺诈，3其它
	public int rewardType;// 悬赏令类型（推荐职位类型）
	public ArrayList<Message> messages;// 留言记录

	/**
	 * 申诉结果
	 * 
	 * @return
	 */
	public static String getJudgmentFriendly(int state) {
		// 0 is the pending state, which has no named constant.
		if (state == 0) {
			return "申诉中";
		} else if (state == JUDGMENT_SUC) {
			return "申诉成功";
		} else if (state == JUDGMENT_FAIL) {
			return "申诉失败";
		} else {
			return "未知";
		}
	}

	/**
	 * 获取类型
	 * 
	 * @return
	 */
	public String getTypeFriendly() {
		// Any type other than 1 or 2, including 0, shows as other.
		if (this.type == DISPUTE_NO_JOIN) {// 1没入职
			return "没入职";
		} else if (this.type == DISPUTE_BILK) {// 2对方欺诈
			return "对方欺诈";
		} else {// 3其它
			return "其它";
		}
	}

	/**
	 * True once a ruling exists, whether it succeeded or failed. 0 means still pending.
	 */
	public boolean isJudgment() {
		return this.judgment > 0;
	}

	public static class Message extends Entity {
		/**
		 * Every new message gets a generated ID. This field hides Entity.id, so getId() returns
		 * the base field, not this value.
		 */
		public String id = StringUtils2.newId();// ID
		public String userId;// 用户ID
		public String content;// 内容
		public String createTime;// 创建时间
		public ArrayList<String> images;// 图片集合
	}
}
