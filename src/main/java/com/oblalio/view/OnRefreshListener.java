package com.oblalio.view;

/**
 * 下拉刷新的回调
 */
public interface OnRefreshListener {
    /**
     * 刷新事件
     */
    void onRefresh();
}
