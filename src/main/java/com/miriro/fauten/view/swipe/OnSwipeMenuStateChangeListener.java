package com.miriro.fauten.view.swipe;

/**
 * 菜单状态回调
 */
public interface OnSwipeMenuStateChangeListener {
    /**
     * 菜单状态变化通知
     * 配合{@link SwipeMenuExpandableListView} 进行使用
     *
     * @param menuView the view where the state change happened
     * @param state    current swipe view state
     */
    void onSwipeMenuStateChange(ISwipeMenuView menuView, SwipeMenuState state);
}
