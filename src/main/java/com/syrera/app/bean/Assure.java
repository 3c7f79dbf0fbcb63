package com.syrera.app.bean;

import com.syrera.app.util.StringUtils2;

public class Assure extends Entity {
	private static final long serialVersionUID = -8633042212365924649L;

	public String title;// 标题

	public double money;// 金额

	public String createTime;// 创建时间

	public String payerId;// 发布人ID

	public String inviteId;// 绑定ID

	public String referee;// 推荐人

	public String refereeId;// 推荐人ID

	public String inviteTime;// 绑定时间

	public boolean suc;// 是否成功

	public String rewardId;// 悬赏令ID

	/**
	 * 是否绑定
	 * 
	 * @return
	 */
	public boolean isBind() {
		// Bound means a non-empty invite ID; no other field affects this.
		return !StringUtils2.isEmpty(this.inviteId);
	}

}
