/*
 * Plain Serializable holder of one update: version code and name, download link, log text and a
 * flag.
 */
package com.syrera.app.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class Update implements Serializable {
	public int versionCode;

	public String versionName;

	public String downloadUrl;

	public String updateLog;

	public boolean focused;
}
