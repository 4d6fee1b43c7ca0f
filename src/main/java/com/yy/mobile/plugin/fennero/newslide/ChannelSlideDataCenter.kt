/*
 * Supplies the vertical-slide list of live channels: an AlvoRiaQueue of LiveSlideModel entries,
 * filled by SlipQueueDataFetcher and moved through by AlvoRiaStateChecker, with defaultModel
 * returned whenever the queue has no entry to give. A load state (idle, loading, ready) is
 * advanced lazily from isLoading or a room plugin event, and setupConfig seeds defaultModel from
 * the room being entered. Channel events from RxBus and EventBus patch the shown entry's sid, ssid
 * and template in place, drop duplicate entries, or clear the queue so it is rebuilt on the next
 * load. Items handed out can be enriched with an extras bundle from room and recommend data and a
 * join-channel extend map. In debug builds an enabled slide scenario can replace the fetched
 * queue.
 */
package com.yy.mobile.plugin.fennero.newslide

import app.layout.preload.SlideDataEvent as ActionListCallback
import app.layout.preload.PreloadViewTriple as TouchSwipeVerticalEventArgs
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import app.channel.event.ChannelInfoChangeEvent as UpdateCurrentChannelInfoEventArgs
import app.extinfo.ChannelTypeChangeArgs as ChannelTypeChangedEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.basemedia.watchlive.newslide.OnDataChangeListener as DataChangeListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel as StarLightDartsTarget
import com.duowan.mobile.basemedia.watchlive.template.watch.PlayerControl as ActionClickCallback
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.ConfigHolder
import com.yy.core.wellato.HeartStatistics
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.alvoria.helper.AlvoRiaHelper
import com.yy.mobile.plugin.fennero.core.alvoria.queue.*
import com.yy.mobile.plugin.fennero.core.alvoria.queue.YYLinkedList
import com.yy.mobile.plugin.fennero.newslide.helper.SlipQueueDataFetcher as FindPlayService
import com.yy.mobile.plugin.fennero.newslide.helper.RoomAction
import com.yy.mobile.plugin.fennero.newslide.helper.AlvoRiaStateChecker
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfoUtils
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState
import com.garvato.core.channel.alvoria.AlvoRiaInfo
import com.yy.mobile.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import model.BaseItemModel as SlipItemModel
import pullpeople.PullPeopleEventArgs
import recommend.RecommendService as RecommendCore
import app.room.event.RoomPluginTypeEventArgs
import roominfo.RoomInfoFiller
import slide.SlideScenarioRepositoryHolder
import slide.TestSlideInjector
import app.channel.room.RoomController as ChannelUserPolicy
import ServiceLocator2.ServiceLocator
import token.TokenUtil as TokenEncoder

/**
 * The annotation registers this class with Darts against LiveChannelModel, the interface whose
 * overrides follow.
 */
@DartsRegister(dependent = StarLightDartsTarget::class)
class ChannelSlideDataCenter : StarLightDartsTarget, EventCompat {

    companion object {
        private const val TAG = "ChannelSlideDataCenter"
        /**
         * IDLE means the queue must be built on the next isLoading or RoomPluginTypeEventArgs,
         * LOADING means a build is under way, READY means the queue can be navigated.
         */
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_READY = 2
    }

    /**
     * channelQueue is the single list that both queueHelper and dataLoader wrap, so their reads
     * and writes share it.
     */
    private val channelQueue = AlvoRiaQueue<LiveSlideModel>()
    private val queueHelper = FindPlayService(channelQueue)
    private val dataLoader = AlvoRiaStateChecker(channelQueue, queueHelper)

    /**
     * Placeholder with sid and ssid 0 and a template of -1 (the slot setupConfig fills with
     * templateId ?: -1); a negative template keeps channel_templateId out of the join extend map.
     */
    private var slipInfo: AlvoRiaInfo = AlvoRiaInfo(0, 0, 0, -1)
    /**
     * Fallback returned by current, next, pre, moveTo and first when the queue yields nothing;
     * replaced by setupConfig and resetState.
     */
    private var defaultModel: LiveSlideModel = LiveSlideModel(slipInfo, null)

