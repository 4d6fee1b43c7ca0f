/*
 * Keeps an in-memory list of AI music entries fetched from a server, marks which ones already
 * exist as local files, downloads tracks and posts list-change events on the app bus. Construction
 * binds the instance to an event proxy, so leaving a channel, switching sub-channel or logging out
 * cancels requests, empties the list and deletes the local folder. Fetched results are
 * deduplicated and merged with local file state, then swap out musicList whole before the receive
 * event is posted. A successful download changes the matching entry in place and posts the same
 * event.
 */
package com.yy.mobile.plugin.fennero.core.aimusic

import app.channel.admin.PathHolder
import events.ChannelAIMusicReceiveMusicListEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import auth.LogoutEvent
import android.annotation.SuppressLint
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.AppEventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.aimusic.bean.AIMusicData
import com.yy.mobile.plugin.fennero.core.aimusic.bean.RequireAIMusicListResult
import com.yy.mobile.plugin.fennero.ui.utils.Mp3ResourceDownLoadManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

@DartsRegister(dependent = AIMusicCore::class)
class AIMusicCoreImpl : AIMusicCore {

    /**
     * Volatile because the list reference is replaced on an IO thread and read by callers on other
     * threads.
     */
    @Volatile
    private var musicList: MutableList<AIMusicInfo> = mutableListOf()

    /**
     * clear, not dispose, is used on this, so it keeps accepting requests after a cleanup.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()
    private var eventBinder: EventBinder? = null

    /**
     * Without this binding the three cleanup handlers below never run.
     */
    init {
        if (eventBinder == null) {
            eventBinder = AiMusicEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * 离开频道、切换子频道或登出时，清除所有数据
     */
    private fun cleanData() {
        // Cancels in-flight list requests so a late response cannot refill the list after cleanup.
        disposables?.clear()
        // A new list is assigned rather than clearing, so a list already handed out by
        // getAIMusicList is left unchanged.
        musicList = mutableListOf()

        // Same subfolder that downloadAIMusicByUrl passes to the download manager.
        Mp3ResourceDownLoadManager.removeAllFileByPath("AIMusic")
    }

    private fun insertAIMusicList(list: List<AIMusicData>) {
        val fileList =
            Mp3ResourceDownLoadManager.getFileListByPath("AIMusic")
        Logger.d(TAG, "insertAIMusicList getFileList: $fileList")
        val newList = mutableListOf<AIMusicInfo>()
        val set: HashSet<String> = HashSet()
        val it: Iterator<AIMusicData> = list.iterator()
        val nlist=mutableListOf<AIMusicData>()
        // set.add returns false for a name already seen, so the first entry per name is kept in
        // order, e.g. [a, b, a] becomes [a, b].
        while (it.hasNext()) {
            val next = it.next()
            if (set.add(next.name)) {
                nlist.add(next)
            }
        }
        nlist.forEach {
            newList.add(AIMusicInfo(it.name, it.file))
        }


        // A null file list marks nothing. Each file marks the first entry whose name equals its file
        // name, with or without the extension, e.g. "abc.mp3" marks entry "abc".
        fileList?.forEach {
            newList
                .find { mi -> it.name == mi.name || it.nameWithoutExtension == mi.name }
                ?.let { mi ->
                    mi.hasDownload = true;
                    mi.localPath = it.absolutePath
                }

        }
        // Assigned only after marking, so readers never see a half-marked list.
        musicList = newList
        Logger.d(TAG, "insertAIMusicList musicList: $musicList")
    }

    companion object {
        const val TAG = "AIMusicCoreImpl"
        @SuppressLint("SpecialCharactersCheck")
        private val BASE_URL = System.getProperty("fennero.aimusic.baseUrl", "http://aimusic-test.example/")
    }

    @BusEvent(scheduler = 3)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel ")
        cleanData()
    }

    @BusEvent(scheduler = 3)
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.i(TAG, "onChangeSubChannelBefore")
        cleanData()
    }

    @BusEvent(scheduler = 3)
    fun onLogout(args: LogoutEvent) {
        Logger.i(TAG, "onLogout")
        cleanData()
    }

    /**
     * Returns the live list; a later download success mutates its entries.
     */
    override fun getAIMusicList(): List<AIMusicInfo> {
        return musicList
    }

    override fun reqAIMusicList(useCaches: Boolean) {
        Logger.d(TAG, "reqAIMusicList")
        // Tracked so cleanData can cancel it.
        this.disposables?.add(
            requestAiMusicList(useCaches)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Logger.i(TAG, "requestAiMusicList result: $it")
                    val data = it.data
                    insertAIMusicList(data)
                    // Posted after musicList is replaced, so listeners reading getAIMusicList see
                    // the new list.
                    AppEventBus.getDefault().post(ChannelAIMusicReceiveMusicListEvent())
                }, {
                    Logger.e(TAG, "reqAIMusicList throwable: $it")
                })

        )
    }

    private fun requestAiMusicList(useCaches: Boolean): Observable<RequireAIMusicListResult> {
        return HttpServiceFactory.getInstance()
            .get(AIMusicApi::class.java)
            .requireAIMusicListByUid("${BASE_URL}onSVCMusic?uid=${LoginHelper.getUid()}&cacheFirst=$useCaches")
    }

    override fun downloadAIMusicByUrl(name: String, url: String) {
        downloading = true
        Mp3ResourceDownLoadManager.tryToPreLoadMp3Url(url, object : Mp3ResourceDownLoadManager.Mp3DownLoadListener {
            override fun onFailed(mp3Url: String) {
                Logger.i(TAG, "AIMusic download failed mp3Url: $mp3Url")
                //失败回调
                if (downloading) this@AIMusicCoreImpl.reqAIMusicList(false)
                ToastUtil.show("下载失败，请重新下载")

            }

            override fun onSuccess(mp3Url: String, localFileAbsPath: String) {
                Logger.i(TAG, "AIMusic download success path: $localFileAbsPath")
                //成功回调
                ToastUtil.show("歌曲：$name 下载成功")
                // This uses an exact name match, as the scan of local files does.
                musicList
                    .find { it.name == name }
                    ?.apply {
                        this.localPath = localFileAbsPath
                        this.hasDownload = true
                    }

                AppEventBus.getDefault().post(ChannelAIMusicReceiveMusicListEvent())
            }
        }, "AIMusic", name)
    }

    private var downloading: Boolean = false

    override fun playAIMusic(name: String, localPath: String) {
        // Only the path is posted, wrapped in a PathHolder.
        AppEventBus.getDefault().post(PathHolder(localPath))
    }


}
