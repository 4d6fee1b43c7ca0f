// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
// paging at the end of the list. An adapter that implements LoadMoreModule gets a loadMoreModule;
// binding the last item asks the listener for the next page until loadMoreEnd.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener

interface LoadMoreModule

class BaseLoadMoreModule(private val adapter: BaseQuickAdapter<*, *>) {
    private var listener: OnLoadMoreListener? = null
    private var loading = false
    private var ended = false

    var isEnableLoadMore = false
    var isAutoLoadMore = true
    var isEnableLoadMoreIfNotFullPage = true

    val isLoading: Boolean get() = loading

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        this.listener = listener
        isEnableLoadMore = true
    }

    internal fun autoLoadMore(position: Int) {
        if (!isEnableLoadMore || !isAutoLoadMore || loading || ended) return
        if (position < adapter.itemCount - 1) return
        val l = listener ?: return
        loading = true
        val rv = adapter.recyclerViewOrNull
        if (rv != null) rv.post { l.onLoadMore() } else l.onLoadMore()
    }

    fun loadMoreComplete() {
        loading = false
        ended = false
    }

    @JvmOverloads
    fun loadMoreEnd(gone: Boolean = false) {
        loading = false
        ended = true
    }

    fun loadMoreFail() {
        loading = false
    }

    fun loadMoreToLoading() {
        ended = false
        listener?.let { loading = true; it.onLoadMore() }
    }
}
