/*
 * Pairs a tab id with its display name, both kept exactly as given and read through getters and
 * toString.
 */
package com.elvano.noticesdk.bean;

/**
 * One tab of the tabbed board. The id "666" is the single default tab, which gets no tab bar.
 */
public class NoticeTab {
	private String id;
	private String name;

	public NoticeTab(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "NoticeTab{id=" + id + ", name=" + name + "}";
	}
}
