package com.melteto.base.area;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Like WheelAdapter, but supplies items as views instead of strings. convertView may be a view to
 * reuse, and registered observers are told when the data changes.
 */
public interface WheelViewAdapter {

	/**
	 * 获取滚轮项目数
	 * 
	 * @return 项目数
	 */
	public int getItemsCount();

	/**
	 * 获取一个视图的滚轮项目
	 * 
	 * @param index
	 *            项目索引
	 * @param convertView
	 *            重用视图
	 * @param parent
	 *            这个视图的父视图
	 * @return 项目视图
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取一个视图显示滚轮项目
	 * 
	 * @param convertView
	 *            重用视图
	 * @param parent
	 *            这个视图的父视图
	 * @return 项目视图
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个基于数据的调整观察者
	 * 
	 * @param observer
	 *            注册观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册一个观察者，寻找一个基于数据变化
	 * 
	 * @param observer
	 *            取消注册观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
