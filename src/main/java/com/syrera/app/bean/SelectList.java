/*
 * Supplies the fixed option sets behind selection pickers as lists of SelectEntity, each pairing a
 * display label with the value kept internally. Every static getter builds a fresh ArrayList with
 * fresh entries on each call, so a caller may remove or reorder items without touching what other
 * callers get; getDegreeList depends on this when it copies getDegreeRequiredList and drops its
 * head. An instance wraps one such list and exposes it through getList and getCount. SelectEntity
 * equality looks only at value, so an entry matches by its stored value whatever its label says.
 */
package com.syrera.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表
 */
public class SelectList extends Entity implements ListEntity {

	/**
	 * Starts as an empty list, so getCount is 0 until setList or getList().add fills it.
	 */
	private List<SelectEntity> list = new ArrayList<SelectList.SelectEntity>();

	public int getCount() {
		// Guards against setList(null): the count is then 0 instead of a size call on null.
		return getList() != null ? getList().size() : 0;
	}

	public List<SelectEntity> getList() {
		return list;
	}

	public void setList(List<SelectEntity> list) {
		// Keeps the caller's list itself, so later changes the caller makes to it show up here
		// too.
		this.list = list;
	}

	/**
	 * 学历列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getDegreeList() {
		List<SelectEntity> degrees = new ArrayList<SelectList.SelectEntity>();
		// Copies the required-degree list so the removal below only affects this new list.
		degrees.addAll(getDegreeRequiredList());
		// Drops index 0, the unrestricted entry with value "0", which leaves six entries with
		// values "1" to "6" in the same order.
		degrees.remove(0);
		return degrees;
	}

	/**
	 * 学历要求列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getDegreeRequiredList() {
		List<SelectEntity> degrees = new ArrayList<SelectList.SelectEntity>();
		// Values rise with the degree level from "0" to "6", so the order of adds matches the
		// numeric order.
		degrees.add(new SelectEntity("不限", "0"));
		degrees.add(new SelectEntity("初中", "1"));
		degrees.add(new SelectEntity("高中", "2"));
		degrees.add(new SelectEntity("大专", "3"));
		degrees.add(new SelectEntity("本科", "4"));
		degrees.add(new SelectEntity("硕士", "5"));
		degrees.add(new SelectEntity("博士", "6"));
		return degrees;
	}

	/**
	 * 经验列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getWorkExList() {
		List<SelectEntity> workexs = new ArrayList<SelectList.SelectEntity>();
		// Each value is the year count from its label, from "0" to "9"; the last three are the
		// thresholds 10, 20 and 30.
		workexs.add(new SelectEntity("无", "0"));
		workexs.add(new SelectEntity("1年", "1"));
		workexs.add(new SelectEntity("2年", "2"));
		workexs.add(new SelectEntity("3年", "3"));
		workexs.add(new SelectEntity("4年", "4"));
		workexs.add(new SelectEntity("5年", "5"));
		workexs.add(new SelectEntity("6年", "6"));
		workexs.add(new SelectEntity("7年", "7"));
		workexs.add(new SelectEntity("8年", "8"));
		workexs.add(new SelectEntity("9年", "9"));
		workexs.add(new SelectEntity("10年以上", "10"));
		workexs.add(new SelectEntity("20年以上", "20"));
		workexs.add(new SelectEntity("30年以上", "30"));
		return workexs;
	}

	/**
	 * 工作经验要求列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getWorkExRequiredList() {
		List<SelectEntity> workexs = new ArrayList<SelectList.SelectEntity>();
		// Each value is the upper bound of its range: "2-3年" stores "3", "4-5年" stores "5",
		// "6-10年" stores "10", and "10年以上" stores "11", one past the previous bound.
		workexs.add(new SelectEntity("不限", "0"));
		workexs.add(new SelectEntity("1年", "1"));
		workexs.add(new SelectEntity("2-3年", "3"));
		workexs.add(new SelectEntity("4-5年", "5"));
		workexs.add(new SelectEntity("6-10年", "10"));
		workexs.add(new SelectEntity("10年以上", "11"));
		return workexs;
	}

	/**
	 * 民族列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getRaceList() {
		List<SelectEntity> races = new ArrayList<SelectList.SelectEntity>();
		// Here name and value are the same text, so the label itself is what gets stored.
		races.add(new SelectEntity("汉族", "汉族"));
		races.add(new SelectEntity("蒙古族", "蒙古族"));
		races.add(new SelectEntity("回族", "回族"));
		races.add(new SelectEntity("藏族", "藏族"));
		races.add(new SelectEntity("维吾尔族", "维吾尔族"));
		races.add(new SelectEntity("苗族", "苗族"));
		races.add(new SelectEntity("彝族", "彝族"));
		races.add(new SelectEntity("壮族", "壮族"));
		races.add(new SelectEntity("布依族", "布依族"));
		races.add(new SelectEntity("朝鲜族", "朝鲜族"));
		races.add(new SelectEntity("满族", "满族"));
		races.add(new SelectEntity("侗族", "侗族"));
		races.add(new SelectEntity("瑶族", "瑶族"));
		races.add(new SelectEntity("白族", "白族"));
		races.add(new SelectEntity("土家族", "土家族"));
		races.add(new SelectEntity("哈尼族", "哈尼族"));
		races.add(new SelectEntity("哈萨克族", "哈萨克族"));
		races.add(new SelectEntity("傣族", "傣族"));
		races.add(new SelectEntity("黎族", "黎族"));
		races.add(new SelectEntity("傈僳族", "傈僳族"));
		races.add(new SelectEntity("佤族", "佤族"));
		races.add(new SelectEntity("畲族", "畲族"));
		races.add(new SelectEntity("高山族", "高山族"));
		races.add(new SelectEntity("拉祜族", "拉祜族"));
		races.add(new SelectEntity("水族", "水族"));
		races.add(new SelectEntity("东乡族", "东乡族"));
		races.add(new SelectEntity("纳西族", "纳西族"));
		races.add(new SelectEntity("景颇族", "景颇族"));
		races.add(new SelectEntity("柯尔克孜族", "柯尔克孜族"));
		races.add(new SelectEntity("土族", "土族"));
		races.add(new SelectEntity("达斡尔族", "达斡尔族"));
		races.add(new SelectEntity("仫佬族", "仫佬族"));
		races.add(new SelectEntity("羌族", "羌族"));
		races.add(new SelectEntity("布朗族", "布朗族"));
		races.add(new SelectEntity("撒拉族", "撒拉族"));
		races.add(new SelectEntity("毛南族", "毛南族"));
		races.add(new SelectEntity("仡佬族", "仡佬族"));
		races.add(new SelectEntity("锡伯族", "锡伯族"));
		races.add(new SelectEntity("阿昌族", "阿昌族"));
		races.add(new SelectEntity("普米族", "普米族"));
		races.add(new SelectEntity("塔吉克族", "塔吉克族"));
		races.add(new SelectEntity("怒族", "怒族"));
		races.add(new SelectEntity("乌孜别克族", "乌孜别克族"));
		races.add(new SelectEntity("俄罗斯族", "俄罗斯族"));
		races.add(new SelectEntity("鄂温克族", "鄂温克族"));
		races.add(new SelectEntity("德昂族", "德昂族"));
		races.add(new SelectEntity("保安族", "保安族"));
		races.add(new SelectEntity("裕固族", "裕固族"));
		races.add(new SelectEntity("京族", "京族"));
		races.add(new SelectEntity("塔塔尔族", "塔塔尔族"));
		races.add(new SelectEntity("独龙族", "独龙族"));
		races.add(new SelectEntity("鄂伦春族", "鄂伦春族"));
		races.add(new SelectEntity("赫哲族", "赫哲族"));
		races.add(new SelectEntity("门巴族", "门巴族"));
		races.add(new SelectEntity("珞巴族", "珞巴族"));
		races.add(new SelectEntity("基诺族", "基诺族"));
		return races;
	}

	/**
	 * 性别列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getSexList() {
		List<SelectEntity> sexes = new ArrayList<SelectList.SelectEntity>();
		// As with the race list, the stored value repeats the label.
		sexes.add(new SelectEntity("男", "男"));
		sexes.add(new SelectEntity("女", "女"));
		return sexes;
	}

	/**
	 * 性别限制
	 * 
	 * @return
	 */
	public static List<SelectEntity> getSexRequiredList() {
		List<SelectEntity> sexes = new ArrayList<SelectList.SelectEntity>();
		// The same two entries as getSexList, preceded by an unrestricted entry whose value is
		// empty rather than a label.
		sexes.add(new SelectEntity("不限", ""));
		sexes.add(new SelectEntity("男", "男"));
		sexes.add(new SelectEntity("女", "女"));
		return sexes;
	}

