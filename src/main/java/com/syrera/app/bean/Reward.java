/*
 * Models a bounty posting of one of three types, with creator details, requirements, location, pay
 * and counters. createGson registers custom adapters for City and Position, and both obtain and
 * toJson use it, so parsing and output share one configuration. The *Friendly methods turn fields
 * into display text by joining names with commas, looking codes up in SelectList tables, or
 * falling back to "不限". checkedRequired checks the common fields in a fixed order and adds two
 * checks for talent postings. update copies edited fields onto this instance, and copies the
 * requirement fields only when this posting's own type is TYPE_TALENT.
 */
package com.syrera.app.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.util.StringUtils2;

import java.util.ArrayList;

public class Reward extends Entity {

	public static final int TYPE_JOB = 1;
	public static final int TYPE_TALENT = 2;
	public static final int TYPE_INTERNSHIP = 3;
	
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_UNACTIVE = 2;
	
	public String userId;			//创建人
	public String nickName;			//创建人的昵称
	
	public int type;				//悬赏的类型
	public int bounty;				//赏金
	public int age;					//年龄
	public String sex;				//性别
	public int degree;				//学历
	public Industry industry;
	public ArrayList<Position> position;		//岗位
	public ArrayList<City> city;				//城市
	public String title;						//标题
	public int salary;							//薪水
	public int payAfterMonths;					//月之后发薪
	public String expireTime;					//过期时间
	public String memo;							//描述
	public long viewNum;						//查看数
	public int inviteNum;						//邀请的人数
	public int assureNum;
	public boolean favorite;					//是否收藏， true为收藏， false为未收藏
	/**
	 * New postings start active unless parsed JSON carries another status.
	 */
	public int status = STATUS_ACTIVE;			//当前状态：激活为STATUS_ACTIVE，未激活为STATUS_UNACTIVE
	
	
	public String createTime;			//创建时间
	public int clerkScale;				//公司规模
	
	public String companyName;
	public String avatar;
	
	//others
	public ArrayList<String> skillRequired;		//要求技能
	public int degreeRequired = 0;				//要求学历
	public int workExRequired = 0;				//要求工作经验
	public String sexRequired;					//要求性别
	public boolean invited;
	
	public String workDuty;						//详情
	
	public int workEx;							//工作经验
	public boolean hasRealNameCert;				//是否已实名认证
	
	public Reward() {
		super();
	}
	
	/**
	 * A new Gson is built on every call. Both adapters must stay registered here, or City and
	 * Position values would use Gson's default field mapping.
	 */
	public static Gson createGson() {
		return new GsonBuilder()
		.registerTypeAdapter(City.class, new City.CityGsonAdapter())
		.registerTypeAdapter(Position.class, new Position.JsonAdapter())
		.create();
	}
	
	/**
	 * Parses with the adapter-aware Gson so nested City and Position values go through their
	 * registered adapters.
	 */
	public static Reward obtain(String json) {
		return createGson().fromJson(json, Reward.class);
	}
	
	public String toJson() {
		return createGson().toJson(this, Reward.class);
	}
	
	/**
	 * True once at least one assure has been counted.
	 */
	public boolean isAssured() {
		return this.assureNum > 0;
	}
	
	/**
	 * Formats age as stored, with no check, so an unset age shows as "0岁".
	 */
	public String getAgeFriendly() {
		return String.format("%d岁", this.age);
	}
	
	/**
	 * Joins city names with commas and removes the trailing comma; cities A and B give "A,B", and
	 * a null or empty list gives an empty string.
	 */
	public String getCityFriendly() {
		String cityStr = "";
		if (this.city == null || this.city.size() == 0) {
			return cityStr;
		}
		
		StringBuilder builder = new StringBuilder();
		for (City city : this.city) {
			builder.append(city.name).append(",");
		}
		
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		
		return builder.toString();
	}
	
	/**
	 * Returns the stored text when it is set; otherwise returns "不限".
	 */
	public String getSexRequiredFriendly() {
		if (!StringUtils2.isEmpty(sexRequired)) {
			return sexRequired;
		}
		return "不限";
	}
	
	/**
	 * Uses the separate required-degree table, so the 0 default is looked up there too.
	 */
	public String getDegreeRequiredFriendly() {
		for (SelectList.SelectEntity degreeEntity : SelectList.getDegreeRequiredList()) {
			if (degreeEntity.value.equals(String.valueOf(this.degreeRequired))) {
				return degreeEntity.name;
			}
		}
		
		return "";
	}
	
	public String getWorkExRequiredFriendly() {
		for (SelectList.SelectEntity workExEntity : SelectList.getWorkExRequiredList()) {
			if (workExEntity.value.equals(String.valueOf(this.workExRequired))) {
				return workExEntity.name;
			}
		}
		
		return "";
	}
	
	public String getDegreeFriendly() {
		for (SelectList.SelectEntity degreeEntity : SelectList.getDegreeList()) {
			if (degreeEntity.value.equals(String.valueOf(this.degree))) {
				return degreeEntity.name;
			}
		}
		
		return "";
	}
	
