package com.melteto.base.area;

/**
 * 滚轮视图适配器接口
 */
public interface WheelAdapter {
	/**
	 * 返回滚轮视图的项目数
	 * 
	 * @return 项目数量
	 */
	public int getItemsCount();

	/**
	 * 返回指定的索引项目
	 * 
	 * @param index
	 *            项目索引
	 * @return 项目值或者 null
	 */
	public String getItem(int index);

	/**
	 * 返回项目的最大长度
	 * 
	 * @return 最大长度或-1,这样的长度
	 */
	public int getMaximumLength();
}
