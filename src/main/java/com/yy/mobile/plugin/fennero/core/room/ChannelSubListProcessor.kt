/*
 * Keeps the current channel's sub-channel list by fetching it page by page and rebuilding it only
 * once the last page arrives. A join-channel event schedules a paged fetch 2 s later. Each page
 * reply arrives through RxBus on the io scheduler and is checked against the request context and
 * top sid. It is then added to a pending buffer, which either triggers the next page or, on the
 * last page, a full rebuild. Every request restarts a 15 s timer that, on expiry, posts a timeout
 * event and resets the paging state.
 */
package com.yy.mobile.plugin.fennero.core.room

import ServiceLocator2.ServiceLocator
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channelinfo.SubChannelInfo
import channelargs.FetchPageSubChInfoEventArgs
import channelargs.SubChInfoChangeEventArgs
import channel.LeaveChannelEvent
import app.channel.admin.ChannelEventStubE
import com.yy.mobile.RxBus
import channel.messaging.ChannelInfoListSource
import user.ChannelInfoProvider

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.channel.ChannelState
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.event.ChannelGetTopChannelInfoEventArgs
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils
import com.yy.mobile.plugin.fennero.core.utils.MobileChannelInfoUtils
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.TimeUtils

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * 频道小接口 处理器
 */
@DartsRegister(dependent = ChannelInfoListSource::class, lazyLoad = false)
class ChannelSubListProcessor : BaseCore(), ChannelInfoListSource, EventCompat {

    companion object {
        private const val TAG = "ChannelSubListProcessor"
        /**
         * 请求小接口超时时间
         */
        private const val REQ_TIMEOUT_MS = 15000L
    }

    /**
     * Set true when a paged request starts; cleared by release() (which each rebuild calls), by
     * the timeout, or when the last page arrives outside In_Channel.
     */
    private var loading: Boolean = false
    /**
     * Holds the one pending timeout; each start disposes the previous one, so only the latest
     * request's timer can fire.
     */
    private var timeoutDisposable: Disposable? = null
    private var eventBinder: EventBinder? = null

    init {
        onEventBind()
        RxBus.getDefault().register(SubChInfoChangeEventArgs::class.java).observeOn(Schedulers.io())
            .subscribe({ logSubChInfoChange(it) }, { logSubChInfoChangeError(it) })
        RxBus.getDefault().register(FetchPageSubChInfoEventArgs::class.java).observeOn(Schedulers.io())
            .subscribe({ onFetchPageSubChInfo(it) }, { onFetchPageSubChInfoError(it) })
    }

    /**
     * A CopyOnWriteArrayList, so callers of getChannelInfoList() can iterate the live list while a
     * rebuild clears and refills it.
     */
    private val channelInfoList: MutableList<ChannelInfo> = CopyOnWriteArrayList()

    //缓存请求显示数据
    private var requestContext: String = ""
    /**
     * Collects the pages of the current request sequence; it is appended to on the io thread and
     * cleared by the timer and by a new request, hence synchronized.
     */
    private val pendingChannelList = Collections.synchronizedList(mutableListOf<SubChannelInfo>())

    /**
     * The binder is created once and reused, so repeated calls bind through the same
     * RoomChannelEventProxy.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = RoomChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * Besides emptying the list and cancelling a queued delayed fetch, this ends any request
     * state: loading goes false and the timer is disposed.
     */
    override fun release() {
        try {
            channelInfoList.clear()
            YYTaskExecutor.removeRunnable(reqChannelInfoListWithPageRunnable)
        } catch (e: Exception) {
            Logger.warn(TAG, "release  exception-->$e")
        }
        loading = false
        stopRequestTimeOutTask()
    }

    override fun getChannelInfoList(): MutableList<ChannelInfo> {
        return channelInfoList
    }

    override fun isLoading(): Boolean = loading

    /**
     * One-shot, non-paged request; the top sid falls back to 0 without a provider, and neither
     * loading nor the timeout is touched.
     */
    override fun reqChannelInfoList() {
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
        Logger.info(TAG, "requestChannelInfo topSid=$topSid")
        SessionHolder.get().requestChannelInfo(topSid)
    }

    /**
     * Starts a fresh sequence: the new timestamp context makes replies to any earlier sequence
     * fail the check in onFetchPageSubChInfo.
     */
    override fun reqChannelInfoListWithPage() {
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
        //重置分页参数
        requestContext = TimeUtils.getTimeStampString()
        // Drops partial pages left over from an interrupted earlier sequence.
        pendingChannelList.clear()
        //1. 请求列表开始
        loading = true
        Logger.info(TAG, "reqChannelInfoListWithPage topSid=$topSid")
        val params = HashMap<String, String>()
        params["reqCtx"] = requestContext
        SessionHolder.get().requestPageSubChannelInfo(topSid, 1, params)
        startRequestTimeOutTask()
    }

