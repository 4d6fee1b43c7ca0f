/*
 * Holds a single LTPendantLayoutManager reference so that pendant views can be found by pendant
 * id. The manager must be set before lookups can succeed.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.view.View

/**
 * 根据挂件id查找挂件View的辅助类
 */
internal object PendantViewRegistry {

    private var mLTPendantLayoutManager: LTPendantLayoutManager? = null

    /** 通过挂件id获取挂件View **/
    fun findLTPendantItemById(pendantId: Long): View? {
        // Returns null while no manager is set, or when findChildById finds nothing.
        return mLTPendantLayoutManager?.findChildById(pendantId)?.itemView
    }

    internal fun getMLTPendantLayoutManager(): LTPendantLayoutManager? {
        return mLTPendantLayoutManager
    }

    internal fun setMLTPendantLayoutManager(layoutManager: LTPendantLayoutManager?) {
        this.mLTPendantLayoutManager = layoutManager
    }
}
