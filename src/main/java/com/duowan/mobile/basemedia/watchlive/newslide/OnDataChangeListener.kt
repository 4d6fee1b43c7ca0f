package com.duowan.mobile.basemedia.watchlive.newslide

/**
 * 频道列表数据更新回调
 */
interface OnDataChangeListener {
    /**
     * 频道列表数据刷新回调
     */
    fun onDataChanged(info: AlvoRiaParams?)

    /**
     * 频道列表数据为空
     */
    fun onDataEmpty()
}
