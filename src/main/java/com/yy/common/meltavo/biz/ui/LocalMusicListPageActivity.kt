/*
 * Shows the songs a background scan finds on the device, lets the user tick them and saves the
 * ticked ones through MeltaVoController. Each scan starts from requestScanLocalSongs. After the
 * permission check it clears the state and starts LocalMusicScanner, and the scanner then calls
 * back through onStartToScan, onProgress for each song and onStopScanned. Selection is held twice:
 * in the adapter rows' selected and deleted flags, and in musicSelectionStore. Every handler
 * updates both by hand, and then sets the header title, the allSelected flag and the add button's
 * alpha from the store. Scanner callbacks may arrive off the main thread, so view work is posted
 * to it.
 */
package com.yy.common.meltavo.biz.ui

import app.meltavo.callback.MeltaVoController
import app.meltavo.callback.VoidCallback
import app.meltavo.db.MusicInfoDao
import app.localmusic.LocalMusicInfo
import ServiceLocator2.ServiceLocator

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.biz.core.MeltaVoSongSelector
import com.yy.common.meltavo.biz.core.LocalMusicScanner
import com.yy.common.meltavo.biz.ui.adapter.LocalMusicListAdapter
import com.yy.common.permission.PermissionHelper
import com.yy.common.ui.widget.NavigatorBar
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * Scans device music after the permission request, lets the user pick songs and saves the picks
 * through MeltaVoController.
 */
class LocalMusicListPageActivity : BaseActivity(), LocalMusicScanner.ScanListener {
    companion object {
        const val TAG = "LocalMusicListPageActivity"
    }

    private var recyclerView: RecyclerView? = null
    private var musicAdapter: LocalMusicListAdapter? = null
    /**
     * Looked up once in onCreate; if the lookup gives null, saveScannedMusic does nothing.
     */
    private var musicSaveService: MeltaVoController? = null
    private var emptyView: FrameLayout? = null
    private var navigatorBar: NavigatorBar? = null
    private var bottomBarLayout: FrameLayout? = null
    /**
     * Built by ensureScanner; requestScanLocalSongs calls it through ?. so no scan starts while it
     * is null.
     */
    private var scanner: LocalMusicScanner? = null
    /**
     * True while the scan-and-add bar is shown; showScanBar sets it back to false.
     */
    private var bottomBarInflated = false

    /**
     * 添加到页面底部的按钮
     */
    private var addMusicButton: TextView? = null

    /**
     * 全选
     */
    private var allSelected = false

    /**
     * Set in onStartToScan and cleared in onStopScanned; while it is true, requestScanLocalSongs
     * returns at once, so taps on the scan bar cannot start a second scan.
     */
    private var scanning = false

    /**
     * The model that select-all checks and the add button's alpha are read from; it is cleared
     * when a scan is granted, again when it starts, and in onDestroy.
     */
    private val musicSelectionStore: MeltaVoSongSelector = MeltaVoSongSelector()

