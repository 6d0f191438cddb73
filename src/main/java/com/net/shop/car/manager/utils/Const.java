/*
 * Integer codes for list loading: what triggered a load, which kind of data a list holds, and the
 * state of the list footer. Numbering restarts at 0x01 in each group, so codes are distinct only
 * within their own group.
 */
package com.net.shop.car.manager.utils;

/**
 * 常用的常量
 */
public class Const {
	/*
	 * 数据加载操作动作
	 */
	/** 初始化数据加载 */
	public final static int LISTVIEW_ACTION_INIT = 0x01;

	public final static int LISTVIEW_ACTION_REFRESH = 0x02;
	public final static int LISTVIEW_ACTION_SCROLL = 0x03;

	/** 切换类别再加载数据 */
	public final static int LISTVIEW_ACTION_CHANGE_CATALOG = 0x04;


	/**
	 * Data-type codes share their values with the action and footer codes, so a value is
	 * meaningful only alongside its group.
	 */
	public final static int LISTVIEW_DATATYPE_NEWS = 0x01;
	public final static int LISTVIEW_DATATYPE_BLOG = 0x02;
	public final static int LISTVIEW_DATATYPE_POST = 0x03;
	public final static int LISTVIEW_DATATYPE_TWEET = 0x04;
	public final static int LISTVIEW_DATATYPE_ACTIVE = 0x05;
	public final static int LISTVIEW_DATATYPE_MESSAGE = 0x06;
	public final static int LISTVIEW_DATATYPE_COMMENT = 0x07;

	/*
	 * UI界面上lisitview底部view的几种状态
	 */
	/** 下拉能够加载更多 */
	public final static int LISTVIEW_DATA_MORE = 0x01;
	/** 正在加载中... */
	public final static int LISTVIEW_DATA_LOADING = 0x02;

	/** 已经全部加载完毕 */
	public final static int LISTVIEW_DATA_FULL = 0x03;

	/** 没有数据 */
	public final static int LISTVIEW_DATA_EMPTY = 0x04;
}
