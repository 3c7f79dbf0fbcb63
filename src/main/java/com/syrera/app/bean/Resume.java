/*
 * Holds one user's resume, turns it into JSON with Gson, and builds short display labels from its
 * fields. checkedRequired reports the first required field that is still missing. The *Friendly
 * methods look up coded ints in SelectList tables or count list entries. Nested Edu, Job and
 * Project entries each receive a fresh id on construction, and their update methods copy content
 * from another entry while keeping their own id. The list getters create empty lists on first
 * access, so the count labels never see null.
 */
package com.syrera.app.bean;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.util.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;

public class Resume extends Entity {
	
	public String userId;		//创建者
	
	public String realName;		//真实姓名
	public String birthday;		//yyyy-MM-dd	出生日期
	public String race;			//汉族....
	public int degree;			//最高学历
	public String sex;
	
	public String address;		//地址
	public ArrayList<String> skill;	//技能
	public ArrayList<Job> jobs;	//工作经历
	public ArrayList<Edu> edus;	//学校经历

	public ArrayList<Project> projects;	//项目经历
	
	
	/**
	 * Zero is also the value getWorkExFriendly looks up when no experience code has been chosen.
	 */
	public int workEx = 0;		//工作经验 一年，半年
	
	/**
	 * Sets only the creator; the list fields stay null until getJobs, getEdus or getProjects
	 * creates them.
	 */
	public Resume(String userId){
		this.userId = userId;
	}
	
	public String toJson(){
		return new Gson().toJson(this,Resume.class);
	}
	
	/**
	 * Checks fields in a fixed order (realName, birthday, race, degree, skill) and returns only
	 * the localized name of the first one missing, or null when all are present. For example, with
	 * realName set but birthday and race both empty, only the birthday string is returned. A
	 * degree of 0 counts as unset. A skill list that is null or empty also counts as missing.
	 */
	public String checkedRequired() {
		int res = 0;
		if (StringUtils2.isEmpty(realName)) {
			res = R.string.realName;
		}else if (StringUtils2.isEmpty(birthday)) {
			res = R.string.birthday;
		}else if (StringUtils2.isEmpty(race)) {
			res = R.string.race;
			
		}else if (degree == 0){
			res = R.string.degree;
			
		}else if (skill == null || skill.size() == 0) {
			res = R.string.skill;
			
		}
		
		if (res > 0) {
			return AppContext.getInstance().getResources().getString(res);
		}
		return null;
	}

	public static class Edu extends Entity {
		public String school;
		
		public String major;
		
		public String dur;
		
		public int degree;		// 本科  高中..
		
		/**
		 * Every Edu gets a new id from StringUtils2.newId; the field constructor calls this() so
		 * it gets one too.
		 */
		public Edu() {
			super();
			this.id = StringUtils2.newId();
		}

		public Edu(String school, String major, String dur) {
			this();
			this.school = school;
			this.major = major;
			this.dur = dur;
		}
		
		/**
		 * Scans the degree table and compares each entry's value with the decimal string of the
		 * code; returns an empty string when no entry matches.
		 */
		public String getDegreeFriendly() {
			for (SelectList.SelectEntity degreeEntity : SelectList.getDegreeList()) {
				if (degreeEntity.value.equals(String.valueOf(this.degree))) {
					return degreeEntity.name;
				}
			}
			
			return "";
		}
		
		/**
		 * True for degree codes of 3 and above, false for lower codes, including 0.
		 */
		public boolean isCollege() {
			return degree >= 3;
		}
		
		/**
		 * Copies every editable field but not id, so the entry keeps its identity when edited.
		 */
		public void update(Edu edu) {
			this.school = edu.school;
			this.major = edu.major;
			this.dur = edu.dur;
			this.degree = edu.degree;
		}
	}
	
	public static class Job extends Entity {
		public String company;
		public String dur;
		public String title;
		public String duty;
		
		
		/**
		 * Same id rule as Edu: each Job gets a fresh id, including through the field constructor.
		 */
		public Job() {
			super();
			this.id = StringUtils2.newId();
		}
		
		public Job(String company, String dur, String title, String duty) {
			this();
			this.company = company;
			this.dur = dur;
			this.title = title;
			this.duty = duty;
		}
		
		/**
		 * Copies content fields only; this entry's id is left unchanged.
		 */
		public void update(Job job) {
			this.company = job.company;
			this.title = job.title;
			this.dur = job.dur;
			this.duty = job.duty;
		}
	}
	
	public static class Project extends Entity {
		public String name;
		public String content;
		public String duty;
		public String dur;
		
		/**
		 * Each Project gets a fresh id; update below leaves it unchanged.
		 */
		public Project() {
			super();
			this.id = StringUtils2.newId();
		}
		
		public Project(String name, String content, String duty, String dur) {
			this();
			this.name = name;
			this.content = content;
			this.duty = duty;
			this.dur = dur;
		}
		
		public void update(Project project) {
			this.name = project.name;
			this.content = project.content;
			this.duty = project.duty;
			this.dur = project.dur;
		}
	}
	
	/**
	 * Subtracts the first four characters of birthday, read as a year, from the current calendar
	 * year; the month and day are ignored. A birthday ten years back gives "10岁", and a result of
	 * zero or less is raised to 1. Without a '-' in birthday, the default "未知" is returned.
	 */
	public String getAgeFriendly() {
		String age = "未知";
		if (!StringUtils2.isEmpty(this.birthday) && this.birthday.indexOf("-") != -1) {
			int year = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(this.birthday.substring(0, 4));
			if (year <= 0) {
				year = 1;
			}
			age = String.format("%d岁", year);
		}
		
		return age;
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
	/**
	 * Shows the number of skills, or an empty string when the list is null or empty.
	 */
	public String getSkillFriendly() {
		if (this.skill != null && this.skill.size() > 0) {
			return String.format("%d技能", this.skill.size());
		}
		
		return "";
	}
	/**
	 * Creates the list on first call, so later additions land in the stored field.
	 */
	public ArrayList<Job> getJobs() {
		if (this.jobs == null) {
			this.jobs = new ArrayList<Job>();
		}
		return jobs;
	}

	/**
	 * Goes through getJobs, so a null field reads as zero companies.
	 */
	public String getJobsFriendly() {
		if (this.getJobs().size() == 0) {
			return "";
		}
		return String.format("%d家公司", this.getJobs().size());
	}
	
	public ArrayList<Edu> getEdus() {
		if (this.edus == null) {
			this.edus = new ArrayList<Edu>();
		}
		return edus;
	}
	
	public String getEdusFriendly() {
		if (this.getEdus().size() == 0) {
			return "";
		}
		return String.format("%d所学校", this.getEdus().size());
	}

	public ArrayList<Project> getProjects() {
		if (this.projects == null) {
			this.projects = new ArrayList<Project>();
		}
		return projects;
	}
	
	public String getProjectsFriendly() {
		if (this.getProjects().size() == 0) {
			return "";
		}
		return String.format("%d个项目", this.getProjects().size());
	}
	@Override
	public String toString() {
		return "Resume [birthday=" + birthday + ", race=" + race + ", address=" + address + "]";
	}

		
}
