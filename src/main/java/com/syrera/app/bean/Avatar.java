/*
 * Maps each built-in avatar between a server image address and a bundled drawable, so a user icon
 * can be stored as an address and still be shown from a local image. The enum constants are the
 * only lookup table. getAllResId lists the drawables in declaration order, and getResIdFromUrl and
 * getUrlFromResId scan the same table in opposite directions.
 */
package com.syrera.app.bean;

import com.syrera.app.R;

public enum Avatar {
	AVATAR1("http://www.app-server.example/img/userIcons/system/avatar_1.png",
			R.drawable.avatar_1), AVATAR2(
			"http://www.app-server.example/img/userIcons/system/avatar_2.png",
			R.drawable.avatar_2), AVATAR3(
			"http://www.app-server.example/img/userIcons/system/avatar_3.png",
			R.drawable.avatar_3), AVATAR4(
			"http://www.app-server.example/img/userIcons/system/avatar_4.png",
			R.drawable.avatar_4), AVATAR5(
			"http://www.app-server.example/img/userIcons/system/avatar_5.png",
			R.drawable.avatar_5), AVATAR6(
			"http://www.app-server.example/img/userIcons/system/avatar_6.png",
			R.drawable.avatar_6), AVATAR7(
			"http://www.app-server.example/img/userIcons/system/avatar_7.png",
			R.drawable.avatar_7), AVATAR8(
			"http://www.app-server.example/img/userIcons/system/avatar_8.png",
			R.drawable.avatar_8), AVATAR9(
			"http://www.app-server.example/img/userIcons/system/avatar_9.png",
			R.drawable.avatar_9), AVATAR10(
			"http://www.app-server.example/img/userIcons/system/avatar_10.png",
			R.drawable.avatar_10), AVATAR11(
			"http://www.app-server.example/img/userIcons/system/avatar_11.png",
			R.drawable.avatar_11), AVATAR12(
			"http://www.app-server.example/img/userIcons/system/avatar_12.png",
			R.drawable.avatar_12), AVATAR13(
			"http://www.app-server.example/img/userIcons/system/avatar_13.png",
			R.drawable.avatar_13), AVATAR14(
			"http://www.app-server.example/img/userIcons/system/avatar_14.png",
			R.drawable.avatar_14);

	public int resId;
	public String url;

	Avatar(String url, int resId) {
		this.url = url;
		this.resId = resId;
	}

	/**
	 * Fills the array in declaration order, so index i holds the drawable of Avatar.values()[i];
	 * callers that pick an avatar by position rely on that order.
	 */
	public static int[] getAllResId() {
		int[] allResIds = new int[Avatar.values().length];
		for (int i = 0; i < allResIds.length; i++) {
			allResIds[i] = Avatar.values()[i].resId;
		}
		return allResIds;
	}

	/**
	 * The comparison ignores case, so the AVATAR3 address written in upper case still yields
	 * R.drawable.avatar_3; a null or unmatched address leaves resId at 0, which callers must read
	 * as no bundled image.
	 */
	public static int getResIdFromUrl(String url) {
		int resId = 0;
		for (Avatar avatar : Avatar.values()) {
			if (avatar.url.equalsIgnoreCase(url)) {
				resId = avatar.resId;
				break;
			}
		}
		return resId;
	}

	/**
	 * An id that matches no constant, 0 included, gets the fallback default-icon address, so this
	 * method never returns null.
	 */
	public static String getUrlFromResId(int resId) {
		for (Avatar avatar : Avatar.values()) {
			if (avatar.resId == resId) {
				return avatar.url;
			}
		}
		return "http://www.app-server.example/img/userIcons/system/default.png";
	}
}
