package com.cyvaza.android.lib.pickerview.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter<T> {
    /**
     * 获取该item在选择器中的下标
     * @param s ：item
     * @return indexOf
     */
    int indexOf(T s);
    /**
     * 获取该位置的元素
     * @param index Index 位置
     * @return 位置元素
     */
    T getItem(int index);

    /**
     * 获取一共有多少元素
     * @return 元素总数
     */
    int getItemsCount();
}