    /**
     * 发起下一页的小接口
     * @param event FetchPageSubChInfoEventArgs
     */
    private fun requestChannelInfoListNextPage(event: FetchPageSubChInfoEventArgs) {
        // Uses the top sid and page number carried by the reply, so a reply for page 1 requests
        // page 2; the same requestContext is sent so the next reply still validates.
        Logger.info(TAG, "requestChannelInfoList NextPage: page=${event.page}")
        val params = HashMap<String, String>()
        params["reqCtx"] = requestContext
        SessionHolder.get()
        .requestPageSubChannelInfo(event.topSid, event.page + 1, params)
        startRequestTimeOutTask()
    }

    /**
     * 开始超时定时处理
     */
    private fun startRequestTimeOutTask() {
        // If no valid reply arrives within 15000 ms, the timer (RxJava's computation scheduler)
        // posts ChannelEventStubE, drops buffered pages, blanks requestContext and clears loading.
        Logger.info(TAG, "startRequestTimeOutTask")
        RxUtils.disposeSafely(timeoutDisposable)
        timeoutDisposable =
            Flowable.timer(REQ_TIMEOUT_MS, TimeUnit.MILLISECONDS).subscribe({
                Logger.info(TAG, "post ChannelReqSubListTimeOutEventArgs")
                EventBus.getDefault().post(ChannelEventStubE())
                pendingChannelList.clear()
                requestContext = ""
                loading = false
            }, RxUtils.errorConsumer(TAG))
    }

    /**
     * 停止超时定时处理
     */
    private fun stopRequestTimeOutTask() {
        Logger.info(TAG, "stopRequestTimeOutTask")
        // Only cancels the timer; loading is left as it is.
        RxUtils.disposeSafely(timeoutDisposable)
    }

    /**
     * Kept as one instance so removeRunnable can cancel exactly the posted delayed fetch.
     */
    private val reqChannelInfoListWithPageRunnable = Runnable {
        reqChannelInfoListWithPage()
    }

