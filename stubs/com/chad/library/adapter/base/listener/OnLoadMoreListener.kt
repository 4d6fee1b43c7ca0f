// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
// the callback that asks for the next page.
package com.chad.library.adapter.base.listener

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
