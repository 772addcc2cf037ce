/*
 * Holds one process-wide instance that screens share: the current activity, the cookie list, the
 * logged-in user's base info, the menu data and the app context. Every field stays null until its
 * setter is called. FeolApplication sets the context at start-up, and ArticleContentActivity reads
 * a null user as not logged in.
 */
package com.garsario.ferroalloynet;

import android.app.Activity;
import android.content.Context;

import com.garsario.ferroalloynet.entity.AllMenu;
import com.garsario.ferroalloynet.entity.UserBaseInfo;

import java.util.List;

import okhttp3.Cookie;

public class Global {
	private static Global instance;
	/** 当前Activity */
	private Activity curActivity;
	/** Cookie */
	private List<Cookie> cookieList;
	/** 当前用户基本信息 */
	private UserBaseInfo userBaseInfo;
	/** 所有栏目 */
	private AllMenu allMenu;
	/** 上下文 */
	private Context applicationContext;

	/**
	 * Creates the instance lazily on the first call, and is synchronized so two threads cannot
	 * each build one; the getters and setters below are not synchronized.
	 */
	public static synchronized Global getInstance(){
		if(instance == null){
			instance = new Global();
		}
		return instance;
	}

	public Activity getCurActivity() {
		return curActivity;
	}

	public void setCurActivity(Activity curActivity) {
		this.curActivity = curActivity;
	}

	public List<Cookie> getCookieList() {
		return cookieList;
	}

	public void setCookieList(List<Cookie> cookieList) {
		this.cookieList = cookieList;
	}

	public UserBaseInfo getUserBaseInfo() {
		return userBaseInfo;
	}

	public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
		this.userBaseInfo = userBaseInfo;
	}

	public AllMenu getAllMenu() {
		return allMenu;
	}

	public void setAllMenu(AllMenu allMenu) {
		this.allMenu = allMenu;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}
}