	public String getWorkExFriendly() {
		for (SelectList.SelectEntity workExEntity : SelectList.getWorkExList()) {
			if (workExEntity.value.equals(String.valueOf(this.workEx))) {
				return workExEntity.name;
			}
		}
		
		return "";
	}
	
	public String getSkillRequiredListFriendly() {
		String skillStr = "";
		if (this.skillRequired == null || this.skillRequired.size() == 0) {
			return skillStr;
		}
		
		StringBuilder builder = new StringBuilder();
		for (String skill : this.skillRequired) {
			builder.append(skill).append(",");
		}
		
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		
		return builder.toString();
	}
	
	public String getBountyFriendly() {
		if (this.bounty > 0) {
			return String.format("%d元", this.bounty);
		}
		return "";
	}
	
	public String getSalaryFriendly() {
		if (this.salary > 0) {
			return String.format("%d元", this.salary);
		}
		return "";
	}
	
	/**
	 * A value of zero or less skips the lookup and returns an empty string.
	 */
	public String getPayAfterMonthsFriendly() {
		if (this.payAfterMonths > 0) {
			for (SelectList.SelectEntity payAfterMonthsEntity : 
				SelectList.getPayAfterMonthsList()) {
				if (payAfterMonthsEntity.value.equals(String.valueOf(this.payAfterMonths))) {
					return payAfterMonthsEntity.name;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Same join as getCityFriendly, over position names.
	 */
	public String getPositionsFriendly() {
		String positionStr = "";
		if (this.position == null || this.position.size() == 0) {
			return positionStr;
		}
		
		StringBuilder builder = new StringBuilder();
		for (Position pos : this.position) {
			builder.append(pos.name).append(",");
		}
		
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		
		return builder.toString();
	}
	
	/**
	 * checkedRequired also relies on this: it returns an empty string exactly when skillRequired
	 * is null or empty.
	 */
	public String getSkillRequiredFriendly() {
		if (this.skillRequired == null || this.skillRequired.size() == 0) {
			return "";
		}
		
		return String.format("%d项技能", this.skillRequired.size());
	}
	
	public String getClerkScaleFriendly() {
		for (SelectList.SelectEntity clerkScaleEntity : 
			SelectList.getClerkScaleList()) {
			if (clerkScaleEntity.value.equals(String.valueOf(this.clerkScale))) {
				return clerkScaleEntity.name;
			}
		}
		
		return "";
	}
	
	/**
	 * A null industry or an empty name both fall back to "不限".
	 */
	public String getIndustryFriendly() {
		if (industry != null) {
			if (!StringUtils2.isEmpty(industry.name)) {
				return industry.name;
			}
			
		}
		return "不限";
	}
	
	/**
	 * Returns the localized name of the first missing field, or null. The order is title,
	 * position, salary, city, payAfterMonths, expireTime. Position counts as present whenever the
	 * list is non-null, while city must also be non-empty. Zero salary and zero payAfterMonths
	 * count as unset. Only when all of these pass is a TYPE_TALENT posting checked for skills and
	 * then workDuty.
	 */
	public String checkedRequired() {
		int res = 0;
		if (StringUtils2.isEmpty(title)) {
			res = R.string.title;
		}else if (position == null) {
			res = R.string.position;
			
		}else if (salary == 0) {
			res = R.string.salary;
			
		}else if (city == null || city.size() == 0) {
			res = R.string.city;
		}else if (payAfterMonths == 0) {
			res = R.string.pay_after_months;
		}else if (StringUtils2.isEmpty(expireTime)) {
			res = R.string.expire_time;
		}
		
		else if (type == Reward.TYPE_TALENT) {
			// An empty skill count label means there are no required skills.
			if (StringUtils2.isEmpty(getSkillRequiredFriendly())) {
				res = R.string.skill_required;
			} else if (StringUtils2.isEmpty(workDuty)) {
				res = R.string.work_duty;
			}
		}
		
		if (res > 0) {
			return AppContext.getInstance().getResources().getString(res);
		}
		return null;
	}

	/**
	 * Copies editable fields from an edited copy. Identity, creator id, type, status, counters and
	 * timestamps are not touched. The copied lists are assigned by reference.
	 */
	public void update(Reward reward) {
		this.nickName = reward.nickName;
		this.bounty = reward.bounty;
		this.industry = reward.industry;
		this.position = reward.position;
		this.city = reward.city;
		this.salary = reward.salary;
		this.payAfterMonths = reward.payAfterMonths;
		this.memo = reward.memo;
		this.title = reward.title;
		this.expireTime = reward.expireTime;
		// The branch tests this instance's type, not the argument's, so a talent posting receives
		// the requirement fields even when the edited copy carries another type.
		if (this.type == Reward.TYPE_TALENT) {
			this.skillRequired = reward.skillRequired;
			this.degreeRequired = reward.degreeRequired;
			this.workExRequired = reward.workExRequired;
			this.sexRequired = reward.sexRequired;
			this.workDuty = reward.workDuty;
		}
	}
}
