/*
 * Keeps one lazily created instance over the userinfo preferences, built from the application
 * object so it does not hold any single activity. It exposes a first-launch setter and the device
 * serial, each under its own key. getDevSerial returns null until a serial has been stored.
 */
package com.talnomex.bicyclelock.prefs;

import android.content.Context;

import com.talnomex.bicyclelock.app.BicycleLockApplication;

/**
 * 用户信息存储类
 */
public class UserPrefs extends PrefsBase {
	private String userNameKey = "user_name";

	// 是否第一次启动应用
	private String firstLaunchKey = "first_launch";
	 
	
	/**
	 * The key text must stay exactly as it is, or serials already saved under it can no longer be
	 * read.
	 */
	private String devSerialKey = "dev_seriar";
 
	private static UserPrefs instance;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	private UserPrefs(Context context) {
		super(context);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static UserPrefs getInstance() {
		if (instance == null) {
			instance = new UserPrefs(BicycleLockApplication.getInstance());
		}
		return instance;
	}

	public void setFirstLaunch(boolean val) {
		putBoolean(firstLaunchKey, val);
	}
	
	 
	public String getDevSerial() {
		return getString(devSerialKey);
	}

	public void setDevSerial(String serial) {
		putString(devSerialKey, serial);
	}
	 
 
}
