/*
 * Shows a paged music list for a type read from the fragment arguments, starting with an automatic
 * refresh once the view exists. onRefresh and onLoadMore both call queryData, which keeps the page
 * number in mPage. queryData fetches on an IO thread and applies the result on the main thread to
 * the adapter, refresh layout and status layout inherited from the base class. Type 1 keeps
 * load-more off. Bus events bound through a proxy redraw rows or clear the download fields of
 * deleted music.
 */
package com.yy.common.meltavo.biz.ui.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.biz.ui.MusicListSearchPageActivity
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ScreenUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.meltavo.holder.DeletedMusicHolder

/**
 *@description 热门、历史下载
 */
class HotMusicListFragment : BaseMusicListFragment() {
    private var musicType = 0
    /**
     * One-based page number; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private var mPage = 1
    private var eventBinder: EventBinder? = null

    companion object Factory {
        const val TAG = "HotMusicListFragment"
        const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(type: Int = 0): HotMusicListFragment {
            val mHotMusicListFragment = HotMusicListFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_MUSIC_TYPE", type)
            mHotMusicListFragment.arguments = bundle
            return mHotMusicListFragment
        }
    }

    /**
     * Example: a refresh asks for page 1 and two load-mores ask for pages 2 and 3; if page 3
     * fails, mPage goes back to 2, so the next load-more asks for page 3 again.
     */
    private fun queryData(isLoadMore: Boolean) {
        if (isLoadMore) {
            mPage++
        } else {
            mPage = 1
            // A refresh turns load-more back on after an empty page turned it off, except for type
            // 1, whose load-more onViewCreated keeps disabled.
            if (musicType != 1) {
                refreshLayout?.setEnableLoadMore(true)
            }
        }
        Logger.info(TAG, "queryData mPage = " + mPage + ", isLoadMore = " + isLoadMore)
        // The subscription is handed to addDisposable, and callbacks run on the main thread
        // because they touch views.
        val disposable = dartsApi?.queryMusicList(mPage, PAGE_SIZE, "", musicType)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { result ->
                            Logger.info(TAG, "queryData result = $result")
                            if (isLoadMore) {
                                // The success flag depends only on status 0, but any non-empty
                                // list is appended whatever the status.
                                refreshLayout?.finishLoadMore(result.status == 0)
                                if (!StringUtils2.isEmpty(result.list)) {
                                    adapter?.addData(result.list!!)
                                } else {
                                    // An empty page ends paging until the next refresh, which also
                                    // resets mPage to 1.
                                    refreshLayout?.setEnableLoadMore(false)
                                    ToastUtil.show("没有更多数据了")
                                }
                            } else {
                                refreshLayout?.finishRefresh(result.status == 0)
                                if (!StringUtils2.isEmpty(result.list)) {
                                    // A refresh replaces the adapter data instead of appending to
                                    // it.
                                    adapter?.setNewData(result.list as MutableList<MusicInfo>?)
                                    showContent(statusLayout)
                                } else {
                                    // An empty first page shows the empty state instead of the
                                    // list.
                                    showEmpty(statusLayout)
                                }
                            }
                        },
                        { e ->
                            Logger.error(TAG, "queryData onError", e)
                            if (isLoadMore) {
                                // Undoes the increment so the failed page is requested again.
                                mPage--
                                refreshLayout?.finishLoadMore(false)
                            } else {
                                refreshLayout?.finishRefresh(false)
                            }
                        })
        disposable?.let { addDisposable(it) }
    }

    override fun loadData() {
        // The header is inflated without a parent, so its width and 32dp height are set here;
        // tapping it opens the search page with the same music type.
        val headView = layoutInflater.inflate(R.layout.layout_homeapi_hot_music_head_view, null)
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(32))
        headView.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), MusicListSearchPageActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("KEY_MUSIC_TYPE", musicType)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Index 0 puts the header above any other header views.
        adapter?.addHeaderView(headView, 0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        queryData(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryData(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments or a missing key leave the type at 0.
            musicType = it.getInt("KEY_MUSIC_TYPE", 0)
        }
        Logger.info(TAG, "onCreate mType = $musicType")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 类型 1 不需要加载更多
        if (musicType == 1) {
            refreshLayout?.setEnableLoadMore(false)
        }
        // Triggers onRefresh, which loads page 1.
        refreshLayout?.autoRefresh()
    }

    override fun isAutoLoadEnabled(): Boolean {
        return true
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused across later bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = HotMusicListFragmentEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 2)
    fun onDownloadStateChanged(args: HotMusicDownloadStateChangeEvent) {
        // A download state change only pushes 1 to emitter and does not touch the adapter here.
        emitter?.onNext(1)
    }

    @BusEvent(scheduler = 2)
    fun onPlayStateChanged(args: HotMusicPlayStateChangeEvent) {
        // Redraws every row, since the event does not say which item changed.
        adapter?.notifyDataSetChanged()
    }

    @BusEvent(scheduler = 2)
    fun onLocalMusicDeleted(args: DeletedMusicHolder) {
        Logger.info(TAG, "onLocalMusicDeletedEvent")
        // Each deleted entry is matched by id against every adapter item, so all duplicates are
        // reset too.
        for (musicInfo in args.deletedList) {
            val it = adapter?.data
            if (it != null) {
                for (item in it) {
                    if (musicInfo.id == item.id) {
                        item.state = 0
                        item.downloadProgress = 0
                        item.isDownLoaded = false
                    }
                }
            }
        }
        // One emission after all the resets, not one per deleted item.
        emitter?.onNext(1)
    }
}
