/*
 * The three values are set once in the constructor and have no setters, so an item never changes
 * after it is built.
 */
package com.calvira.sdk.function.http.response;

/**
 * One entry of the user centre grid: its type (which page it opens), its label and the name of
 * its icon drawable.
 */
public class XJUserCenterMainItem {

	private int type;
	private String name;
	private String fileName;

	public XJUserCenterMainItem(int type, String name, String fileName) {
		this.type = type;
		this.name = name;
		this.fileName = fileName;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

}
