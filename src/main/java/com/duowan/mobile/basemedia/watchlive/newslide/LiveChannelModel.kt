/*
 * Declares the item source behind the sliding live room pages: lifecycle hooks keyed by an
 * activity hash code, setup of tab, category, channel ids and load type, and cursor-style access
 * to items. The adapter reads current, pre and next to fill neighbouring pages, and subscribes to
 * moveToPre or moveToNext when the selection changes.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel

import android.content.Intent
import android.os.Bundle

import io.reactivex.Observable

/**
 * model for live room.
 */
interface LiveChannelModel : LiveDataPager {
    fun onNewIntent(intent: Intent?)

    fun onCreate(activityHashCode: Int)

    fun onDestroy(activityHashCode: Int)

    fun setupConfig(
            tabId: Int?,
            categoryId: Int?,
            sid: Long,
            ssid: Long,
            templateId: Long?,
            loadType: Int?,
            bundle: Bundle?
    )

    fun setDataChangeListener(listener: OnDataChangeListener)

    fun current(needExtend: Boolean = true): BaseItemModel

    fun moveToPre(): Observable<out BaseItemModel>

    fun moveToNext(): Observable<out BaseItemModel>

    fun pre(needExtend: Boolean = true): BaseItemModel

    fun next(needExtend: Boolean = true): BaseItemModel

    fun first(needExtend: Boolean = true): BaseItemModel

    fun size() : Int

    fun removeChannel(sid: Long, ssid: Long)

    fun isLoading(): Boolean

    /**确认数据来源是否发生变化**/
    fun checkFromIsChange()

}
