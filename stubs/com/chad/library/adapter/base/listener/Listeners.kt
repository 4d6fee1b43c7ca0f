// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
// the click and load-more callbacks an adapter hands on.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

fun interface OnItemChildClickListener {
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