    /**
     * Set by setDataChangeListener and cleared in onDestroy; moveTo reports each move result
     * through it.
     */
    private var dataChangeListener: DataChangeListener? = null

    /**
     * Volatile so a write on one thread is seen by the next read on another; the setter logs every
     * transition.
     */
    @Volatile
    private var state: Int = STATE_IDLE
        set(value) {
            Logger.info(TAG, "state: $field -> $value")
            field = value
        }
    /**
     * Set true when a vertical swipe enters a channel and false on RoomPluginTypeEventArgs; while
     * true, a channel type change leaves the queue alone.
     */
    private var isSwipeVertical: Boolean = false

    private var eventBinder: EventBinder? = null
    /**
     * Holds the one in-flight ext-info request; updateExtInfo and onDestroy dispose it before
     * anything else.
     */
    private var extInfoDisposable: Disposable? = null

    /**
     * Event binding and the four bus subscriptions are set up once, when the instance is
     * constructed.
     */
    init {
        onEventBind()
        RxBus.get().observe(PullPeopleEventArgs::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { args ->
                Logger.info(TAG, "onPullPeopleEventArgs :${args.subSid}")
                // Applies a new sub-channel id to whichever entry is showing, the queue's current
                // or else defaultModel.
                val currentModel = channelQueue.current()
                val slipInfo = currentModel?.channelInfo ?: defaultModel.channelInfo
                Logger.info(TAG, "queue.current()::" + (channelQueue.current() == null))
                Logger.info(TAG, "update subSid(${slipInfo.ssid}) to ${args.subSid}， sid:${slipInfo.sid}")
                // Mutates the shared AlvoRiaInfo in place, so the queue entry (or
                // defaultModel) sees the new ssid without being replaced.
                slipInfo.ssid = args.subSid

                updateDuplicateData()

                // Runs after the ssid change, so the defaultModel that resetState captures already
                // carries the new ssid.
                resetState()
                // 实际上 defaultModel 要对应的是 channelQueue.current()
                updateExtInfo("PullPeopleEventArgs", channelQueue.current() ?: defaultModel)
            }

        EventBus.getDefault().observe(ChannelTypeChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.info(TAG, "on IChannelLinkClient_onCurrentChannelTypeChange_EventArgs")
                Logger.info(TAG, "isSwipeVertical: $isSwipeVertical")

                // A type change that follows a vertical swipe keeps the queue; any other clears it
                // so it is refetched.
                if (!isSwipeVertical) {
                    resetState()
                }
            }

        EventBus.getDefault().observe(UpdateCurrentChannelInfoEventArgs::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.info(TAG, "on IChannelLinkClient_updateCurrentChannelInfo_EventArgs")
                val currentModel = channelQueue.current()
                val slipInfo = currentModel?.channelInfo ?: defaultModel.channelInfo

                Logger.info(TAG, "queue.current()::" + (channelQueue.current() == null))

                Logger.info(TAG, "old slip channel: sid: ${slipInfo.sid}, ssid: ${slipInfo.ssid}, templateId: ${slipInfo.tpl}")
                Logger.info(TAG, "new slip channel: sid: ${it.channelInfo.topSid}, ssid: ${it.channelInfo.subSid}, templateId: ${it.channelInfo.templateid}")

                // With a debug scenario active, the injected sid, ssid and template stay as built
                // instead of being overwritten by the live channel.
                if (ConfigHolder.get().isDebugEnabled && isSlideScenarioEnabled()) {
                    Logger.info(TAG, "updateCurrentChannelInfo: scenario mock enabled, skip sid/ssid/tpl override")
                    return@subscribe
                }

                // Falls back to the entry's own template, e.g. a null event template with tpl 123
                // gives "123", which parseLong turns back into 123.
                val templateId: String = it.channelInfo.templateid ?: slipInfo.tpl.toString()

                slipInfo.sid = it.channelInfo.topSid
                slipInfo.ssid = it.channelInfo.subSid

                slipInfo.tpl = StringUtils.parseLong(templateId)

                // The new sid/ssid may now equal another queued entry, so duplicates are dropped
                // before anything reads the queue.
                updateDuplicateData()

                // Passes the resolved template id to RecommendCore under key_template_id for this
                // sid and ssid.
                ServiceLocator.get(RecommendCore::class.java)
                    ?.updaterRecommendItemTemplateId(
                        it.channelInfo.topSid,
                        it.channelInfo.subSid,
                        mapOf("key_template_id" to templateId)
                    )

                // update extInfo
                updateExtInfo("IChannelLinkClient_updateCurrentChannelInfo_EventArgs", channelQueue.current() ?: defaultModel)
            }

        EventBus.getDefault().observe(RoomPluginTypeEventArgs::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.info(TAG, "on RoomPluginTypeEventArgs")
                // Clears the swipe flag; setUpData starts a build only when the state is IDLE, so
                // this is a no-op while loading or ready.
                isSwipeVertical = false
                setUpData()
            }
    }

    /**
     * Returns to IDLE and empties the queue, so the next isLoading or room plugin event rebuilds
     * it around the new defaultModel.
     */
    private fun resetState() {
        Logger.info(TAG, "resetState")

        state = STATE_IDLE

        // Must run before clear: current() resolves to the queue's current entry or the old
        // defaultModel, so the slide being shown survives as the new fallback.
        defaultModel = current() as LiveSlideModel

        channelQueue.clear()
        queueHelper.stopReInsert()
    }

    /**
     * Enriches slipItem in place: stream JSON, game type and business from the room ext info, a
     * background image, then recommend extras plus room and seat info merged into its bundle.
     */
    private fun obtainExtBundleAndPut(slipItem: LiveSlideModel) {
        Logger.info(TAG, "obtainExtBundleAndPut")
        // The model stores sid and ssid as text, so they are parsed to Long for the room and
        // recommend lookups.
        val sid = StringUtils.parseLong(slipItem.sid)
        val ssid = StringUtils.parseLong(slipItem.ssid)
        val extInfo = RoomAction.getExtInfo(sid, ssid)

        if (extInfo == null) {
            Logger.info(TAG, "extInfo is empty")
        } else {
            if (!CollectionUtils.isEmpty(extInfo.mixStream)) {
                Logger.info(TAG, "extInfo mixStream: ${extInfo.mixStream}")
                // A non-empty mix stream overrides the entry's stream JSON, which
                // createJoinChannelExtend later prefers over streamInfo.
                slipItem.channelInfo.videoStreamJsonStr = extInfo.mixStream
            }

            slipItem.bundle.putInt("slide_gameType", extInfo.gameType)
            slipItem.bundle.putInt("slide_business", extInfo.business)
        }

        // Runs even with null extInfo, so the image is still built from sid, ssid and template
        // alone.
        handleBackgroundUrl(slipItem, extInfo)

        val item = ServiceLocator.get(RecommendCore::class.java)?.getRecommendItemBySidAndSSid(sid, ssid)
        if (item == null) {
            Logger.info(TAG, "item is empty")
        } else {
            // Keeps the recommend item's background equal to the image just set on the slide
            // entry.
            item.background = AlvoRiaHelper.buildBackgroundUrl(slipItem.sid, slipItem.ssid, slipItem.templateId, extInfo)
        }

        // Extras are gathered in a separate bundle first, so slipItem.bundle is written only once,
        // inside the lock.
        val extBundle = Bundle()

        if (item != null) {
            ServiceLocator.get(RecommendCore::class.java).appendExtraArgsWithBundle(extInfo, item, extBundle)
        }

        // 填充RoomInfo
        DartsApi.getDartsNullable<RoomInfoFiller>(RoomInfoFiller::class.java)?.fillRoomInfoIfNeed(sid, ssid, extBundle)
        DartsApi.getDartsNullable<RoomInfoFiller>(RoomInfoFiller::class.java)?.fillSeatsIfNeed(sid, ssid, extBundle)

        Logger.debug(TAG, "[seatinfo] obtainExtBundleAndPut [$sid _ $ssid]seat :${
        extBundle.getParcelableArrayList<Parcelable>(
                "seat_users")?.joinToString { it.toString() }}")

        // The merge holds slipItem's monitor, so other code locking the same model sees either
        // none or all of the extras.
        if (!extBundle.isEmpty) {
            synchronized(slipItem) {
                slipItem.bundle.putAll(extBundle)
            }
        } else {
            Logger.info(TAG, "extBundle is empty")
        }
    }

    /**
     * Builds the string extras passed when joining the entry's channel; needSetChannelToken is
     * true only from first and moveTo.
     */
    private fun createJoinChannelExtend(modelInfo: AlvoRiaInfo, needSetChannelToken: Boolean): HashMap<String, String> {
        Logger.info(TAG, "createJoinChannelExtend needSetChannelToken=$needSetChannelToken")

        val extendMap = HashMap<String, String>()
        try {

            // With needSetChannelToken the token is always encoded and set; otherwise the raw
            // token is copied only when non-empty.
            if (needSetChannelToken) {
                extendMap["token"] = TokenEncoder.encode(modelInfo.token)
            } else if (!TextUtils.isEmpty(modelInfo.token)) {
                extendMap["token"] = modelInfo.token
            }


            extendMap["channel_from"] = "9"
            extendMap["channel_sub_from"] = "9"
            extendMap["channel_sid"] = modelInfo.sid.toString()
            extendMap["channel_ssid"] = modelInfo.ssid.toString()
            // A negative template, such as the -1 default, leaves out channel_templateId.
            if (modelInfo.tpl >= 0) {
                // The ZHUIWAN template id is always sent as the skill-room template id.
                val tpl = if (modelInfo.tpl.toString() == DreamerTemplate.TEMPLATE_ZHUIWAN.tpl) {
                    Logger.info(TAG, "createJoinChannelExtend [注意，我要强转了！]replaceTemplateId old:${modelInfo.tpl} new:${DreamerTemplate.TEMPLATE_ZHUIWAN.tpl}")
                    DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl
                } else {
                    Logger.debug(TAG, "channelState:" + ChannelApi.Factory.get().channelState)
                    Logger.debug(TAG, "currentChannelInfo.topSid:" + ChannelApi.Factory.get().currentChannelInfo.topSid)
                    Logger.debug(TAG, "currentChannelInfo.subSid:" + ChannelApi.Factory.get().currentChannelInfo.subSid)
                    Logger.debug(TAG, "alvoRiaInfo: ${modelInfo.sid} ${modelInfo.ssid}")
                    //判断是否是当前频道
                    if (ChannelApi.Factory.get().channelState == ChannelState.In_Channel &&
                        ChannelApi.Factory.get().currentChannelInfo.topSid == modelInfo.sid &&
                        ChannelApi.Factory.get().currentChannelInfo.subSid == modelInfo.ssid) {
                        if (modelInfo.tpl.toString() != ChannelApi.Factory.get().templateId) {
                            Logger.warn(TAG, "createJoinChannelExtend inchannel slipTpl:${modelInfo.tpl} channlapiTpl:${ChannelApi.Factory.get().templateId}")
                        }
                        ChannelApi.Factory.get().templateId
                    } else {
                        Logger.debug(TAG, "createJoinChannelExtend update tpl=" + modelInfo.tpl)
                        modelInfo.tpl.toString()
                    }
                }

                extendMap["channel_templateId"] = tpl
            }
            if (!TextUtils.isEmpty(modelInfo.img)) {
                extendMap["channel_screenshot_url"] = modelInfo.img
            }

            extendMap["CHANNEL_SLIDE_JOIN_CHANNEL"] = "true"


            //新增混合流的逻辑因为有两种方式所以这里加上
            var streamJsonStr = modelInfo.videoStreamJsonStr
            // Stream info comes from videoStreamJsonStr first, else from streamInfo serialized to
            // JSON; with neither, the key is left out.
            if (CollectionUtils.isEmpty(streamJsonStr)) {
                if (modelInfo.streamInfo != null) {
                    streamJsonStr = JsonParser.toJson(modelInfo.streamInfo)
                }
            }
            if (!CollectionUtils.isEmpty(streamJsonStr)) extendMap["channel_stream_info"] = streamJsonStr

            // The token is filtered out of the logged map.
            Logger.info(TAG, "extendInfo : ${extendMap.filterKeys { it != "token" }}")
        } catch (e: Exception) {
            // On any exception the map is returned with whatever keys were set before the failure.
            Logger.error(TAG, "createJoinChannelExtend error:", e)
        }

        return extendMap
    }

    private fun handleBackgroundUrl(data: LiveSlideModel, extInfo: RecommendExtInfoEntity?) {
        Logger.info(TAG, "handleBackgroundUrl: ${data.sid}, ${data.ssid}, TemplateId: ${data.templateId}")
        val pic = AlvoRiaHelper.buildBackgroundUrl(data.sid, data.ssid, data.templateId, extInfo)
        Logger.info(TAG, "set imgUrl: $pic")
        data.channelInfo.img = pic
    }

    /**
     * Makes sure ext info for data's sid and ssid exists: it returns early when RecommendCore's
     * cache already has it, otherwise it fetches it on the io scheduler.
     */
    private fun updateExtInfo(tag: String, data: LiveSlideModel) {
        // Cancels any earlier request, so only the latest channel's result resets the extra room
        // info.
        extInfoDisposable?.dispose()
        extInfoDisposable = null

        val sid = StringUtils.parseLong(data.sid)
        val ssid = StringUtils.parseLong(data.ssid)
        // 先看 RecommendCore 的 cache 里有没有
        DartsApi.getDartsNullable<RecommendCore>(RecommendCore::class.java)
            ?.getRecommendExtInfoBySidAndSSid(sid, ssid)?.let {
                // Cache hit: no request is made and extInfoDisposable stays null.
                return
            }

        // 没有则向网络请求
        extInfoDisposable = RoomAction.fetchExtInfo(arrayListOf(data))
            .subscribeOn(Schedulers.io())
            .subscribe({ _ ->
                Logger.info(TAG, "$tag sid: $sid, ssid: $ssid, getChannelsExtInfo success")
                // A fresh fetch invalidates the cached extra room info.
                ExtraRoomInfoUtils.resetRoomExtraInfo()
                extInfoDisposable?.dispose()
                extInfoDisposable = null
            }) { throwable ->
                extInfoDisposable?.dispose()
                extInfoDisposable = null
                Logger.info(TAG, "$tag sid: $sid, ssid: $ssid, getChannelsExtInfo error: $throwable")
            }
    }

    /**
     * Only logs; it takes no other action.
     */
    override fun checkFromIsChange() {
        Logger.info(TAG, "checkFromIsChange")
    }

    /**
     * Returns the queue's current entry or defaultModel; with needExtend it enriches that same
     * object and gives it an extend map with the raw token.
     */
    override fun current(needExtend: Boolean): SlipItemModel {
        val slipItem = channelQueue.current() ?: defaultModel
        if (needExtend) {
            obtainExtBundleAndPut(slipItem)
            slipItem.extend = createJoinChannelExtend(slipItem.channelInfo, false)
        }

        Logger.debug(TAG, "---current:${slipItem.sid}-${slipItem.ssid}-${slipItem.templateId}")

        return slipItem
    }

    /**
     * Always hands out defaultModel, the entry room, with an encoded-token extend map, whatever
     * the queue holds.
     */
    override fun first(needExtend: Boolean): SlipItemModel {
        val slipItem = defaultModel

        if (needExtend) {
            obtainExtBundleAndPut(slipItem)
            slipItem.extend = createJoinChannelExtend(slipItem.channelInfo, true)
        }

        Logger.info(TAG, "---first:${slipItem.sid}-${slipItem.ssid}-${slipItem.templateId}")

        return slipItem
    }

    override fun hasNext(): Boolean {
        // True when channelQueue.next() is non-null; the elvis on a Boolean never applies.
        return channelQueue.next() != null ?: false
    }

    override fun hasPre(): Boolean {
        return channelQueue.previous() != null ?: false
    }

    /**
     * Lazily starts loading, e.g. a first call in IDLE moves to LOADING and returns true; it keeps
     * returning true until a build reaches READY.
     */
    override fun isLoading(): Boolean {
        Logger.info(TAG, "isLoading: state: $state")
        if (state == STATE_IDLE) {
            setUpData()
        }
        return state != STATE_READY
    }

    override fun moveToNext(): Observable<out SlipItemModel> {
        Logger.info(TAG, "moveToNext")
        return moveTo(true)
    }

    override fun moveToPre(): Observable<out SlipItemModel> {
        Logger.info(TAG, "moveToPre")
        return moveTo(false)
    }

    /**
     * Wraps dataLoader's move in an Observable that always emits exactly one item and then
     * completes.
     */
    private fun moveTo(isNext: Boolean): Observable<out SlipItemModel> {
        return Observable.create { emitter ->
            dataLoader.moveAndObtainAlvoRia(isNext)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null result or an error both report onDataEmpty and emit defaultModel, so
                    // subscribers never see an error.
                    if (it == null) {
                        dataChangeListener?.onDataEmpty()
                        emitter.onNext(defaultModel)
                    } else {
                        dataChangeListener?.onDataChanged(it)
                        // Moved-to entries get an encoded-token extend map, matching first rather
                        // than next and pre.
                        it.extend = createJoinChannelExtend(it.channelInfo, true)
                        emitter.onNext(it)
                    }

                    emitter.onComplete()
                }, {
                    dataChangeListener?.onDataEmpty()
                    emitter.onNext(defaultModel)

                    emitter.onComplete()
                })
        }
    }

    /**
     * Like current, but reads channelQueue.next(); an empty side falls back to defaultModel.
     */
    override fun next(needExtend: Boolean): SlipItemModel {
        val slipItem = channelQueue.next() ?: defaultModel
        if (needExtend) {
            obtainExtBundleAndPut(slipItem)
            slipItem.extend = createJoinChannelExtend(slipItem.channelInfo, false)
        }

        Logger.info(TAG, "---next:${slipItem.sid}-${slipItem.ssid}-${slipItem.templateId}")
        return slipItem
    }

    override fun onCreate(activityHashCode: Int) {
        // Forwards the activity hash to the PlayerControl found through Darts, if one is
        // registered.
        DartsApi.getDartsNullable<ActionClickCallback>(ActionClickCallback::class.java)?.onCreate(activityHashCode)
    }

    /**
     * Drops the listener and cancels any in-flight ext-info fetch, then forwards to PlayerControl.
     */
    override fun onDestroy(activityHashCode: Int) {
        Logger.info(TAG, "onDestroy")
        dataChangeListener = null
        DartsApi.getDartsNullable<ActionClickCallback>(ActionClickCallback::class.java)?.onDestroy(activityHashCode)
        extInfoDisposable?.dispose()
        extInfoDisposable = null
    }

    /**
     * The proxy is created once and reused; bindEvent is called on every call, including the one
     * from init.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ChannelSlideEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.info(TAG, "onNewIntent")
    }

    /**
     * Like next, but reads channelQueue.previous().
     */
    override fun pre(needExtend: Boolean): SlipItemModel {
        val slipItem = channelQueue.previous() ?: defaultModel
        if (needExtend) {
            obtainExtBundleAndPut(slipItem)
            slipItem.extend = createJoinChannelExtend(slipItem.channelInfo, false)
        }

        Logger.info(TAG, "---pre:${slipItem.sid}-${slipItem.ssid}-${slipItem.templateId}")
        return slipItem
    }

    /**
     * Only logs; the queue is not changed.
     */
    override fun removeChannel(sid: Long, ssid: Long) {
        Logger.info(TAG, "removeChannel: $sid, $ssid")
    }

    /**
     * Always emits true without fetching anything.
     */
    override fun request(next: Boolean): Observable<Boolean> {
        Logger.info(TAG, "request")
        return Observable.just(true)
    }

    /**
     * Delivered synchronously before a channel join; logs the queue, then lets dataLoader check
     * the next entry.
     */
    @BusEvent(sync = true)
    fun onPreJoinChannel(event: ActionListCallback) {
        Logger.info(TAG, "onPreJoinChannel")
        printQueue()
        dataLoader.preCheckNextAndMelveRoState()
    }

    @BusEvent(scheduler = 2)
    fun onSwipeVerticalEnterChannel(event: TouchSwipeVerticalEventArgs) {
        Logger.info(TAG, "on ITouchComponentClient_onSwipeVertical_EventArgs")

        // Runs first so a scenario's external first model is dropped before the current entry is
        // read.
        trimExternalFirstModelIfNeed()

        val currentSlideItem = channelQueue.current()
        val channelInfo = currentSlideItem?.channelInfo

        Logger.info(TAG, "#上下滑##频道状态#滑动到房间（${channelInfo?.sid}-${channelInfo?.ssid}）")
        isSwipeVertical = true
        HeartStatistics.instance().setChnEnt(42)

        val item = channelInfo?.let {
            ServiceLocator.get(RecommendCore::class.java)?.getRecommendItemBySidAndSSid(channelInfo.sid, channelInfo.ssid)
        }
        ServiceLocator.get(ChannelUserPolicy::class.java)?.run {
            // enterType falls back to 0 when there is no current entry or no matching recommend
            // item.
            setUpAutoLaunchParams("", item?.enterType ?: 0, 3, null, null, null)
        }
    }

    /**
     * Builds the queue only from IDLE, moving to LOADING at once so repeat calls during a build do
     * nothing.
     */
    private fun setUpData() {
        Logger.info(TAG, "setUpData: state: $state")

        if (state == STATE_IDLE) {

            state = STATE_LOADING

            if (ConfigHolder.get().isDebugEnabled && isSlideScenarioEnabled()) {
               try {
                    val repo = SlideScenarioRepositoryHolder.getOrInit()
                    val config = checkNotNull(repo) { "Holder not init" }.loadCurrent()
                        ?: throw IllegalStateException("no current scenario config")

                    // A debug scenario replaces the network fetch with a queue built from the
                    // stored config and defaultModel.
                    val queue = TestSlideInjector.buildQueue(config, defaultModel)

                    // True when defaultModel's channel is not one of the config items, so it is
                    // external to the scenario and trimmed on the next swipe.
                    scenarioInjected = config.getItems().none { it.getSid() == defaultModel.channelInfo.sid &&
                            it.getSsid() == defaultModel.channelInfo.ssid }

                    // The first built item becomes the current entry.
                    channelQueue.reset(queue.first(), queue)

                    Logger.info(TAG, "setUpData: scenario injected, size=${queue.size}")
                    state = STATE_READY
                    printQueue()
                    dataLoader.preCheckNextAndMelveRoState(false)

                    return
                } catch (e: Throwable) {
                    // Any failure falls through to the network path with the state still LOADING.
                    Logger.error(TAG, "setUpData: scenario inject failed, fallback to network", e)
                }
            }

            // The network build reports back through callbacks: success moves to READY and checks
            // the next entry, error returns to IDLE so the next isLoading retries.
            queueHelper.setup(defaultModel,
                success = {
                    Logger.info(TAG, "setUpData: success")
                    state = STATE_READY
                    printQueue()
                    dataLoader.preCheckNextAndMelveRoState(false)
                },
                error = {
                    Logger.info(TAG, "setUpData: error")
                    state = STATE_IDLE
                })
        }
    }

    /**
     * Set by a scenario build, cleared once the external first model has been trimmed.
     */
    private var scenarioInjected: Boolean = false

    /**
     * Read on every scenario check; a missing repository counts as disabled.
     */
    private fun isSlideScenarioEnabled(): Boolean {
        val repo = SlideScenarioRepositoryHolder.getOrInit()
        return repo != null && repo.isEnabled()
    }

    /**
     * In debug with an injected scenario, once the current entry is no longer defaultModel's
     * channel, every entry with that sid and ssid is removed, e.g. [D, A, B] with A current
     * becomes [A, B] and the flag clears.
     */
    private fun trimExternalFirstModelIfNeed() {
        if (!ConfigHolder.get().isDebugEnabled) return
        if (!scenarioInjected) return

        val current = channelQueue.current() ?: return
        val active = defaultModel.channelInfo
        if (current.channelInfo.sid == active.sid && current.channelInfo.ssid == active.ssid) return

        val trimmed = ArrayList<LiveSlideModel>()
        channelQueue.iterator().forEach { item ->
            if (item.channelInfo.sid == active.sid && item.channelInfo.ssid == active.ssid) return@forEach
            trimmed.add(item)
        }
        if (trimmed.size < channelQueue.size()) {
            channelQueue.reset(current, trimmed)
            scenarioInjected = false
            Logger.info(TAG, "setUpData: scenario trim external firstModel, size=${trimmed.size}")
            printQueue()
        }
    }

    /**
     * Debug only; an entry is marked current by sid and ssid match, so a duplicate of the current
     * channel is marked too.
     */
    private fun printQueue() {
        if (!ConfigHolder.get().isDebugEnabled) {
            return
        }

        val current = channelQueue.current()
        Logger.debug(TAG, "ChannelSlideList: ------")

        var index = 0
        for (item in channelQueue) {
            Logger.debug(TAG, if (item.sid == current?.sid && item.ssid == current?.ssid) {
                "ChannelSlideList: ${index++} -> ${queueHelper.itemStringWithTpl(item)} [current]"
            } else {
                "ChannelSlideList: ${index++} -> ${queueHelper.itemStringWithTpl(item)}"
            })
        }

        Logger.debug(TAG, "ChannelSlideList: ------")
    }

    /**
     * 更新channelQueue，移除重复的频道
     */
    private fun updateDuplicateData() {
        // visited is seeded with the current entry's key, so any other entry with that key is
        // removed and the current one always stays.
        val visited : MutableSet<String?> = LinkedHashSet()
        visited.add(queueHelper.itemString(channelQueue.current()))
        // The walk starts after head and stops on returning to head or reaching null; the head
        // node itself is never checked or removed.
        var node: YYLinkedList.Node<LiveSlideModel>? = channelQueue.head()?.next

        while (node != null && node != channelQueue.head()) {
            // next is read before remove, so the walk does not use the node's links after it is
            // unlinked.
            val nextNode = node.next
            // The identity check keeps the current object even when its key is already in visited;
            // for other keys the first occurrence is kept, e.g. keys A, B, A, B become A, B.
            if (node.item !== channelQueue.current() && visited.contains(queueHelper.itemString(node.item))) {
                channelQueue.remove(node)
            } else {
                visited.add(queueHelper.itemString(node.item))
            }
            node = nextNode
        }

        printQueue()
    }

    override fun setDataChangeListener(listener: DataChangeListener) {
        Logger.info(TAG, "setDataChangeListener")
        dataChangeListener = listener
    }

    /**
     * Seeds defaultModel from the room being entered, preferring the recommend item's info and
     * else building one from the given sid, ssid and templateId.
     */
    override fun setupConfig(tabId: Int?, categoryId: Int?, sid: Long, ssid: Long, templateId: Long?, loadType: Int?, bundle: Bundle?) {
        val roomEnterScene = bundle?.getInt("extra_enter_scene")
        Logger.info(TAG, "setupConfig: tabId: $tabId,categoryId: $categoryId,sid: $sid,ssid: $ssid,templateId: $templateId,loadType: $loadType,roomEnterScene: $roomEnterScene")

        // 保存首页传进来的首条模型
        val item = ServiceLocator.get(RecommendCore::class.java).getRecommendItemBySidAndSSid(sid, ssid)
        val alvoRiaInfo: AlvoRiaInfo = item?.toAlvoRiaInfo() ?: AlvoRiaInfo(0L, sid, ssid, templateId ?: -1L)
        val first = LiveSlideModel(alvoRiaInfo, createJoinChannelExtend(alvoRiaInfo, false), bundle)
        // A null bundle gives a null scene and a bundle without the key gives 0; both take the
        // full reset, and only 100 keeps the queue.
        if (roomEnterScene == null || roomEnterScene != 100) {
            // Full reset: IDLE, empty queue and fresh extra room info, so the next isLoading
            // builds around the new first model.
            state = STATE_IDLE
            defaultModel = first
            channelQueue.clear()
            queueHelper.stopReInsert()

            ExtraRoomInfoUtils.resetRoomExtraInfo()
            updateExtInfo("setupConfig", first)
        } else {
            // The log calls scene 100 a float-window entry; the queue is kept, and the new first
            // model is used only when the queue has no current entry.
            defaultModel = channelQueue.current() ?: first
            Logger.info(TAG, "roomEnterScene is from float window, return")
        }
    }

    /**
     * Counts queue entries only; defaultModel is not included.
     */
    override fun size(): Int {
        return channelQueue.size()
    }
}
