/*
 * Keeps a category's reference number, name and timestamps, set through setters; compareTo orders
 * by name alone, ignoring case, so "apple" and "Apple" compare equal.
 */
package com.talvilin.sdk.classes;

/**
 * A product category; categories sort by name.
 */
public class Category implements Comparable<Category> {

	private long mRefNum;
	private String mName = "";
	private String mCreated = "";
	private String mModified = "";

	public void setRefNum(long refNum) {
		mRefNum = refNum;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setCreated(String created) {
		mCreated = created;
	}

	public void setModified(String modified) {
		mModified = modified;
	}

	@Override
	public int compareTo(Category other) {
		return mName.compareToIgnoreCase(other.mName);
	}
}
