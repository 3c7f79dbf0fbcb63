package com.syrera.app.bean;

import java.util.ArrayList;

/**
 * 评价
 *
 */
public class Comment extends Entity {

	/**
	 * Good is 1 and bad is -1, so the default 0 is neither.
	 */
	public static final int COMMENT_TYPE_GOOD = 1;// 评价类型 好评
	public static final int COMMENT_TYPE_BAD = -1;// 评价类型 差评

	public String payerCommentContent;// 付款人评价
	public String payerCommentTime;// 付款人评价时间
	public int payerCommentType;// 付款人评价类型
	public String refereeCommentContent;// 被推荐人评价
	public String refereeCommentTime;// 被推荐人评价时间
	public int refereeCommentType;// 被推荐人评价类型
	public String rewardTitle;// 悬赏令标题
	/**
	 * Gson maps fields by name here, so renaming this field changes the JSON key it reads.
	 */
	public String rewardeId;// 悬赏令ID
	public String payer;// 付款人昵称
	public String payerAvatar;// 付款人头像
	public String payerId;// 付款人ID
	public String referee;// 被推荐人
	public String refereeAvatar;// 被推荐人头像
	public String refereeId;// 被推荐人ID
	public String dealTime;// 成交时间
	public String inviteId;// 推荐邀请id
	public int rewardType;// 推荐（悬赏令）类型
	public ArrayList<Message> messages;
	public ArrayList<String> payerCommentImages;// 付款人评论内容图片集合
	public ArrayList<String> refereeCommentImages;// 推荐人评论内容图片集合

	/**
	 * Messages extend Entity, so each one also carries the base _id and cacheKey fields.
	 */
	public static class Message extends Entity {
		public int commentType;// 评论类型
		public String createTime;// 创建时间
		public String content;// 内容
		public String userId;// 用户ID
		public String avatar;// 头像
		public String nickname;// 昵称
		public ArrayList<String> images;// 图片集合
	}

}
