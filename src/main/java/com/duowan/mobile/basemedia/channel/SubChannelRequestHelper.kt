/*
 * Fetches the sub-channel list of a top channel and hands it to ChannelProcessor, either in one
 * request or page by page, depending on a pulled config. requestSubList pulls
 * SubChnListConfigData: a userNewInterface of 1 starts paging under a fresh requestContext, while
 * any other value or a config error falls back to the single request. Each request arms a 10 s
 * timer. Paged replies build up in subChannelList until one has isLast 1, and replies with another
 * reqCtx or topSid are dropped. A timeout posts an EmptyPlaceholder event and clears the context
 * and list; leaving the channel clears them too. Event subscriptions and the leave-channel binding
 * are set up when the object is first initialized.
 */
package com.duowan.mobile.basemedia.channel

import android.annotation.SuppressLint
import channelargs.FetchPageSubChInfoEventArgs
import channelargs.SubChInfoChangeEventArgs
import channelinfo.SubChannelInfo
import channel.LeaveChannelEvent
import app.channel.model.EmptyPlaceholder
import com.yy.mobile.RxBus
import com.yy.mobile.dreamer.baseapi.common.AppInfo
import com.duowan.mobile.basemedia.channel.subchannel.SubChnListConfigData
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.AppEventBus
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.example.configcenter.Publess
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

private const val TAG = "SubChannelReqHelper"

/**
 * 10 * 1000 = 10,000 ms to wait for each reply before the request is treated as timed out.
 */
private const val TIMEOUT_MS = 10 * 1000L

object SubChannelRequestHelper : EventCompat {
    /**
     * Pages gathered for the current paged request; cleared when a new one starts and by
     * resetTmpData.
     */
    private val subChannelList = mutableListOf<SubChannelInfo>()

    @Volatile
    private var requestContext = ""
    /**
     * Single timeout timer; every start disposes the previous one, so only the latest request is
     * timed.
     */
    private var timeoutDisposable: Disposable? = null
    private var eventBinder: EventBinder? = null

    /**
     * Runs on first access to the object, so leave-channel binding and both RxBus subscriptions
     * exist before any request is made.
     */
    init {
        onEventBind()
        subscribeEvents()
    }

    /**
     * Reply path of the single request: stops the timer and forwards the event unchanged.
     */
    private fun onSubChInfoChange(event: SubChInfoChangeEventArgs) {
        Logger.info(TAG, "receive SubChInfoChangeEventArgs form ycloud.")
        stopRequestTimeout()
        ChannelProcessor.INSTANCE.onSubChannelInfoChange(event)
    }

    @Synchronized
    private fun onFetchPageSubChInfo(
        event: FetchPageSubChInfoEventArgs
    ) {
        // A reply without the extra gives null, which fails the context check below.
        val reqCtx = event.extras?.get("reqCtx") as String?
        val currentTopSid = ChannelProcessor.INSTANCE.currentChannelInfo?.topSid ?: 0L
        Logger.info(
            TAG,
            "receive SubChInfoChangeEventArgs:" +
                "isLast=${event.isLast}," +
                "reqCtx=${reqCtx}," +
                "topSid=${event.topSid}," +
                "page=${event.page}," +
                "size=${event.channelStructList?.size}"
        )

        Logger.info(TAG, "currentTopSid=${currentTopSid},requestContext=$requestContext")
        // Drops replies from an older request or for another top channel, e.g. late pages that
        // arrive after requestPageSubList has set a new context.
        if (reqCtx != requestContext || event.topSid != currentTopSid) {
            Logger.warn(TAG, "some condition id not valid,ignore this callback.")
            return
        }

        stopRequestTimeout()
        // Appended before the isLast check, so the last page is part of the list that gets
        // forwarded.
        subChannelList.addAll(event.channelStructList)
        if (event.isLast == 1) {
            // Wraps the whole gathered list in one SubChInfoChangeEventArgs, so ChannelProcessor
            // gets the same callback as on the single-request path.
            ChannelProcessor.INSTANCE.onSubChannelInfoChange(
                SubChInfoChangeEventArgs(
                    event.topSid,
                    event.aSid,
                    event.context,
                    subChannelList
                )
            )
        } else {
            // Not the last page: asks for the next one and re-arms the timer, e.g. a reply for
            // page 2 requests page 3.
            requestNextPage(event)
        }
    }

