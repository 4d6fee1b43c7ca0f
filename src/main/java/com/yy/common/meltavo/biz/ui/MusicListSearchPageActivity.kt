/*
 * Opens a search page whose list shows the songs of one music type that match what the user
 * submits in the search box. onCreate reads that type from the intent, using 0 when it is absent.
 * It registers the activity as the search view's listener and puts a HotMusicListAdapter on a
 * vertical list. onSearchContent runs each query off the main thread and replaces the adapter's
 * data with the result. The two bus handlers redraw the list without querying again.
 */
package com.yy.common.meltavo.biz.ui

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meltavo.callback.MeltaVoController
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.biz.ui.adapter.HotMusicListAdapter
import com.yy.common.meltavo.biz.ui.widget.MusicSearchView
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The hot music list's search page: searches the list type it is opened with (KEY_MUSIC_TYPE) for
 * the words sent from the search box and shows the songs found, which follow download and play changes.
 */
class MusicListSearchPageActivity : BaseActivity(), MusicSearchView.SearchListener {
    companion object {
        const val TAG = "MusicListSearchPageActivity"
        /**
         * Each search asks only for page 1 with this many songs, and no later page is ever
         * requested.
         */
        const val PAGE_SIZE = 20
    }

    private var musicType = 0
    private var adapter: HotMusicListAdapter? = null

    override fun isChannelActivity(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.homeapi_activity_music_list_search_page)
        musicType = intent.getIntExtra(BaseMusicInfo.KEY_MUSIC_TYPE, 0)
        findViewById<MusicSearchView>(R.id.homeapi_music_search_view).setOnSearchListener(this)
        adapter = HotMusicListAdapter()
        findViewById<RecyclerView>(R.id.homeapi_music_search_list).apply {
            adapter = this@MusicListSearchPageActivity.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    override fun onSearchHasFocus() {}

    override fun onSearchTextChanged(content: String) {}

    override fun onSearchContent(content: String) {
        // With no MeltaVoController registered, the search is dropped without a message.
        val api = ServiceLocator.get(MeltaVoController::class.java) ?: return
        // The query runs on the io scheduler and its result arrives on the main thread, where the
        // adapter may be touched. A failure is only logged with the search words, so the previous
        // results stay on screen.
        addDisposable(api.queryMusicList(1, PAGE_SIZE, content, musicType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> adapter?.setNewData(result.list) },
                { e -> Logger.error(TAG, "search $content", e) }))
    }

    /**
     * Both handlers redraw every row rather than the changed one, since neither reads its event
     * argument.
     */
    @BusEvent(scheduler = 2)
    fun onHotMusicDownloadStateChangeEvent(args: HotMusicDownloadStateChangeEvent) {
        adapter?.notifyDataSetChanged()
    }

    @BusEvent(scheduler = 2)
    fun onHotMusicPlayStateChangeEvent(args: HotMusicPlayStateChangeEvent) {
        adapter?.notifyDataSetChanged()
    }
}
