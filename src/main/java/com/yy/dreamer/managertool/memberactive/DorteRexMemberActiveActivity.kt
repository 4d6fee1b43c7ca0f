/*
 * Shows a paged list of channel member activity, with pull-to-refresh on the outer layout and
 * load-more driven by the adapter's load-more module. Both paths call loadData. It reads the
 * current top and sub channel ids and fetches page `page` of 20 items in a coroutine. It then
 * either replaces the list (page 1) or appends to it, and advances page after each non-empty
 * success. Tapping a member avatar opens that user's card, and leaving the channel or switching
 * sub-channel closes the screen.
 */
package com.yy.dreamer.managertool.memberactive

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.managertool.bean.MemberActiveBean
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.BaseCompatActivityWithScope
import channel.LeaveChannelEvent
import kotlinx.coroutines.launch
import ServiceLocator2.ServiceLocator
import managertool.ManagerToolApi
import channel.SubChannelChangeEvent
import user.ChannelInfoProvider

@Route(path = "/pc/channel/memberactive")
class DorteRexMemberActiveActivity : BaseCompatActivityWithScope(), OnRefreshListener, OnLoadMoreListener {

    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: MemberActiveAdapter?  = null
    private var eventBinder: EventBinder? = null
    /**
     * The next page to request, counted from 1. It is reset to 1 on refresh and raised only after
     * a non-empty successful response.
     */
    private var page = 1
    private val pageSize = 20

    companion object {
        private const val TAG = "DorteRexMemberActiveActivity"

        private fun handleItemChildClick(activity: DorteRexMemberActiveActivity, baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

            // Looks the row up by position in the adapter held by the activity.
            val item = activity.adapter?.getItem(i) as MemberActiveBean
            when (view.id) {
                R.id.iv_member_avatar -> {
                    // Only a non-null uid opens the user card, and it is parsed to a Long for the
                    // card API.
                    item.uid?.run {
                        toLong()
                        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                            .show(
                                activity,
                                activity.supportFragmentManager,
                                item.uid!!.toLong()
                            )
                    }

                }
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dorterex_member_active)

        initViews()
        bindListeners()
        WellatoReporter.reportGameAccount("0004")
    }

    private fun initViews() {

        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout?.run {
            // The refresh layout's own load-more is off, so more pages come only through the
            // adapter's module set up below.
            setEnableAutoLoadMore(false)
            setEnableLoadMore(false)
        }

        adapter = MemberActiveAdapter()
        // Lets load-more fire even when the first page does not fill the screen, and fire on its
        // own as the end of the list is reached.
        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
        adapter?.loadMoreModule?.isAutoLoadMore = true
        adapter?.loadMoreModule?.isEnableLoadMore = true

        findViewById<RecyclerView>(R.id.rcv_member)?.run {
            layoutManager = LinearLayoutManager(this@DorteRexMemberActiveActivity)
            adapter = this@DorteRexMemberActiveActivity.adapter
        }
        // The first fetch: page is still 1, so the response takes the first-page branch of
        // loadData.
        loadData()
    }

    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent) {
        Logger.i(TAG, "DreamerChangeSubChannelBeforeEvent")
        finish()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = DorteRexMemberActiveEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    private fun bindListeners() {

        refreshLayout?.setOnRefreshListener(this)
        adapter?.loadMoreModule?.setOnLoadMoreListener(this)

        adapter?.addChildClickViewIds(R.id.iv_member_avatar)
        adapter?.setOnItemChildClickListener { baseAdapter, view, position ->
            handleItemChildClick(this, baseAdapter, view, position)
        }
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh(layout: RefreshLayout) {
        // Reset first so the response replaces the list instead of appending to it.
        page = 1
        loadData()
    }

    private fun loadData() {
        // Runs in the activity's own coroutine scope, which comes from
        // BaseCompatActivityWithScope.
        launch {
            val api = SmartFlyper.instance.retrofit.create(ManagerToolApi::class.java)
            val topSid =
                ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid
            val subSid =
                ServiceLocator.get(ChannelInfoProvider::class.java).currentSubSid
            val data = api.getMemberActiveList(topSid, subSid, page, pageSize)
            Logger.i(TAG, "loadData: ${JsonParser.toJson(data)}")

            if (data?.isSuccess() == true) {
                if (page == 1) {

                    refreshLayout?.finishRefresh()
                    adapter?.setList(data.data)
                    if (StringUtils2.isEmpty(data.data)) {
                        // An empty first page leaves the list empty and marks loading as finished.
                        adapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        // A page noticeably shorter than pageSize means there is nothing more to load
                        if (data.data!!.size < (pageSize - 5)) {
                            adapter?.loadMoreModule?.loadMoreEnd(true)
                        }
                        // Advances even when loadMoreEnd was called, so only a refresh brings the
                        // request back to page 1.
                        page += 1
                    }
                } else {
                    if (StringUtils2.isEmpty(data.data)) {
                        adapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        adapter?.addData(data.data!!)
                        // Uses the same threshold as the first page. With 15 or more items (20 -
                        // 5), loadMoreComplete lets the next scroll request page + 1. With 14 or
                        // fewer, loading ends.
                        if (data.data!!.size >= (pageSize - 5)) {
                            adapter?.loadMoreModule?.loadMoreComplete()
                        } else {
                            adapter?.loadMoreModule?.loadMoreEnd(true)
                        }
                        page += 1
                    }
                }
            } else {
                // On a failed response page stays unchanged, so the next attempt asks for the same
                // page again.
                toast(data?.msg.toString())
                if (page != 1) {
                    // A failed later page puts the load-more module into its failed state, from
                    // which the same page can be retried.
                    adapter?.loadMoreModule?.loadMoreFail()
                } else {
                    refreshLayout?.finishRefresh()
                    // A failed first page ends the refresh and stops load-more until the next
                    // pull-to-refresh.
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                }
            }
        }
    }
}
