/*
 * Holds a company profile that is sent as JSON and shown on screen as text. The friendly getters
 * turn stored codes into labels, and checkedRequired names the first required field that is still
 * empty.
 */
package com.syrera.app.bean;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.util.StringUtils2;

import java.util.ArrayList;

/**
 * 公司信息
 *
 */
public class Company extends Entity {
	public String userId;
	public String name;// 公司名称
	public Industry industry;
	public int scale;// 规模
	public String intro;// 简介
	public ArrayList<String> advantage;// 优势
	public String website;// 网站

	public Company(String userId) {
		this.userId = userId;
	}

	/**
	 * 获取简单Json
	 * 
	 * @return
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this, Company.class);
	}

	/**
	 * 获取规模
	 * 
	 * @return
	 */
	public String getScaleFriendly() {
		// A scale of 0 means not chosen, so it shows as empty text rather than being looked up.
		if (this.scale == 0) {
			return "";
		}
		// List values are text, so the scale is compared as a string; a scale of 3 matches the
		// entry whose value is "3", and no match gives empty text.
		for (SelectList.SelectEntity item : SelectList.getClerkScaleList()) {
			if (item.value.equals(String.valueOf(this.scale))) {
				return item.name;
			}
		}
		return "";
	}

	/**
	 * 获取行业
	 * 
	 * @return
	 */
	public String getIndustryFriendly() {
		if (this.industry == null) {
			return "";
		} else {
			return this.industry.name;
		}
	}

	/**
	 * 获取公司优势
	 * 
	 * @return
	 */
	public String getAdvantageFriendly() {
		if (this.advantage == null || this.advantage.size() == 0)
			return "";
		// Only the number of tags is shown; three tags give "3个标签".
		return String.format("%s个标签", this.advantage.size());
	}

	/**
	 * 检查必填项并返回未填字段名称
	 * 
	 * @return
	 */
	public String checkedRequired() {
		// Checks run in the order name, industry, scale, intro, so only the first gap is reported;
		// null means every required field is set.
		int nameId = 0;
		if (StringUtils2.isEmpty(name)) {
			nameId = R.string.title;
		} else if (industry == null) {
			nameId = R.string.industry;
		} else if (scale == 0) {
			nameId = R.string.clerk_scale;
		} else if (StringUtils2.isEmpty(intro)) {
			nameId = R.string.company_intro;
		}
		return nameId > 0 ? AppContext.getInstance().getResources()
				.getString(nameId) : null;
	}
}