	/**
	 * 行业列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getIndustryList() {
		List<SelectEntity> industries = new ArrayList<SelectList.SelectEntity>();
		// Industry codes run from "1" to "13" with no unrestricted entry, unlike the
		// required-degree and required-experience lists.
		industries.add(new SelectEntity("物流", "1"));
		industries.add(new SelectEntity("软件", "2"));
		industries.add(new SelectEntity("互联网", "3"));
		industries.add(new SelectEntity("食品", "4"));
		industries.add(new SelectEntity("农业", "5"));
		industries.add(new SelectEntity("广告", "6"));
		industries.add(new SelectEntity("玩具", "7"));
		industries.add(new SelectEntity("纺织品", "8"));
		industries.add(new SelectEntity("电力设备", "9"));
		industries.add(new SelectEntity("汽车", "10"));
		industries.add(new SelectEntity("家具", "11"));
		industries.add(new SelectEntity("房地产", "12"));
		industries.add(new SelectEntity("航空", "13"));
		return industries;
	}

	/**
	 * 入职证明列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getJobJoinProves() {
		List<SelectEntity> proves = new ArrayList<SelectList.SelectEntity>();
		// Proof kinds are coded "1" to "5" in the order added.
		proves.add(new SelectEntity("工作牌", "1"));
		proves.add(new SelectEntity("就职证明", "2"));
		proves.add(new SelectEntity("劳动合同", "3"));
		proves.add(new SelectEntity("工资单", "4"));
		proves.add(new SelectEntity("社保缴费记录", "5"));
		return proves;

	}

	/**
	 * 选择项
	 * 
	 */
	public static class SelectEntity extends Entity {

