package com.bravara.redpacket.component.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {
    
    /**
     * 获取项数
     * @return 项目数
     */
    public int getItemsCount();
    
    /**
     * 获取与指定索引关联的项目视图 视图将用于 WheelView 项。
     * @param index 项的索引
     * @param convertView 要重用的视图，如果它不是所需项的类型，则将创建新视图。
     * @param parent 父组件
     * @return 指定位置的项目的视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取用作填充项的视图，当前为空 如果视图不为null 则应放在 WheelView可见边界之外 。
     * @param convertView 要重用的视图，如果它不 则为空
     * @param parent 父组件
     * @return 空项目的视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 向适配器注册数据更改观察者。通过滚轮视图调用
     * 它将收到由调用引起的数据更改的通知。
     * @param observer 观察员
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 取消注册适配器的数据更改观察者。通过滚轮视图调用。
     * @param observer 观察员
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
