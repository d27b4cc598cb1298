/*
 * Plain holder for one promoted app, filled and read through its setters and getters.
 */
package com.cyvano.apps.dance.baby.linkclass;

import java.util.ArrayList;

/**
 * One promoted app as the link server lists it: its name, package and icon URL.
 */
public class AdData {
	/**
	 * Static, so one list is shared by the whole process; setArrAdData replaces the reference
	 * rather than copying the list.
	 */
	private static ArrayList<AdData> arrAdData;
	private String app_name;
	private String package_name;
	private String app_icon;

	public static void setArrAdData(ArrayList<AdData> arrAdData) {
		AdData.arrAdData = arrAdData;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
}
