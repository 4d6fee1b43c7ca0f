/*
 * Abstract base for music-list fragments. It inflates a layout with a status area, a
 * pull-to-refresh layout and a recycler backed by HotMusicListAdapter. Refresh and load-more
 * callbacks are routed to the fragment itself, so subclasses supply onRefresh and onLoadMore. The
 * controller is looked up in onCreate. An Rx stream whose emitter is kept in a field lets
 * subclasses ask for adapter refreshes, and at most one refresh runs per 200 ms window.
 */
package com.yy.common.meltavo.biz.ui.fragment

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.common.meltavo.biz.ui.adapter.HotMusicListAdapter
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.BaseMainFragment
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.meltavo.callback.MeltaVoController
import ServiceLocator2.ServiceLocator as ServiceLocator2

abstract class BaseMusicListFragment : BaseMainFragment(),
    OnRefreshListener,
    OnLoadMoreListener {
    protected var recyclerView: RecyclerView? = null
    protected var adapter: HotMusicListAdapter? = null
    protected var dartsApi: MeltaVoController? = null
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var statusLayout: FrameLayout? = null

    /**
     * Null until the stream built in onViewCreated is subscribed. Each onNext value is only a
     * signal for a throttled notifyDataSetChanged.
     */
    protected var emitter: ObservableEmitter<Int>? = null

    /**
     * When a subclass returns true, loadData runs during onViewCreated.
     */
    open fun isAutoLoadEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dartsApi = ServiceLocator2.get(MeltaVoController::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.layout_homeapi_hot_music_list_fragment,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusLayout = view.findViewById<FrameLayout>(R.id.homeapi_status_layout)
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.homeapi_refresh_layout)
        refreshLayout?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener(this@BaseMusicListFragment)
            setOnLoadMoreListener(this@BaseMusicListFragment)
        }
        recyclerView = view.findViewById<RecyclerView>(R.id.homeapi_hot_music_list)
        adapter = HotMusicListAdapter()
        // loadData runs after the adapter is created but before it is attached to the recycler.
        if (isAutoLoadEnabled()) {
            loadData()
        }
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // subscribeOn with the main-thread scheduler posts the subscription, so emitter can still
        // be null right after onViewCreated returns.
        addDisposable(Observable.create<Int> {
            emitter = it
        }
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // throttleLast keeps only the last signal in each 200 ms window, so a burst of
                    // ten signals gives one refresh. It delivers on another scheduler, which is
                    // why observeOn brings the refresh back to the main thread.
                    adapter?.notifyDataSetChanged()
                })
    }

    /**
     * The default does nothing, so auto-load has no effect unless a subclass overrides this.
     */
    open fun loadData() {

    }
}
