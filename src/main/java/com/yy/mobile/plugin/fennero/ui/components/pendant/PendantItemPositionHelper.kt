/*
 * Process-wide holder of a layout manager, used to find a pendant's view by id; lookups return
 * null until one is assigned.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.view.View

/**
 * 获取PendantItem位置的帮助类
 */
object PendantItemPositionHelper {

    var mLTPendantLayoutManager: LTPendantLayoutManager? = null

    fun findLTPendantItemById(pendantId: Long): View? {
        return mLTPendantLayoutManager?.findChildById(pendantId)?.itemView
    }
}
