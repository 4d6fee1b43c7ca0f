/*
 * Fragment showing the user's music list, built from a play list fetched through dartsApi plus the
 * user's uploaded music. loadMusic gets the play list by callback, uses cached uploads if there
 * are any, and otherwise queries them over the network. onHandleMusicInfoResult then drops uploads
 * that have delete records or share an id with a play-list entry. It places the remaining uploads
 * ahead of the play list and posts the result to updateAdapter. Bus events for added, deleted or
 * resorted music, or a finished hot-music download, rerun this pipeline, while play-state and
 * room-lock events only redraw rows.
 */
package com.yy.common.meltavo.biz.ui.fragment

import android.os.Bundle
import android.view.View
import app.meltavo.callback.MeltaVoController
import app.meltavo.holder.AddedMusicHolder
import app.meltavo.holder.DeletedMusicHolder
import app.meltavo.event.ReservedEvent2 as LocalMusicResortEvent
import app.channel.admin.ChannelPassWordStateChangeArgs
import com.scwang.smartrefresh.layout.api.RefreshLayout as RefreshView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyMusicListFragment : BaseMusicListFragment() {


    companion object {
        private const val TAG = "MyMusicListFragment"
        @JvmStatic
        fun newInstance(): MyMusicListFragment {
            return MyMusicListFragment()
        }
    }

    /**
     * Created on the first onEventBind and reused by later bind cycles.
     */
    private var eventBinder: EventBinder? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 取消加载更多
        refreshLayout?.setEnableLoadMore(false)
        // The whole list arrives in one request, so the initial load happens here and later loads
        // come from pull-to-refresh or bus events.
        loadMusic()
    }

    override fun onRefresh(refreshLayout: RefreshView) {
        Logger.info(TAG, "onRefresh")
        loadMusic()
    }


    override fun onLoadMore(refreshLayout: RefreshView) {

    }

    /**
     * Network results are fetched on the io scheduler and observed on the main thread. The
     * subscription goes to addDisposable.
     */
    private fun loadMusic(){
        Logger.info(TAG, "loadMusic")
        // 请求所有音乐, 上传的和预留的
        dartsApi?.getMusicPlayList { mergeList ->
            Logger.debug(TAG, "loadMusic mergeList size=${mergeList.size}")
            // 如果有上传的音乐
            val mUserUploadedMusicInfos = dartsApi?.getUserUploadedMusicInfos()
            // A fresh upload list is saved through saveUserUploadedMusicInfos only when it is
            // non-null, so later loads can skip the query.
            if (StringUtils2.isEmpty(mUserUploadedMusicInfos)) {
                dartsApi?.queryUploadMusicList()?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ result ->
                        Logger.debug(TAG, "queryUploadMusicList result = $result")
                        if (result.list != null) {
                            dartsApi?.saveUserUploadedMusicInfos(result.list!!)
                        }
                        onHandleMusicInfoResult(mergeList, result.list)
                    }, {
                        // On failure the merge still runs with no uploads, so the play list is
                        // shown and the refresh indicator is finished.
                        onHandleMusicInfoResult(mergeList, null)
                        Logger.error(TAG, "queryUploadMusicList onError", it)
                    })?.let { addDisposable(it) }
            } else {
                onHandleMusicInfoResult(mergeList, mUserUploadedMusicInfos)
            }
        }
    }

    /**
     * Example: uploads with ids 1, 2 and 3, a delete record for musicId 2, and a play list with
     * ids 3 and 4. Filtering gives 1 and 3, then 3 is dropped as a duplicate, so the final order
     * is 1, 3 (play list), 4. Matching uses nested loops over both lists.
     */
    private fun onHandleMusicInfoResult(mergeList: List<MusicInfo>, userUploadedMusicInfos: List<MusicInfo>?) {
        Logger.info(TAG, "onHandleMusicInfoResult")
        val sumList = arrayListOf<MusicInfo>()
        val sreservedList = arrayListOf<MusicInfo>()
        val mFilterUploadedMusicInfos = arrayListOf<MusicInfo>()
        val deleteRecords = dartsApi?.getDeleteRecords()
        Logger.debug(TAG, "onHandleMusicInfoResult deleteRecords:" + deleteRecords)
        if (!StringUtils2.isEmpty(deleteRecords)) {
            userUploadedMusicInfos?.forEach {
                var isDeleteed = false
                deleteRecords?.forEach { record ->
                    if (it.id == record.musicId) {
                        isDeleteed = true
                    }
                }
                if (!isDeleteed) {
                    mFilterUploadedMusicInfos.add(it)
                }
            }
        } else {
            // With no delete records, every upload passes this first filter.
            userUploadedMusicInfos?.let { mFilterUploadedMusicInfos.addAll(it) }
        }
        Logger.debug(TAG, "onHandleMusicInfoResult mFilterUploadedMusicInfos:" + mFilterUploadedMusicInfos)
        // 过滤掉与预留音乐相同的音乐
        for (item in mFilterUploadedMusicInfos) {
            var exist = false
            if (!StringUtils2.isEmpty(mergeList)) {
                mergeList.forEach {
                    if (item.id == it.id) {
                        exist = true
                    }
                }
            }
            if (!exist) {
                sumList.add(item)
            }
        }
        // Play-list entries always follow the surviving uploads.
        if (!StringUtils2.isEmpty(mergeList)) {
            mergeList.forEach { newItem ->
                sreservedList.add(newItem)
            }
            sumList.addAll(sreservedList)
        }
        // A zero delay still defers the adapter update to a later main-thread message, even when
        // this runs on the main thread already.
        YYTaskExecutor.postToMainThreadDelayed({
            updateAdapter(sumList, this)
        }, 0)
    }

    /**
     * A non-empty list is set and saved. If the channel has a password and no item has musicType
     * 0, the empty message is shown even though the data stays in the adapter. An empty list
     * clears the adapter and saves an empty list.
     */
    private fun updateAdapter(
        sumList: ArrayList<MusicInfo>,
        fragment: MyMusicListFragment
    ) {
        if (!StringUtils2.isEmpty(sumList)) {
            fragment.adapter?.setNewData(sumList)
            fragment.dartsApi?.saveMyPageMusicInfos(fragment.adapter?.data ?: arrayListOf()
            )
            // Treated as unlocked when no controller is available.
            val isRoomLocked = DartsApi.getDartsNullable(MeltaVoController::class.java)?.currentChannelHasPassWord() ?: false
            if(isRoomLocked && sumList?.firstOrNull{ it.musicType == 0} == null){
                fragment.showEmpty(
                    fragment.statusLayout,
                    "还没有音乐哦，快去添加吧"
                )
            }else{
                fragment.showContent(fragment.statusLayout)
            }
        } else {
            fragment.showEmpty(
                fragment.statusLayout,
                "还没有音乐哦，快去添加吧"
            )
            fragment.adapter?.setNewData(arrayListOf())
            fragment.dartsApi?.saveMyPageMusicInfos(fragment.adapter?.data ?: arrayListOf()
            )
        }
        // Runs in both branches, so any pull-to-refresh ends here.
        fragment.refreshLayout?.finishRefresh(true)
    }

    /**
     * 下载热门音乐的事件回调
     */
    @BusEvent(scheduler = 2)
    fun onHotMusicDownloadStateChange(args: HotMusicDownloadStateChangeEvent) {
        Logger.debug(TAG, "onHotMusicDownloadStateChangeEvent")
        if (args.state == 1) {
            // This is false when the adapter or its data is null, so no reload happens then. The
            // check relies on MusicInfo equality.
            if (adapter?.data?.contains(args.hotMusicInfo) == false) {
                Logger.debug(TAG, "onHotMusicDownloadStateChangeEvent loadLocalMusic")
                loadMusic()
            }
        }
        // Sent for every download event, whatever its state.
        emitter?.onNext(1)
    }

    /**
     * 播放热门音乐的事件回调
     */
    @BusEvent(scheduler = 2)
    fun onHotMusicPlayStateChange(args: HotMusicPlayStateChangeEvent) {
        Logger.debug(TAG, "onHotMusicPlayStateChangeEvent")
        // Redraws rows without reloading the data.
        adapter?.notifyDataSetChanged()
    }

    @BusEvent(scheduler = 2)
    fun onLocalMusicAdded(@Suppress("UNUSED_PARAMETER", "unused") holder: AddedMusicHolder) {
        Logger.debug(TAG, "onLocalMusicAddedEvent")
        // Adding, deleting and resorting all run the full reload.
        loadMusic()
    }

    @BusEvent(scheduler = 2)
    fun onLocalMusicDeleted(@Suppress("UNUSED_PARAMETER", "unused") holder: DeletedMusicHolder) {
        Logger.debug(TAG, "onLocalMusicDeletedEvent")
        loadMusic()
    }

    @BusEvent(scheduler = 2)
    fun onLocalMusicResort(@Suppress("UNUSED_PARAMETER", "unused") holder: LocalMusicResortEvent) {
        Logger.debug(TAG, "LocalMusicResortEvent")
        loadMusic()
    }

    @BusEvent(scheduler = 2)
    fun onRoomLockStatusChange(@Suppress("UNUSED_PARAMETER", "unused") holder: ChannelPassWordStateChangeArgs) {
        Logger.debug(TAG, "onRoomLockStatusChangeEvent")
        // Only redraws rows, so the locked empty-state check in updateAdapter runs again only on
        // the next loadMusic.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        (eventBinder ?: MyMusicListFragmentEventProxy().also { eventBinder =it }).bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Leaves eventBinder set so the same proxy is reused if the fragment binds again.
        eventBinder?.unBindEvent()
    }
}
