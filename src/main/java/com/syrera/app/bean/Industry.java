/*
 * Describes an industry entry, identified by its code and optionally placed under a parent code.
 * Equality and hashing use only the code, and toString returns the name for display.
 */
package com.syrera.app.bean;

/**
 * 行业
 *
 */
public class Industry extends Entity {
	public String parentCode;
	public String code;
	public String name;
	public String skills;

	public Industry(String code, String name) {
		this(code, null, name);
	}

	public Industry(String code, String parentCode, String name) {
		this.code = code;
		this.parentCode = parentCode;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		// Entries with the same code are equal even when their names differ, which matches
		// hashCode for use in sets and maps.
		return (o instanceof Industry)
				&& (((Industry) o).code.equals(this.code));
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}

	@Override
	public String toString() {
		return this.name;
	}
}
