/*
 * Shows the paged history log of the current channel in a pull-to-refresh list. Pull-to-refresh
 * and the first post both reset page to 0 and timestamp to now, and load-more increments page; all
 * of them call loadData, which requests that page in a coroutine. A first-page result replaces the
 * rows and the user cache and takes the server's timestamp as the anchor for later pages. A
 * later-page result appends to both. A failed or empty first page shows the state view in place of
 * the list.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.noober.background.drawable.DrawableCreator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history.HistoryApi
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import kotlinx.coroutines.launch

class PcHistoryFragment : BaseMainFragmentWithScope() {

    private var refreshLayout: SmartRefreshLayout? = null

    private val adapter: HistoryAdapter = HistoryAdapter()

    private var stateView: View? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Zero-based page index; it is rolled back when a load-more request returns null.
     */
    private var page = 0

    /**
     * Sent with every page request. It is reset to now on refresh, then replaced by the timestamp
     * the server returns for page 0, so later pages use the server's value.
     */
    private var timestamp: Long = System.currentTimeMillis()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        LogInjectManager.info("Inject_PcHistoryFragment", arrayOf("setUserVisibleHint", isVisibleToUser))
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Reports an event each time the fragment becomes visible to the user.
            WellatoReporter.reportEvent("60132328")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogInjectManager.info("Inject_PcHistoryFragment", arrayOf("onCreateView", inflater, container, savedInstanceState))
        return inflater.inflate(R.layout.channel_pc_history_log, container, false).apply {
            recyclerView = findViewById(R.id.pc_history_list)
            refreshLayout = findViewById(R.id.refresh_layout)
            stateView = findViewById(R.id.state_view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_PcHistoryFragment", arrayOf("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only while a context is attached; the background radius is 10 times the
        // display density, for example 30 px at density 3.
        context?.let { context ->
            recyclerView?.layoutManager = LinearLayoutManager(context)
            // 10dp corner radius
            recyclerView?.background = DrawableCreator.Builder()
                .setCornersRadius(10 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density)
                .setSolidColor(ContextCompat.getColor(context, R.color.color_white_5))
                .build()
            // The adapter is created with the fragment, so rows and the user cache outlive view
            // recreation.
            recyclerView?.adapter = adapter
        }
        initRefresh()
    }

    private fun initRefresh() {
        LogInjectManager.info("Inject_PcHistoryFragment", arrayOf("initRefresh"))
        refreshLayout?.setOnRefreshListener {
            LogInjectManager.info("Inject_PcHistoryFragment", arrayOf("initRefresh\$lambda-2", this, it))
            page = 0
            timestamp = System.currentTimeMillis()
            loadData()
        }
        refreshLayout?.setOnLoadMoreListener {
            LogInjectManager.info("Inject_PcHistoryFragment\$initRefresh\$2", arrayOf("onLoadMore", it))
            page += 1
            loadData()
        }
        // Load-more stays off until a response reports more pages.
        refreshLayout?.setEnableLoadMore(false)
        // Posting defers the first load to the view's message queue, after setup; it does the same
        // reset as a manual refresh.
        refreshLayout?.post {
            LogInjectManager.info("Inject_PcHistoryFragment", arrayOf("initRefresh\$lambda-3", this))
            page = 0
            timestamp = System.currentTimeMillis()
            loadData()
        }
    }

    private fun loadData() {
        LogInjectManager.info("Inject_PcHistoryFragment", arrayOf("loadData"))
        // Runs in the fragment's own coroutine scope and reads the channel at request time, so
        // each page uses the current top and sub sids.
        launch {
            val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
            val channelInfo = channelInfoProvider.getCurrentChannelInfo()
            val api = SmartFlyper.Companion.getInstance().create(HistoryApi::class.java)
            val result = api.questHistory(
                channelInfo.topSid,
                channelInfo.subSid,
                page,
                timestamp,
            )
            // A null result counts as a failure. On a later page the increment is undone, so a
            // failed page 2 sets page back to 1 and the next load-more asks for 2 again. On page 0
            // the list is cleared and the state view is shown.
            if (result == null) {
                if (page > 0) {
                    page -= 1
                    refreshLayout?.finishLoadMore()
                } else {
                    refreshLayout?.finishRefresh()
                    adapter.setList(arrayListOf())
                    stateView?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                }
            } else {
                // A missing history list is treated as empty, so the list still becomes visible
                // and load-more is updated.
                val resList = result.history?.toMutableList() ?: ArrayList()
                stateView?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                // A missing more flag turns load-more off.
                refreshLayout?.setEnableLoadMore(result.more ?: false)
                if (page != 0) {
                    refreshLayout?.finishLoadMore()
                    // Earlier users are kept, because rows already on display may still need them.
                    if (!result.userInfos.isNullOrEmpty()) {
                        adapter.cacheUserInfos.addAll(result.userInfos!!)
                    }
                    adapter.addData(resList)
                } else {
                    refreshLayout?.finishRefresh()
                    // The old anchor is kept when the server sends no timestamp.
                    timestamp = result.timestamp ?: timestamp
                    // The cache is rebuilt before setList, so the new rows bind against this
                    // page's users only.
                    adapter.cacheUserInfos.clear()
                    if (!result.userInfos.isNullOrEmpty()) {
                        adapter.cacheUserInfos.addAll(result.userInfos!!)
                    }
                    adapter.setList(resList)
                    // An empty first page shows the state view, even though the request succeeded.
                    if (resList.isEmpty()) {
                        stateView?.visibility = View.VISIBLE
                        recyclerView?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