    private fun requestNextPage(event: FetchPageSubChInfoEventArgs) {
        Logger.info(TAG, "requestNextPage: page=${event.page}")
        val extras = hashMapOf<String, String>()
        extras["reqCtx"] = requestContext
        extras["srcBiz"] = AppInfo.getAppId()
        SessionHolder.SessionProvider.getInstance()
            .requestPageSubChannelInfo(event.topSid, event.page + 1, extras)
        startRequestTimeout()
    }

    @Synchronized
    private fun requestPageSubList(topSid: Long) {
        // A new context makes any reply still in flight from an earlier request fail the check in
        // onFetchPageSubChInfo.
        requestContext = System.currentTimeMillis().toString()
        Logger.info(TAG, "requestPageSubList: topSid=$topSid ,requestContext=$requestContext")
        subChannelList.clear()
        val extras = hashMapOf<String, String>()
        extras["reqCtx"] = requestContext
        extras["srcBiz"] = AppInfo.getAppId()
        SessionHolder.SessionProvider.getInstance().requestPageSubChannelInfo(topSid, 1, extras)
        startRequestTimeout()
    }

    private fun onSubListConfig(topSid: Long, config: SubChnListConfigData) {
        Logger.info(TAG, "SubChnListConfigData=$config")
        if (config.userNewInterface == 1) {
            // 用新的分页接口拉取
            requestPageSubList(topSid)
        } else {
            //用旧的接口
            requestSubListNotPage(topSid)
        }
    }

    private fun onSubListConfigError(topSid: Long, e: Throwable) {
        val onErrorHandle = RxUtils.taggedErrorLogger(TAG, "pull SubChnListConfigData error!")
        onErrorHandle.accept(e)
        requestSubListNotPage(topSid)
    }

    /**
     * Single-request path; its answer comes back through the SubChInfoChangeEventArgs
     * subscription.
     */
    private fun requestSubListNotPage(topSid: Long) {
        Logger.info(TAG, "requestSubListNotPage: topSid=$topSid")
        SessionHolder.SessionProvider.getInstance().requestChannelInfo(topSid)
        startRequestTimeout()
    }

    @Synchronized
    private fun resetTmpData() {
        Logger.info(TAG, "resetTmpData")
        requestContext = ""
        subChannelList.clear()
    }

    private fun startRequestTimeout() {
        Logger.info(TAG, "startRequestTimeout")
        RxUtils.safeDispose(timeoutDisposable)
        timeoutDisposable = Flowable.timer(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .subscribe({ postReqSubListTimeoutEvent(it) }, RxUtils.errorLogger(TAG))
    }

    /**
     * Fires after 10 s with no accepted reply: announces the timeout on the app bus, then clears
     * the context and the partial list.
     */
    private fun postReqSubListTimeoutEvent(l: Long?) {
        Logger.info(TAG, "post ReqSubListTimeoutEvent.")
        AppEventBus.getDefault().post(EmptyPlaceholder())
        resetTmpData()
    }

    private fun stopRequestTimeout() {
        Logger.info(TAG, "stopRequestTimeout")
        RxUtils.safeDispose(timeoutDisposable)
    }

    /**
     * Leaving the channel cancels the timer and discards partial pages, so a late page fails the
     * empty-context check.
     */
    @BusEvent
    fun onLeaveChannel(event: LeaveChannelEvent) {
        Logger.info(TAG, "leaveChannel")
        stopRequestTimeout()
        resetTmpData()
    }

    @SuppressLint("CheckResult")
    fun subscribeEvents() {
        RxBus.getChannel().register(SubChInfoChangeEventArgs::class.java)
            .observeOn(Schedulers.io())
            .subscribe(
                { onSubChInfoChange(it) },
                RxUtils.errorLogger("receive SubChInfoChangeEventArgs error, see error below")
            )

        RxBus.getChannel().register(FetchPageSubChInfoEventArgs::class.java)
            .observeOn(Schedulers.io())
            .subscribe(
                { onFetchPageSubChInfo(it) },
                RxUtils.errorLogger("receive FetchPageSubChInfoEventArgs error,see error below")
            )
    }

    @SuppressLint("CheckResult")
    fun requestSubList(topSid: Long) {
        Logger.info(TAG, "requestSubList: topSid=$topSid")
        Publess.of(SubChnListConfigData::class.java)
            .pull()
            .subscribe({ onSubListConfig(topSid, it) }, { onSubListConfigError(topSid, it) })
    }

    /**
     * Creates the proxy once and reuses it; binding it connects the BusEvent method
     * onLeaveChannel.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = LeaveChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
