/*
 * Holds event id and label strings and reports them to Umeng analytics through
 * MobclickAgent.onEvent, passing MyApplication.getInstance() as the context. The one-argument
 * overload reuses the id as its own label. The string overload drops an event whose id or label is
 * null or empty, and the map overload drops one with an empty id or a null map. Every overload
 * catches its exceptions, so a failed report is printed and never reaches the caller.
 */
package com.norsalin.yuyin.utils;

import android.text.TextUtils;

import com.norsalin.yuyin.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EventUtils {
	//首页按钮
	public static final String HOME_PAGE_BTN = "home_page_btn"; 
	//Live界面
	public static final String DYNAMIC_live = "dynamic_live"; 
	//铃声界面
	public static final String RINGTONE = "ringtone"; 
	//铃声搜索页
	public static final String RINGTONE_SEARCH = "ringtone_search";
	//搜索页面
	public static final String SEARCH = "search";
	//详细Live界面
	public static final String DETAIL_PAGE = "detail_page";
	//分类名
	public static final String CATEGORY = "category";
	
	
	//////////////****Live****\\\\\\\\\\\\\\\\\\
	
	//Live最新列表
	public final static String NEW_LIST = "切换最新列表";
	//Live热门列表
	public final static String HOT_LIST = "切换热门列表";
	//Live分类列表
	public final static String CATEGORY_LIST = "切换分类列表";
	//Live收藏
	public final static String COLLECT_live = "收藏壁纸";
	//Live下载
	public final static String DOWNLOAD_live = "下载壁纸";
	//Live设置
	public final static String SET_live = "设置壁纸";
	//Live设置桌面壁纸
	public final static String SET_DESKTOP_live = "设置桌面壁纸";
	//Live设置锁屏壁纸
	public final static String SET_LOCK_SCREEN_live = "设置锁屏壁纸";
	//预览锁屏Live
	public final static String PREVIEW_LOCK_SCREEN_live = "预览锁屏壁纸";
	//预览桌面Live
	public final static String PREVIEW_DESKTOP_live = "预览桌面壁纸";
	
	
	//列表名
	public final static String LIVE_liveS = "live_lives";
	//同时设置锁屏和桌面壁纸
	public final static String SET_ALL_live = "同时设置锁屏和桌面壁纸";
	
	//////////////****铃声****\\\\\\\\\\\\\
	
	//铃声点击封面按钮
	public final static String CLICK_COVER_PLAY_RINGTONE = "点击封面播放铃声";
	//铃声暂停按钮
	public final static String CLICK_COVER_STOP_RINGTONE = "点击封面暂停播放";
	//设置铃声菜单
	public final static String SET_PHONE_RINGTONE = "设置铃声";
	//设置彩铃菜单
	public final static String SET_PHONE_RBT = "设置彩铃";
	//设置来电秀菜单
	public final static String SET_CALL_SHOW = "设置来电秀";
	
	
	///////////////**播放器**//////////////////
	//播放按钮
	public final static String PLAY_BTN="播放";
	//暂停按钮
	public final static String STOP_BTN="暂停";
	//前一首按钮
	public final static String LAST_SING="上一首";
	//下一首按钮
	public final static String NEXT_SING="下一首";
	//关闭播放器按钮
	public final static String CLOSE_PLAYER="关闭播放器";
	//点击搜索框按钮
	public final static String CLICK_SEARCH_BOX = "点击搜索框";
	//预览壁纸
	public final static String PREVIEW_live = "预览壁纸";
	
	/**
	 * e.g. eventMethod(SEARCH) sends id "search" with label "search"; a null or empty id is
	 * dropped by the two-argument overload.
	 */
	public static void eventMethod(String id){
		try {
			eventMethod(id, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击事件方法,友盟统计
	 */
	public static void eventMethod(String id, String desc) {
		try {
			if (TextUtils.isEmpty(id)) {
				return;
			}
			if(TextUtils.isEmpty(desc)){
				return;
			}
			// Only this overload logs before sending; the map overload reports without logging.
			MLog.d("eventMethod","id="+id+"------params="+desc);
			MobclickAgent.onEvent(MyApplication.getInstance(), id, desc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void eventMethod(String id, Map<String, String> params) {
		try {
			if (TextUtils.isEmpty(id)) {
				return;
			}
			// Only null is rejected; an empty map is still sent as an event with no parameters.
			if(params == null){
				return;
			}
			MobclickAgent.onEvent(MyApplication.getInstance(), id, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
