/*
 * Contract for a row whose menu opens by swiping: menu width, an enable flag, current state,
 * closing, and a state listener.
 */
package com.miriro.fauten.view.swipe;

/**
 * 侧滑菜单基类
 */
public interface ISwipeMenuView {

    /**
     * 设置菜单宽度
     *
     * @param width 宽度
     */
    void setMenuWidth(int width);

    boolean isSwipeEnable();
    void setSwipeEnable(boolean isSwipeEnable);

    /**
     * 获取当前菜单状态
     */
    SwipeMenuState getState();

    void shrink();

    void setOnSwipeMenuStateChangeListener(OnSwipeMenuStateChangeListener listener);
}