		// 显示时的信息
		public String name;
		// 选定到内部的信息
		public String value;

		/**
		 * Stores both arguments as given; neither is checked, so a null value is kept as is.
		 */
		public SelectEntity(String name, String value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * Compares only value and ignores name: a String argument is compared directly, and any
		 * other argument is read as a SelectEntity. For example, new SelectEntity("1年", "1")
		 * equals "1" and also equals new SelectEntity("x", "1").
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof String)
				return value.equals(o);
			else
				return value.equals(((SelectEntity) o).value);
		}

	}

	/**
	 * 公司规模列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getClerkScaleList() {
		List<SelectEntity> clerkScaleList = new ArrayList<SelectList.SelectEntity>();
		// Each value is the top of its headcount range, for example "21-100人" stores "100"; the
		// open-ended last entry stores "10000".
		clerkScaleList.add(new SelectEntity("1-20人", "20"));
		clerkScaleList.add(new SelectEntity("21-100人", "100"));
		clerkScaleList.add(new SelectEntity("101-500人", "500"));
		clerkScaleList.add(new SelectEntity("501-1000人", "1000"));
		clerkScaleList.add(new SelectEntity("1001-9999人", "9999"));
		clerkScaleList.add(new SelectEntity("1万人以上", "10000"));
		return clerkScaleList;
	}

	/**
	 * 支付方式列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getPayTypeList() {
		List<SelectEntity> payTypeList = new ArrayList<SelectList.SelectEntity>();
		// The values are the stored codes for each payment method.
		payTypeList.add(new SelectEntity("支付宝", "1000"));
		payTypeList.add(new SelectEntity("微信支付", "1001"));
		return payTypeList;
	}

	/**
	 * 职位支持的招聘网站列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getJobWebsiteList() {
		List<SelectEntity> jobWebsiteList = new ArrayList<SelectList.SelectEntity>();
		// Only one site is listed; its value is a short key, not a number.
		jobWebsiteList.add(new SelectEntity("前程无忧", "51job"));
		return jobWebsiteList;
	}

	/**
	 * 转正后发放赏金的时间列表（天数）
	 * 
	 * @return
	 */
	public static List<SelectEntity> getPayAfterMonthsList() {
		List<SelectEntity> payAfterMonthsList = new ArrayList<SelectList.SelectEntity>();
		// Despite the method name, the values are days, 7, 15 and 30, as the labels and the
		// Javadoc state.
		payAfterMonthsList.add(new SelectEntity("转正1周后", "7"));
		payAfterMonthsList.add(new SelectEntity("转正半个月后", "15"));
		payAfterMonthsList.add(new SelectEntity("转正1个月后", "30"));
		return payAfterMonthsList;
	}

	/**
	 * 争议类型列表
	 * 
	 * @return
	 */
	public static List<SelectEntity> getDisputeTypeList() {
		List<SelectEntity> disputeTypeList = new ArrayList<SelectList.SelectEntity>();
		// Dispute kinds are coded "1" to "3"; "3" is the catch-all entry.
		disputeTypeList.add(new SelectEntity("我没入职", "1"));
		disputeTypeList.add(new SelectEntity("对方诈骗", "2"));
		disputeTypeList.add(new SelectEntity("其它", "3"));
		return disputeTypeList;
	}
}