    override fun isChannelActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.homeapi_activity_local_music_list_page)
        musicSaveService = ServiceLocator.get(MeltaVoController::class.java)
        navigatorBar = findViewById(R.id.homeapi_local_music_action_bar)
        emptyView = findViewById(R.id.homeapi_local_music_empty)
        setBaseView(emptyView)
        bottomBarLayout = findViewById(R.id.homeapi_local_music_bottom_bar)
        setupTitleClick()

        recyclerView = findViewById(R.id.homeapi_local_music_list)
        musicAdapter = LocalMusicListAdapter()
        recyclerView?.adapter = musicAdapter
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Rows marked deleted are already saved and ignore taps. Otherwise the row's flag is
        // flipped and the store is told by the row's album. The header then follows the store. For
        // example, with three rows and two selected, tapping the third makes
        // isAllSelectedOrUnavailable true, so the title becomes 取消全选 and allSelected becomes true,
        // and the next header tap clears the selection.
        musicAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val music = musicAdapter?.data?.get(position)
            music?.let {
                if (it.deleted) {
                    return@setOnItemClickListener
                }
                it.selected = !it.selected
                if (it.selected) {
                    musicSelectionStore.select(it.album)
                } else {
                    musicSelectionStore.deselect(it.album)
                }
            }
            musicAdapter?.notifyItemChanged(position)
            if (musicSelectionStore.isAllSelectedOrUnavailable()) {
                navigatorBar?.rightTitle = "取消全选"
                navigatorBar?.setRightTitleColor(context.resources.getColor(R.color.local_music_select_all), null)
                allSelected = true
            } else {
                navigatorBar?.rightTitle = "全选"
                navigatorBar?.setRightTitleColor(context.resources.getColor(R.color.local_music_select_all), null)
                allSelected = false
            }
            updateAddButtonAlpha()
        }

        // Must run before requestScanLocalSongs, which needs the scanner.
        ensureScanner()

        // request permission and scan local music.
        requestScanLocalSongs()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the songs and selections held for this page.
        musicSelectionStore.clear()
        if (dialogManager.isDialogShowing) {
            dialogManager.dismissDialog()
        }
    }

    /**
     * Turns the songs that getDownloadedUnselectedSongs returns into MusicInfo records, with state
     * 2 and isDownLoaded true, and saves them in one batch. A null or empty result is only logged.
     */
    private fun saveScannedMusic() {
        Logger.i(TAG, "add2MyMusicDB")
        val musics = musicSelectionStore.getDownloadedUnselectedSongs()
        val hotMusicInfos = musics?.map { music ->
            MusicInfo().apply {
                md5 = music.md5
                artist = music.artist
                title = music.title
                size = music.size
                localPath = music.filePath
                state = 2
                isDownLoaded = true
            }
        }

        if (StringUtils2.isEmpty(hotMusicInfos)) {
            Logger.i(TAG, "add2MyMusicDB hotMusicInfos null")
        } else {
            Logger.i(TAG, "add2MyMusicDB hotMusicInfos not null")
            if (hotMusicInfos != null) {
                // On success, the selected rows and the saved songs are marked deleted, so taps
                // can no longer toggle them. The view update is posted to the main thread behind
                // checkActivityValid. The DAO write runs right after the post on the callback's
                // own thread and does not wait for the view update. On error only a toast is
                // shown, and the selection is left as it was.
                musicSaveService?.batchSaveLocalMusic(hotMusicInfos, object : VoidCallback {
                    override fun onSuccess() {
                        musicAdapter?.data
                            ?.filter { it.selected }
                            ?.forEach { it.deleted = true }
                        musics?.forEach { it.deleted = true }

                        YYTaskExecutor.postToMainThread({
                            if (checkActivityValid()) {
                                musicAdapter?.notifyDataSetChanged()
                                ToastUtil.show("添加成功")
                                if (musicSelectionStore.isAllSelected()) {
                                    navigatorBar?.rightView?.visibility = View.GONE
                                }
                                updateAddButtonAlpha()
                            }
                        }, 0)
                        ServiceLocator.get(MusicInfoDao::class.java)?.saveOrUpdateDownLoadedHotMusicInfoRecord(hotMusicInfos, null)
                    }

                    override fun onError(e: Throwable) {
                        YYTaskExecutor.postToMainThread({
                            if (checkActivityValid()) {
                                ToastUtil.show("添加失败")
                            }
                        }, 0)
                    }
                })
            }
        }
    }

    /**
     * Fills the bottom bar with a scan button and an add button. The add button starts dimmed at
     * 0.6 until updateAddButtonAlpha finds something to add.
     */
    private fun showScanAndAddBar() {
        // Called for every scanned song, so the bottom bar is inflated only when not already shown;
        // later calls return at once.
        if (bottomBarInflated) {
            return
        }
        bottomBarInflated = true

        bottomBarLayout?.removeAllViews()
        addMusicButton = null

        val view = layoutInflater.inflate(
            R.layout.homeapi_activity_local_music_bottom_bar_scan_and_add,
            null
        )

        view.findViewById<TextView>(R.id.home_api_local_music_scan_view).setOnClickListener {
            requestScanLocalSongs()
        }

        addMusicButton = view.findViewById(R.id.home_api_local_music_add_view)
        addMusicButton?.let {
            it.alpha = 0.6f
        }
        addMusicButton?.setOnClickListener {
            saveScannedMusic()
        }

        bottomBarLayout?.addView(view)
    }

    /**
     * Shown when there are no songs or the permission is refused. Tapping anywhere on it retries
     * the scan. Clearing bottomBarInflated lets the next onProgress build the scan-and-add bar
     * again.
     */
    private fun showScanBar() {
        bottomBarLayout?.removeAllViews()
        bottomBarInflated = false
        addMusicButton = null
        val view = layoutInflater.inflate(
            R.layout.homeapi_activity_local_music_bottom_bar_scan,
            null
        )
        view.setOnClickListener {
            requestScanLocalSongs()
        }
        bottomBarLayout?.addView(view)
    }

    private fun resetNavigatorBar() {
        navigatorBar?.reset()
    }

    /**
     * One listener serves both sides of the bar and compares the tapped view with rightView and
     * leftView. A right tap flips between select-all and clear-all. Rows marked deleted keep their
     * flag in both cases. allSelected is flipped only after the rows and the title change. For
     * example, from false, the tap selects every row that is not deleted, shows 取消全选 and leaves
     * allSelected true.
     */
    private fun setupTitleClick() {
        navigatorBar?.setOnTitleClickListener { v ->
            if (navigatorBar?.rightView == v) {
                if (allSelected) {
                    musicSelectionStore.selectAll(false)
                    musicAdapter?.data?.forEach {
                        if (!it.deleted) {
                            it.selected = false
                        }
                    }
                    navigatorBar?.rightTitle = "全选"
                    navigatorBar?.setRightTitleColor(context.resources.getColor(R.color.local_music_select_all), null)
                } else {
                    navigatorBar?.rightTitle = "取消全选"
                    navigatorBar?.setRightTitleColor(context.resources.getColor(R.color.local_music_select_all), null)

                    musicSelectionStore.selectAll(true)
                    musicAdapter?.data?.forEach {
                        if (!it.deleted) {
                            it.selected = true
                        }
                    }
                }
                musicAdapter?.notifyDataSetChanged()
                updateAddButtonAlpha()
                allSelected = !allSelected
            } else if (navigatorBar?.leftView == v) {
                finish()
            }
        }
    }

    private fun ensureScanner() {
        if (scanner == null) {
            scanner = LocalMusicScanner()
        }
    }

    /**
     * Reads the store on the calling thread and then decides on the main thread. No songs brings
     * back the scan bar and the no-data view; any songs hide the state view.
     */
    private fun updateEmptyState() {
        Logger.i(TAG, "onHandleEmptyViewState")
        val data = musicSelectionStore.getSongs()
        if (YYTaskExecutor.isMainThread()) {
            if (StringUtils2.isEmpty(data)) {
                showScanBar()
                // 2131231311: empty-state image resource
                showNoData(2131231311, getString(R.string.no_music_right_now))
            } else {
                hideStateView()
            }
        } else {
            YYTaskExecutor.postToMainThread({
                if (StringUtils2.isEmpty(data)) {
                    showScanBar()
                    showNoData(2131231311, getString(R.string.no_music_right_now))
                } else {
                    hideStateView()
                }
            }, 0)
        }
    }

    /**
     * On permission, the list, the store and allSelected are reset before the scan starts, with
     * this activity as the listener. On refusal, only the scan bar is shown.
     */
    private fun requestScanLocalSongs() {
        if (scanning) {
            return
        }
        PermissionHelper.requestPermission(
            this,
            {
                Logger.i(TAG, "onHandleScanLocalSongs have permission")
                allSelected = false
                musicAdapter?.setNewData(null)
                musicSelectionStore.clear()
                scanner?.scanLocalMusic(this@LocalMusicListPageActivity)
            },
            {
                Logger.i(TAG, "onHandleScanLocalSongs no permission")
                showScanBar()
            }
        )
    }

    private fun resetSelectAllButton() {
        navigatorBar?.rightTitle = "全选"
        navigatorBar?.setRightTitleColor(context.resources.getColor(R.color.local_music_select_all), null)
    }

    /**
     * Full alpha when the store reports a song through hasDownloadedUnselectedSong, else the same
     * 0.6 the button starts with. Does nothing while the scan-only bar is shown, because
     * addMusicButton is null then.
     */
    private fun updateAddButtonAlpha() {
        val hasSelectedSongs = musicSelectionStore.hasDownloadedUnselectedSong()
        val alpha = if (hasSelectedSongs) 1f else 0.6f
        addMusicButton?.alpha = alpha
    }

    /**
     * Runs on the main thread for each found song. A song the store already holds is skipped, so
     * repeats add no row. The first song swaps in the scan-and-add bar and hides the no-data view.
     * A song whose md5 hasLocalMusic already knows enters as deleted, so it cannot be picked. If
     * every song already counts as selected, the select-all view is hidden.
     */
    override fun onProgress(musicAddData: LocalMusicInfo) {
        YYTaskExecutor.postToMainThread({
            if (checkActivityValid()) {
                if (musicSelectionStore.containsSong(musicAddData)) {
                    return@postToMainThread
                }
                showScanAndAddBar()
                hideStateView()
                musicAddData.deleted = musicSelectionStore.hasLocalMusic(musicAddData.md5)
                musicSelectionStore.addSong(musicAddData)
                musicAdapter?.addData(musicAddData)

                if (musicSelectionStore.isAllSelected()) {
                    if (navigatorBar?.rightView != null && navigatorBar?.rightView?.visibility == View.VISIBLE) {
                        navigatorBar?.rightView?.visibility = View.GONE
                    }
                } else {
                    resetSelectAllButton()
                }
            }
        }, 0)
    }

    /**
     * Shows the no-data view until the first onProgress hides it, and posts the call when it comes
     * off the main thread.
     */
    override fun onStartToScan() {
        Logger.i(TAG, "startToScanLocalSongs onStart")
        musicSelectionStore.clear()
        scanning = true

        if (YYTaskExecutor.isMainThread()) {
            showNoData(2131231311, getString(R.string.no_music_right_now))
        } else {
            YYTaskExecutor.postToMainThread({
                showNoData(2131231311, getString(R.string.no_music_right_now))
            }, 0)
        }
    }

    /**
     * scanning is cleared before the validity check, so a new scan is not blocked even when the
     * page is gone. The select-all view is hidden only if it is visible and the store reports
     * every song selected.
     */
    override fun onStopScanned() {
        Logger.i(TAG, "startToScanLocalSongs onStop")
        scanning = false
        if (!checkActivityValid()) {
            return
        }
        updateEmptyState()

        YYTaskExecutor.postToMainThread({
            if (checkActivityValid()) {
                if (navigatorBar?.rightView != null && navigatorBar?.rightView?.visibility == View.VISIBLE) {
                    if (musicSelectionStore.isAllSelected()) {
                        navigatorBar?.rightView?.visibility = View.GONE
                    }
                }
                updateAddButtonAlpha()
            }
        }, 0)
    }
}