    @BusEvent(scheduler = 4)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        // Only logs; the list is kept so the old data stays visible until the next rebuild
        // replaces it.
        Logger.debug(
            TAG,
            "leaveCurrentChannel topSid = " + args.channelInfo.topSid + " subSid= " + args.channelInfo.subSid
        )
        //接口返回时再清空列表，保证有数据显示
    }

    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        // Only logs, for the same reason as on leave.
        Logger.debug(
            TAG,
            "onChangeSubChannelBefore topSid = " + args.channelInfo.topSid + " , subSid= " + args.channelInfo.subSid
        )
        //接口返回时再清空列表，保证有数据显示
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.debug(TAG, "onJoinChannelSuccess info = " + args.channelInfo)
        // Removing before posting collapses several joins within 2 s into one fetch, run 2000 ms
        // after the last join.
        YYTaskExecutor.removeRunnable(reqChannelInfoListWithPageRunnable)
        YYTaskExecutor.postDelayed(reqChannelInfoListWithPageRunnable, 2000L)
    }


    /**
     * The top channel is the first entry whose topSid equals its subSid and is positive; it is
     * copied, stored in the provider and broadcast. If none matches, nothing is posted. It runs
     * before sorting, so "first" means parse order.
     */
    private fun findTopChannelInfo() {
        //查找大频道信息
        for (info: ChannelInfo in channelInfoList) {
            if (info.topSid == info.subSid && info.topSid > 0L) {
                val channelInfoNew = ChannelInfo.toChannelInfo(info)
                ServiceLocator.get(ChannelInfoProvider::class.java)?.let {
                    it.setTopChannelInfo(channelInfoNew)
                }
                EventBus.getDefault().post(ChannelGetTopChannelInfoEventArgs(channelInfoNew))

                break
            }
        }
    }

    /**
     * 处理频道列表
     * @param channelStructList MutableList<SubChannelInfo>
     */
    private fun handleSubChInfoChange(channelStructList: MutableList<SubChannelInfo>) {
        // Rebuilds only while In_Channel; otherwise the pages are discarded, because the caller
        // passed a copy, and loading is cleared.
        val state = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelState()
        if (state == ChannelState.In_Channel) {
            Logger.info(TAG, "handleSubChInfoChange start total size=" + channelStructList.size)
            val startTime: Long = System.currentTimeMillis()

            // Empties channelInfoList so the parse below refills it from scratch, and also ends
            // the loading and timeout state.
            release()
            ChannelInfoUtils.parseTopChannelInfos(
                channelStructList,
                ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo(),
                channelInfoList
            )
            ChannelInfoUtils.parseChannelInfo(
                channelStructList,
                ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()
            )
            val currentChannelInfo = ChannelInfoUtils.fillChannelInfoFromList(
                ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo(),
                channelInfoList
            )
            //大频道信息
            findTopChannelInfo()
            // Sorting happens after the top channel search, so that search is unaffected by sort
            // order.
            ChannelInfoUtils.sortChannelInfoList(channelInfoList)
            val costTime = System.currentTimeMillis() - startTime
            Logger.infoFormat(TAG, "handleSubChInfoChange end cost time= %dms", costTime)


            // This is the same live list, not a copy.
            val channelInfoListTemp = getChannelInfoList()
            val mobileChannelInfo =
                ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentMobileChannelInfo()

            MobileChannelInfoUtils.parseMobileChannelInfo(currentChannelInfo, channelInfoListTemp, mobileChannelInfo)

            // The update event is posted through YYTaskExecutor; it and the online-count request
            // run only when a current channel info was filled from the list.
            if (currentChannelInfo != null) {
                YYTaskExecutor.execute {
                    postUpdateMobileChannelInfo()
                }
                val currentTopSid = ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentTopSid()
                ServiceLocator.get(ChannelInfoProvider::class.java).requestChannelOnlineNum(currentTopSid)
            }
        } else {
            loading = false
        }
    }
    /**
     * 更新频道信息
     */
    private fun postUpdateMobileChannelInfo() {
        // Reads the mobile channel info when the task runs, after parseMobileChannelInfo has
        // updated it.
        EventBus.getDefault().post(RoomClientUpdateMobileChannelInfoArgs(ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentMobileChannelInfo()))
    }





    /**
     * 频道列表数据返回
     */
    private fun logSubChInfoChange(event: SubChInfoChangeEventArgs?) {
        // Only logs; the list is rebuilt from the paged replies, not from this event.
        if (event == null) {
            Logger.warn(TAG, "SubChInfoChangeEventArgs et=null")
            return
        }
        Logger.info(TAG, "SubChInfoChangeEventArgs channelStructList.size=" + event.channelStructList.size)
    }





    /**
     * SubChInfoChangeEventArgs 返回出错操作
     */
    private fun logSubChInfoChangeError(e: Throwable?) {
        Logger.error(TAG, "SubChInfoChangeEventArgs, throwable = $e")
    }


    /**
     * 请求小接口分页从这里回调
     * @param args FetchPageSubChInfoEventArgs
     */
    private fun onFetchPageSubChInfo(args: FetchPageSubChInfoEventArgs) {
        // A missing reqCtx gives null, which never equals the non-null requestContext, so such
        // replies are ignored.
        val reqCtx = args.params?.get("reqCtx") as String?
        val topSid: Long? = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid()
        Logger.info(TAG, "FetchPageSubChInfoEventArgs -> receive :"
                + "isLast=" + args.isLast + ","
                + "reqCtx=" + reqCtx + ","
                + "topSid=" + args.topSid + ","
                + "page=" + args.page + ","
                + "listSize=" + args.channelStructList?.size)
        Logger.info(TAG, "currentTopSid=$topSid,requestContext=$requestContext")
        // Under the YY mask, only the friend template handles replies; others return before the
        // timer is stopped, so the timeout still fires.
        if (PlatformUtil.getMaskType() == MaskType.YY
            && ChannelApi.Factory.get().templateId != DreamerTemplate.TEMPLATE_FRIEND.tpl
        ) {
            Logger.warn("DreamerPublisherEventHandler", "手Y非交友模板过滤")
            return
        }
        // Example: a late page from an earlier sequence (old timestamp) or a reply whose topSid
        // differs from the current one after a channel switch is ignored, and the running timer is
        // kept.
        val dataValid = reqCtx == requestContext && args.topSid == topSid
        if (!dataValid) {
            Logger.error(TAG, "some condition id not valid,ignore this callback.")
            return
        }
        try {
            //1.请求完成
            stopRequestTimeOutTask()
            //2. 追加到列表
            //频道列表分页接口缓存（一些回调会清空数据，避免界面上没有数据可显示）
            pendingChannelList.addAll(args.channelStructList)
            //3.是否是最后一页
            if (args.isLast == 1) {
                // Passes a copy so later clears of the buffer cannot affect the parse; any isLast
                // value other than 1 requests the next page.
                handleSubChInfoChange(ArrayList(pendingChannelList))
            } else {
                requestChannelInfoListNextPage(args)
            }
        } catch (e: Exception) {
            // Catching here keeps the RxBus subscription alive, since an exception thrown from the
            // onNext lambda would end it.
            Logger.error(TAG, "FetchPageSubChInfoEventArgs, exception = $e")
        }
    }

    /**
     * @param e Throwable?
     */
    private fun onFetchPageSubChInfoError(e: Throwable?) {
        // Reached only if the stream itself errors, after which no further pages are received.
        Logger.error(TAG, "FetchPageSubChInfoEventArgs, throwable = $e")
    }
}
