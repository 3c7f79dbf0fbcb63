/*
 * Holds the signed-in user's profile and converts it to and from JSON. Both directions use
 * createGson, whose City and Position adapters handle the two list fields. The Friendly getters
 * join the names in those lists into comma-separated text.
 */
package com.syrera.app.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * 登录用户
 */
@SuppressWarnings("serial")
public class User extends Entity {
	public String userId;
	public String nickName;// 昵称
	public String pwd;// 加密后的密码
	public String avatar;// 头像
	public String imToken;// 融云token
	public String realName;// 真实姓名
	public String sex;// 男 / 女
	public ArrayList<City> city;// 意向城市
	public ArrayList<Position> position;// 意向职位
	public int commentNum;// 评价数
	public boolean hasBaseInfo;
	public boolean hasRealNameCert;
	public boolean hasResume;
	public boolean hasCompany;
	public boolean isRememberMe;

	public static boolean isMale(String sex) {
		// The literal is on the left, so a null sex gives false instead of an exception.
		return "男".equals(sex);
	}

	/**
	 * City and Position use their own adapters, as in Reward and Invite.
	 */
	public static Gson createGson() {
		return new GsonBuilder()
				.registerTypeAdapter(City.class, new City.CityGsonAdapter())
				.registerTypeAdapter(Position.class, new Position.JsonAdapter())
				.create();
	}

	/**
	 * Returns null for null or empty json.
	 */
	public static User fromJson(String json) {
		return createGson().fromJson(json, User.class);
	}

	public String toJson() {
		// The user is written with the same Gson that fromJson reads with, so a stored user reads
		// back through the same adapters.
		return createGson().toJson(this, User.class);
	}

	public ArrayList<City> getCity() {
		return city;
	}

	public ArrayList<Position> getPosition() {
		return position;
	}

	public String getCityFriendly() {
		StringBuilder sb = new StringBuilder();
		if (city != null) {
			for (City c : city) {
				// A comma goes before every name but the first. Example: names A and B give "A,B",
				// and a null or empty list gives "".
				sb.append(sb.length() > 0 ? "," : "").append(c.name);
			}
		}
		return sb.toString();
	}

	public String getPositionFriendly() {
		StringBuilder sb = new StringBuilder();
		if (position != null) {
			for (Position p : position) {
				sb.append(sb.length() > 0 ? "," : "").append(p.name);
			}
		}
		return sb.toString();
	}
}
