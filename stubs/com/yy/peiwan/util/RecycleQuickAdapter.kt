// Stand-in for the host app's list adapter (com.yy.peiwan.util.RecycleQuickAdapter): the quick adapter, with its
// items also reached through getData().
package com.yy.peiwan.util

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class RecycleQuickAdapter<T, VH : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, VH>(layoutResId) {
    @JvmName("getDataList")
    fun getData(): MutableList<T> = data
}
