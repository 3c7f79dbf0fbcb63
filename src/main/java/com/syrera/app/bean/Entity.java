/*
 * Base for beans that carry an id, which Gson reads and writes under the "_id" key, plus a cache
 * key that subclasses or callers may set.
 */
package com.syrera.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 基类，具有缓存、Id唯一编号属性的类都应该继承此类
 *
 */
@SuppressWarnings("serial")
public abstract class Entity implements Serializable {

	@SerializedName("_id")
	public String id;

	protected String cacheKey;

	public Entity() {
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public String getId() {
		return id;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void setId(String id) {
		this.id = id;
	}
}
