/*
 * Animates gift images between seat positions on the room screen whenever a SlingBatch event
 * arrives. Rooms of the KTV, UGC live and UGC group chat kinds are skipped, and seat coordinates
 * come from SeatBussProcess. Each flight uses an ImageView taken from a pool inside rootLayout,
 * where tag true means in use and tag false means free. The gift image is loaded and then handed
 * to LinearFly, which flies straight through the screen centre, or to BezierFly, which flies a
 * curve and is used only for PC_MINI_GAME rooms. Finished flights recycle their view and post a
 * delayed purge of free views, while channel, slide and lifecycle events clear the whole layout.
 * initializeData, run from onViewCreated, must come before any batch because every coordinate
 * depends on screenSize.
 */
package com.solvario.gift.effect

import helper.ActivityHelper
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.solvario.gift.effect.sling.BezierFly
import com.solvario.gift.effect.sling.FlyListener
import com.solvario.gift.effect.sling.LinearFly
import com.solvario.gift.effect.sling.SlingEntity
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.mobile.dreamer.fps.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.GiftEffectReport
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.ReportEffectType
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.utils.StrUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import channel.LeaveChannelEvent
import app.ixridor.IxriDor
import app.room.event.RoomDetailInfoEventArgs
import com.yy.mobile.RxBus
import app.lantaren.seat.SeatBussProcess
import ServiceLocator2.ServiceLocator
import app.sling.SlingBatch
import app.sling.SlingData
import pullpeople.PullPeopleEventArgs
import java.util.UUID

/**
 * Implements LiveSlideListener so that sliding between rooms can stop or clear animations. It
 * registers itself with LiveSlideHost in onViewCreated and unregisters in onDestroyView.
 */
open class CCGiftSLingComponentV2 : BaseRoomComponent(), LiveSlideListener {
    /**
     * Pool container for the flying views. It is null until onViewCreated, so every access uses a
     * safe call and does nothing before then.
     */
    private var rootLayout: FrameLayout? = null
    private var eventBinder3: EventBinder? = null
    /**
     * Holds width and height in pixels. Both stay 0 until initializeData runs, and until then all
     * computed points sit near the origin.
     */
    private var screenSize = intArrayOf(0, 0)
    /**
     * Top-left position that centres a LinearFly.SLING_SIZE view on the screen. It is the centre
     * of every linear entity and the fallback for any start or end point that cannot be resolved.
     */
    private var centerPoint = Point(0, 0)
    private var centerHalfWidth = 0.0
    /**
     * One LinearFly instance is shared by every entity built in genStartSLing. genCenterSLing
     * creates its own instance instead.
     */
    private var slingPath = LinearFly()
    /**
     * Top-left position that puts a BEZIER_SLING_SIZE view at horizontal screen centre and 1/26 of
     * the screen height. Bezier start and end points fall back to it.
     */
    private var bezierDefaultPoint = Point(0, 0)
    /**
     * Half of BezierFly.BEZIER_SLING_SIZE. It converts seat centres into top-left corners for
     * bezier views.
     */
    private var flyHalfWidth = 0.0
    /**
     * One BezierFly instance is shared by every entity built in genStartSLingWithBezier.
     */
    private var bezierSlingPath = BezierFly()

    companion object {
        private const val TAG = "CCGiftSLingComponentV2"
        // Reuse of free views begins only once rootLayout holds at least this many children. Below
        // that count a new view is created even when free ones exist.
        private const val MAX_CACHE_SIZE = 30
        // Delay, 40 seconds, between a flight ending and the purge of free views. Any new batch
        // cancels a purge that is still pending.
        private const val REMOVE_DELAY_MS = 40000L
        @NewFragment
        @JvmStatic
        fun newInstance(): CCGiftSLingComponentV2 = CCGiftSLingComponentV2()
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, next: Boolean) {
    }

    override fun onLiveDetach(
        container: ViewGroup,
        childPosition: Int,
        model: LiveSlideModel?
    ) {
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        // Before another room is selected, stops animations still attached to free views. In-use
        // views are left alone.
        removeAllAnimation()
    }

    private fun removeAllAnimation() {
        // Acts only on children tagged false, meaning free. toList takes a snapshot of the lazy
        // children sequence before it is iterated.
        rootLayout?.children
            ?.filter { it.tag == false }
            ?.toList()
            ?.takeIf { it.isNotEmpty() }
            ?.let { cachedViews ->
                Logger.debug(TAG, "removeAllAnimation success size=" + cachedViews.size)
                cachedViews.forEach { it.clearAnimation() }
            }
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
        Logger.info(TAG, "onLiveDeselect")
        // Cancels the pending purge because removeAllViews below already discards every child,
        // whether free or in use.
        handler.removeCallbacks(mRemoveImageViewTask)
        rootLayout?.removeAllViews()
    }


    override fun onEventUnBind() {
        super.onEventUnBind()
        // Pairs with onEventBind. It detaches the proxy that was bound to this component.
        eventBinder3?.unBindEvent()
    }

    override fun onChangeSubChannelBefore(changeSubChannel: SubChannelChangeEvent) {
        Logger.debug(
            TAG,
            "onChangeSubChannelBefore sid=${changeSubChannel.channelInfo?.topSid}, ssid=${changeSubChannel.channelInfo?.subSid}"
        )
        handler.removeCallbacks(mRemoveImageViewTask)
        rootLayout?.removeAllViews()
    }

    override fun onRoomDetailInfoEvent(roomInfoEvent: RoomDetailInfoEventArgs) {
    }

    override fun onRelease() {
        super.onRelease()
        handler.removeCallbacks(mRemoveImageViewTask)
        rootLayout?.removeAllViews()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder3 == null) {
            // The proxy is created lazily once and is then reused on every later bind.
            eventBinder3 = GiftSlingEventProxy()
        }
        eventBinder3?.bindEvent(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration needs the view lifecycle. onDestroyView removes the listener again, so a
        // recreated view registers once more.
        ServiceLocator.get(LiveSlideHost::class.java)?.addLiveSlideListener(this)
        rootLayout = view.findViewById(R.id.sling_root)
        // Screen metrics are read here because they need the hosting activity, and they must exist
        // before the first batch computes any point.
        initializeData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is handed to addDisposable, and its callbacks are moved to the main
        // thread because they touch views.
        addDisposable(
            RxBus.getDefault().toObservable(PullPeopleEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info(TAG, "onPullPeopleEvent")
                    // Removes every view but leaves a posted purge in place. When that purge runs,
                    // it only sees children added after this point.
                    rootLayout?.removeAllViews()
                }, {
                    Logger.error(TAG, "onPullPeopleEvent onError", it)
                })
        )
    }

    override fun onLeaveCurrentChannel(leaveChannelEvent: LeaveChannelEvent) {
        Logger.info(
            TAG,
            "onLeaveCurrentChannel sid=${leaveChannelEvent.channelInfo?.topSid}, ssid=${leaveChannelEvent.channelInfo?.subSid}"
        )
        handler.removeCallbacks(mRemoveImageViewTask)
        rootLayout?.removeAllViews()
    }

    override fun onJoinChannelSuccess(joinChannelEvent: JoinChannelEvent) {
        Logger.info(
            TAG,
            "onJoinChannelSuccess sid=${joinChannelEvent.channelInfo?.topSid}, ssid=${joinChannelEvent.channelInfo?.subSid}"
        )
    }

    /**
     * Removes every child tagged free. Each finished flight posts this task again, and
     * onReceiveGiftSLingDataEvent cancels all pending posts. Free views are therefore purged only
     * after REMOVE_DELAY_MS has passed since a flight end with no newer batch in between.
     */
    private val mRemoveImageViewTask = Runnable {
        rootLayout?.children
            ?.filter { it.tag == false }
            ?.toList()
            ?.takeIf { it.isNotEmpty() }
            ?.let { cachedViews ->
                Logger.debug(TAG, "mRemoveImageViewTask done remove size=" + cachedViews.size)
                cachedViews.forEach {
                    rootLayout?.removeView(it)
                }
            }
    }

    /**
     * Entry point for each SlingBatch. The three room checks return before any view work, so those
     * rooms never create views or reports.
     */
    @BusEvent(scheduler = 2)
    fun onReceiveGiftSLingDataEvent(giftSlingBatch: SlingBatch) {
        if (ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()) {
            Logger.info(TAG, "isKtvRoom 不展示定位礼物特效")
            return
        }
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCLive() == true) {
            Logger.info(TAG, "ugc直播房间 不展示定位礼物特效")
            return
        }
        // ugc群聊房间不展示特效
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCGroupChat() == true) {
            Logger.info(TAG, "群聊房间 不展示定位礼物特效")
            return
        }

        // The cast is nullable. The first item alone decides whether a report uuid is created; the
        // process methods then re-read the list.
        val slingData = giftSlingBatch.list[0] as SlingData?
        Logger.info(TAG, "onReceiveGiftSLingDataEvent slingData=:${slingData}")

        // 检查 SeatBussProcess 是否有数据，如果没有则不显示特效
        val hasSeatData = SeatBussProcess.getSeatImp()?.getAllSeatPosition()?.takeIf { it.isNotEmpty() } != null
        if (!hasSeatData) {
            Logger.verbose(TAG, "SeatPosition is null, waiting...")
            return
        }

        // Cancels the pending purge so that free views survive and can be reused by this batch's
        // flights.
        handler.removeCallbacks(mRemoveImageViewTask)
        val type = ServiceLocator.get(ITemplateManager::class.java).roomDisplayType
        // Stays null when the first item is absent or outside the current channel. Every end
        // callback checks for null, so only batches that got a start report ever schedule an end
        // report.
        var uuid: String? = null
        if (slingData != null && slingData.isInCurrentChannel()) {
            uuid = UUID.randomUUID().toString()
            Logger.debug(TAG, "start uuid=$uuid")
            GiftEffectReport.reportEffect(
                reportEffectType = ReportEffectType.ProPerty,
                effectUrl = slingData.giftUrl,
                uuid = uuid
            )
        }
        // Only PC_MINI_GAME rooms use the bezier paths. isSingle then chooses between one flight
        // and a fan-out of flights.
        if (type == RoomDisplayType.PC_MINI_GAME) {
            if (giftSlingBatch.isSingle) {
                processSingleSlingWithBezier(giftSlingBatch, uuid)
            } else {
                processMultipleSLingWithBezier(giftSlingBatch, uuid)
            }
        } else {
            if (giftSlingBatch.isSingle) {
                processSingleSling(giftSlingBatch, uuid)
            } else {
                processMultipleSLing(giftSlingBatch, uuid)
            }
        }
    }

    /**
     * 普通直撩的元素单次直线发射
     * */
    private fun processSingleSling(
        giftSlingBatch: SlingBatch,
        uuid: String?,
    ) {
        // Re-checks the channel because the uuid check above did not return. The flight runs in
        // two legs: start to centre, then centre to receiver.
        val slingData = giftSlingBatch.list[0] as SlingData
        if (!slingData.isInCurrentChannel()) {
            Logger.warn(
                TAG,
                "processSingleSling not inCurrentChannel ${giftSlingBatch.list[0]}"
            )
            return
        }
        // The callback runs only after the gift image has loaded. If loading is skipped, no flight
        // starts.
        genStartSLing(slingData) { slingEntity, imageView ->
            val fly = slingEntity.fly
            if (fly is LinearFly) {
                // The second leg is launched from the first leg's onCenter. The outer onEnd only
                // logs, so recycling and reporting happen when the second leg ends.
                fly.onFlyToCenter(slingEntity, imageView, object :
                    FlyListener {
                    override fun onStart(view: ImageView) {
                    }

                    override fun onCenter(view: ImageView) {
                        slingEntity.fly.onFlyToDisPatch(
                            slingEntity,
                            imageView,
                            object :
                                FlyListener {
                                override fun onStart(view: ImageView) {
                                }

                                override fun onCenter(view: ImageView) {

                                }

                                override fun onEnd(view: ImageView) {
                                    if (uuid != null) {
                                        GiftEffectReport.scheduleReportEnd(
                                            uuid
                                        )
                                        Logger.debug(
                                            TAG,
                                            "processSingleSling end uuid=$uuid"
                                        )
                                    }
                                    // Recycling marks the view free before the purge is posted, so
                                    // the purge can remove it once the delay passes.
                                    recycleChildView(view)
                                    handler.postDelayed(
                                        mRemoveImageViewTask,
                                        REMOVE_DELAY_MS
                                    )
                                }
                            })
                    }

                    override fun onEnd(view: ImageView) {
                        Logger.debug(
                            TAG,
                            "processSingleSling onEnd11"
                        )
                    }
                })
            }
        }
    }

    /**
     * pc小游戏元素单次贝塞尔曲线发射
     * */
    private fun processSingleSlingWithBezier(
        giftSlingBatch: SlingBatch,
        uuid: String?,
    ) {
        // Unlike the linear case, this is a single onFlyToDisPatch call with no separate leg to
        // the centre.
        val slingData = giftSlingBatch.list[0] as SlingData
        if (!slingData.isInCurrentChannel()) {
            Logger.warn(
                TAG,
                "processSingleSlingWithBezier not inCurrentChannel = ${giftSlingBatch.list[0].toString()}"
            )
            return
        }
        genStartSLingWithBezier(
            slingData
        ) { slingEntity, imageView ->
            when (val fly = slingEntity.fly) {
                is BezierFly -> fly.onFlyToDisPatch(slingEntity, imageView, object :
                    FlyListener {
                    override fun onStart(view: ImageView) {
                    }

                    override fun onCenter(view: ImageView) {

                    }

                    override fun onEnd(view: ImageView) {
                        if (uuid != null) {
                            GiftEffectReport.scheduleReportEnd(
                                uuid
                            )
                            Logger.debug(
                                TAG,
                                "processSingleSlingWithBezier end uuid=$uuid"
                            )
                        }
                        // Reporting always happens before recycling, matching the linear single
                        // flight.
                        recycleChildView(view)
                        handler.postDelayed(mRemoveImageViewTask, REMOVE_DELAY_MS)
                    }
                })
            }
        }
    }

    /**
     * 普通直撩的元素多次直线发射
     * */
    private fun processMultipleSLing(
        giftSlingBatch: SlingBatch,
        uuid: String?,
    ) {
        // Only the first item's channel state gates the whole batch. A single shared image flies
        // to the centre first and then fans out.
        val slingData = giftSlingBatch.list[0] as SlingData
        if (!slingData.isInCurrentChannel()) {
            Logger.warn(
                TAG,
                "processMultipleSLing not inCurrentChannel ${giftSlingBatch.list[0]}"
            )
            return
        }
        genStartSLing(slingData) { slingEntity, imageView ->
            when (val fly = slingEntity.fly) {
                is LinearFly -> fly.onFlyToCenter(
                    slingEntity,
                    imageView,
                    object :
                        FlyListener {
                        override fun onCenter(view: ImageView) {
                            // Computed when the centre is reached. For example, if items 0 to 3
                            // have item 3 outside the channel, the index is 2, and only copy 2
                            // ends the report. If no item is in the channel, the index is -1 and
                            // no copy reports.
                            val lastInChannelIndex = giftSlingBatch.list.indexOfLast { (it as SlingData).isInCurrentChannel() }
                            giftSlingBatch.list.forEachIndexed { index, item ->
                                val slingData = item as SlingData
                                if (slingData.isInCurrentChannel()) {
                                    // 生成单个礼物
                                    val (slingEntity, imageView) = genCenterSLing(
                                        view,
                                        slingData,
                                        slingEntity
                                    )
                                    slingEntity.fly.onMultipleFlyToDisPatch(
                                        slingEntity,
                                        imageView,
                                        object : FlyListener {
                                            override fun onStart(view: ImageView) {
                                            }

                                            override fun onCenter(view: ImageView) {
                                            }

                                            override fun onEnd(view: ImageView) {
                                                // Only the last in-channel item's flight ends the report, even
                                                // though every copy recycles its own view.
                                                if ((index == lastInChannelIndex)) {
                                                    if (uuid != null) {
                                                        GiftEffectReport.scheduleReportEnd(
                                                            uuid
                                                        )
                                                        Logger.debug(
                                                            TAG,
                                                            "processMultipleSLing end uuid=$uuid index=$index"
                                                        )
                                                    }
                                                }
                                                recycleChildView(view)
                                                handler.postDelayed(
                                                    mRemoveImageViewTask,
                                                    REMOVE_DELAY_MS
                                                )
                                            }
                                        })
                                }
                            }
                            // The centre view is recycled right after the copies are spawned. The
                            // copies keep their own reference to its drawable.
                            recycleChildView(view)
                        }

                        override fun onStart(view: ImageView) {
                        }

                        override fun onEnd(view: ImageView) {
                            Logger.debug(
                                TAG,
                                "processMultipleSLing onFlyToCenter onEnd"
                            )
                        }

                    })
            }
        }
    }

    /**
     * pc小游戏元素多次贝塞尔曲线发射
     * */
    private fun processMultipleSLingWithBezier(
        giftSlingBatch: SlingBatch,
        uuid: String?,
    ) {
        // Each in-channel item loads its image and flies separately. Loads finish asynchronously,
        // so the item at lastInChannelIndex may end before others, and the report follows index
        // order, not completion order.
        val lastInChannelIndex = giftSlingBatch.list.indexOfLast { (it as SlingData).isInCurrentChannel() }
        giftSlingBatch.list.forEachIndexed { index, slingData ->
            slingData as SlingData
            if (slingData.isInCurrentChannel()) {
                genStartSLingWithBezier(
                    slingData
                ) { slingEntity, imageView ->
                    when (val fly = slingEntity.fly) {
                        is BezierFly -> fly.onMultipleFlyToDisPatch(
                            slingEntity,
                            imageView,
                            object :
                                FlyListener {
                                override fun onStart(view: ImageView) {
                                }

                                override fun onCenter(view: ImageView) {
                                }

                                override fun onEnd(view: ImageView) {
                                    // Only the last in-channel item's flight schedules the end report for the
                                    // batch uuid.
                                    if (index == lastInChannelIndex) {
                                        if (uuid != null) {
                                            GiftEffectReport.scheduleReportEnd(
                                                uuid
                                            )
                                            Logger.debug(
                                                TAG,
                                                "processMultipleSLingWithBezier end uuid=$uuid index=$index"
                                            )
                                        }
                                    }
                                    recycleChildView(view)
                                    handler.postDelayed(
                                        mRemoveImageViewTask,
                                        REMOVE_DELAY_MS
                                    )
                                }
                            })
                    }
                }
            } else {
                Logger.warn(
                    TAG,
                    "processMultipleSLingWithBezier not in currentChannel = $slingData"
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ServiceLocator.get(LiveSlideHost::class.java)?.removeLiveSlideListener(this)
        handler.removeCallbacks(mRemoveImageViewTask)
        rootLayout?.removeAllViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dvr_fragment_gift_sling_layout, container, false)

    private fun genStartSLingWithBezier(
        slingData: SlingData,
        function: (SlingEntity, ImageView) -> Unit
    ) {
        Logger.info(TAG, "genStartSLingWithBezier called $slingData")
        // getSeatOrder results are used as seat orders, and -1 marks a user without a seat,
        // including when no seat implementation exists.
        val sendPos = SeatBussProcess.getSeatImp()?.getSeatOrder(slingData.sendUid) ?: -1
        val receivePos = SeatBussProcess.getSeatImp()?.getSeatOrder(slingData.receiveUid) ?: -1
        Logger.info(TAG, "sendPos: $sendPos, receivePos: $receivePos")
        val url = slingData.giftUrl
        // Turns the seat centre into a top-left corner. For example, a centre of (300, 500) with
        // flyHalfWidth 30 gives (270, 470).
        val sendPoint = if (sendPos == -1) {
            bezierDefaultPoint
        } else {
            val sendPosition = SeatBussProcess.getSeatImp()?.getSeatPositionByOrder(sendPos)
            val x = ((sendPosition?.centerX ?: 0) - flyHalfWidth).toInt()
            val y = ((sendPosition?.centerY ?: 0) - flyHalfWidth).toInt()
            Point(x, y)
        }.let {
            // A missing seat position yields (-half, -half), and a seat near the top or left edge
            // also yields a coordinate of 0 or less. Both cases fall back to bezierDefaultPoint.
            if (it.x <= 0 || it.y <= 0) {
                bezierDefaultPoint
            } else {
                it
            }
        }
        val receivePoint = if (receivePos == -1) {
            bezierDefaultPoint
        } else {
            val receivePosition = SeatBussProcess.getSeatImp()?.getSeatPositionByOrder(receivePos)
            val x = ((receivePosition?.centerX ?: 0) - flyHalfWidth).toInt()
            val y = ((receivePosition?.centerY ?: 0) - flyHalfWidth).toInt()
            Point(x, y)
        }.let {
            if (it.x <= 0 || it.y <= 0) {
                bezierDefaultPoint
            } else {
                it
            }
        }

        // Midpoint of the two points in centre form, used as the control point's x.
        val midX = (receivePoint.x + sendPoint.x) / 2 + flyHalfWidth.toInt()
        // The control point's y is 1/26 of the screen height, the same row as
        // bezierDefaultPoint.y. For example, a height of 2340 with half width 30 gives 90 - 30 =
        // 60.
        val defaultPointOffsetY = (screenSize[1] / 26F)
        val offsetX = sendPoint.x
        val offsetY = sendPoint.y
        // When sender and receiver share one position, the control x is sendPoint.x + half,
        // which becomes sendPoint.x after the half is subtracted below.
        val finalOffsetX = if ((offsetX == receivePoint.x)
            && offsetY == receivePoint.y
        ) {//和头像同一个位置的情况只能通过Y轴来计算中间点
            offsetX + flyHalfWidth.toInt()
        } else {
            midX
        }
        // For example, sendPoint (100, 400), receivePoint (500, 800) and half width 30 give midX
        // 330, so the final x is 300, halfway between the two top-left points.
        val finalPoint = Point(
            (finalOffsetX - flyHalfWidth).toInt(),
            (defaultPointOffsetY - flyHalfWidth).toInt()
        )
        // Arguments are the gift url, size, fly path, start, centre (used here as the curve's
        // middle point) and end, all in top-left form.
        val slingEntity = SlingEntity(
            url,
            BezierFly.BEZIER_SLING_SIZE,
            bezierSlingPath,
            sendPoint,
            finalPoint,
            receivePoint
        )
        // The view is taken and tagged in use before the image loads, so the pool counts it even
        // while the load is pending.
        val imageView = getCachedImageView()
        layoutImageView(imageView, slingEntity)?.also {
            it.visibility = View.VISIBLE
            // If the activity is invalid or the url is empty, the callback never runs. The view
            // then stays visible and tagged in use with no flight.
            if (ImageManager.getInstance().isValid(ActivityHelper.getActivity(it.context)) && !StrUtil.isEmpty(
                    slingEntity.giftUrl
                )
            ) {
                DartsApi.getDartsNullable(IxriDor::class.java)
                    .handleSLingLoadImage(
                        it,
                        slingEntity.giftUrl,
                        BezierFly.IMAGE_SIZE
                    ) {
                        function.invoke(slingEntity, it)
                    }
            }
        }
    }

    private fun genStartSLing(
        slingData: SlingData,
        function: (SlingEntity, ImageView) -> Unit
    ) {
        Logger.info(TAG, "generateSLingImageView called $slingData")
        val sendPos = SeatBussProcess.getSeatImp()?.getSeatOrder(slingData.sendUid) ?: -1
        val receivePos = SeatBussProcess.getSeatImp()?.getSeatOrder(slingData.receiveUid) ?: -1
        Logger.info(TAG, "before fix sendPos: $sendPos, receivePos: $receivePos")
        // When the receiver has no seat order, the receivePos carried in slingData is used
        // instead. Only when both are -1 does the end fall back to the screen centre.
        val fixReceivePos = if (receivePos == -1) {
            slingData.receivePos
        } else receivePos
        Logger.info(TAG, "after fix sendPos: $sendPos, receivePos: $fixReceivePos")
        val url = slingData.giftUrl
        val sendPoint = if (sendPos == -1) {
            centerPoint
        } else {
            val sendPosition = SeatBussProcess.getSeatImp()?.getSeatPositionByOrder(sendPos)
            // Uses centerHalfWidth because linear views are LinearFly.SLING_SIZE wide, not the
            // bezier size.
            val x = ((sendPosition?.centerX ?: 0) - centerHalfWidth).toInt()
            val y = ((sendPosition?.centerY ?: 0) - centerHalfWidth).toInt()
            Point(x, y)
        }.let {
            if (it.x <= 0 || it.y <= 0) {
                centerPoint
            } else {
                it
            }
        }
        val receivePoint = if (fixReceivePos == -1) {
            centerPoint
        } else {
            val receivePosition =
                SeatBussProcess.getSeatImp()?.getSeatPositionByOrder(fixReceivePos)
            val x = ((receivePosition?.centerX ?: 0) - centerHalfWidth).toInt()
            val y = ((receivePosition?.centerY ?: 0) - centerHalfWidth).toInt()
            Point(x, y)
        }.let {
            if (it.x <= 0 || it.y <= 0) {
                centerPoint
            } else {
                it
            }
        }
        // The centre of every linear entity is centerPoint, so each linear flight passes through
        // the screen middle.
        val slingEntity = SlingEntity(
            url,
            LinearFly.SLING_SIZE,
            slingPath,
            sendPoint,
            centerPoint,
            receivePoint
        )
        val imageView = getCachedImageView()
        layoutImageView(imageView, slingEntity)?.also {
            it.visibility = View.VISIBLE
            if (ImageManager.getInstance().isValid(ActivityHelper.getActivity(it.context)) && !StrUtil.isEmpty(
                    slingEntity.giftUrl
                )
            ) {
                DartsApi.getDartsNullable(IxriDor::class.java)
                    .handleSLingLoadImage(
                        it,
                        slingEntity.giftUrl,
                        LinearFly.IMAGE_SIZE
                    ) {
                        function.invoke(slingEntity, it)
                    }
            }
        }
    }

    private fun genCenterSLing(
        view: ImageView,
        slingData: SlingData,
        slingEntity: SlingEntity
    ): Pair<SlingEntity, ImageView> {
        val imageView = getCachedImageView()
        // The copy is laid out at 4.5 times the entity size. For example, a size of 100 gives a
        // 450 pixel square, while newSlingEntity keeps SLING_SIZE.
        val size = (slingEntity.size * 4.5F).toInt()
        val params = FrameLayout.LayoutParams(size, size)
        val slingHalfSize = LinearFly.SLING_SIZE / 2.0
        // Centres the enlarged view on the screen. A 1080 by 2340 screen with size 450 gives x =
        // 540 - 225 = 315 and y = 1170 - 225 = 945.
        val x = ((screenSize[0] / 2f) - (size / 2)).toInt()
        val y = ((screenSize[1] / 2f) - (size / 2)).toInt()
        params.leftMargin = x
        params.topMargin = y
        imageView.layoutParams = params
        imageView.layout(x, y, 0, 0)
        // Shares the centre view's drawable object rather than loading the image again. The centre
        // view is recycled right after the copies are created.
        imageView.setImageDrawable(view.drawable)
        val receivePos = SeatBussProcess.getSeatImp()?.getSeatOrder(slingData.receiveUid) ?: -1
        val endPoint = if (receivePos == -1) {
            slingEntity.center
        } else {
            val receivePosition = SeatBussProcess.getSeatImp()?.getSeatPositionByOrder(receivePos)
            // Computes the receiver's top-left for a SLING_SIZE view. A missing or edge seat falls
            // back to the parent entity's centre.
            val x = ((receivePosition?.centerX ?: 0) - slingHalfSize).toInt()
            val y = ((receivePosition?.centerY ?: 0) - slingHalfSize).toInt()
            Point(x, y)
        }.let {
            if (it.x <= 0 || it.y <= 0) {
                slingEntity.center
            } else {
                it
            }
        }
        // Has no gift url and uses a fresh LinearFly, not the shared slingPath. Start and centre
        // are copied from the parent entity.
        val newSlingEntity = SlingEntity(
            size = LinearFly.SLING_SIZE,
            fly = LinearFly(),
            start = slingEntity.start,
            center = slingEntity.center,
            end = endPoint
        )
        // A second layout call overrides the centred one, placing the copy where the centre view
        // currently sits when the copies are spawned.
        imageView.layout(view.x.toInt(), view.y.toInt(), 0, 0)
        imageView.visibility = View.VISIBLE
        return newSlingEntity to imageView
    }


    /**
     * A null input passes straight through as null. Otherwise the same view is returned after it
     * has been placed at the entity's start.
     */
    private fun layoutImageView(imageView: ImageView?, slingEntity: SlingEntity): ImageView? {
        if (imageView != null) {
            // The margins position the view on the next FrameLayout pass, and layout sets its
            // bounds immediately so the first frame starts at the right point.
            val params = FrameLayout.LayoutParams(slingEntity.size, slingEntity.size)
            //第一次摆放起始位置
            params.leftMargin = slingEntity.start.x
            params.topMargin = slingEntity.start.y
            imageView.layoutParams = params
            imageView.layout(
                slingEntity.start.x,
                slingEntity.start.y,
                0,
                0
            )
            imageView.invalidate()

        }
        return imageView
    }

    private fun initializeData() {
        val activity: FragmentActivity? = activity
        // Prefers the activity's screen size. It falls back to the global value when the fragment
        // is not attached or the helper returns null.
        screenSize = (if (activity != null) DisplayHelper.getInstance().getScreenSize(activity) else null)
            ?: DisplayHelper.getInstance().screenSize
        centerHalfWidth = LinearFly.SLING_SIZE / 2.0
        // A 1080 by 2340 screen with a half width of 50 gives centerPoint (490, 1120).
        val centerX = (screenSize[0] / 2F) - centerHalfWidth
        val centerY = (screenSize[1] / 2F) - centerHalfWidth
        centerPoint = Point(centerX.toInt(), centerY.toInt())

        val defaultPointOffsetX = (screenSize[0] / 2F)
        val defaultPointOffsetY = (screenSize[1] / 26F)
        flyHalfWidth = BezierFly.BEZIER_SLING_SIZE / 2.0
        // The same screen with flyHalfWidth 30 gives bezierDefaultPoint (510, 60).
        val x = defaultPointOffsetX - flyHalfWidth
        val y = defaultPointOffsetY - flyHalfWidth
        bezierDefaultPoint = Point(x.toInt(), y.toInt())

    }

    /**
     * 获取缓存的ImageView，如果超过了容量则复用旧的
     * */
    private fun getCachedImageView(): ImageView {
        // Counts every child, in use or free, so the pool only starts reusing views once it has
        // grown to MAX_CACHE_SIZE.
        val currentSize = rootLayout?.childCount ?: 0
        return if (rootLayout != null && currentSize >= MAX_CACHE_SIZE) {
            rootLayout?.children?.firstOrNull { it.tag == false}?.let {
                it.tag = true
                Logger.debug(TAG, "getCacheImageViewOrCreate 复用 childCount->${rootLayout?.childCount}")
                // This return leaves getCachedImageView directly with the reused view, already
                // retagged as in use. If no free child exists, a new view is created even past the
                // limit.
                return it as ImageView
            }
            Logger.debug(TAG, "getCacheImageViewOrCreate 创建 childCount->${rootLayout?.childCount}")
            createImageView()
        } else {
            Logger.debug(TAG, "getCacheImageViewOrCreate 创建 childCount->${rootLayout?.childCount}")
            createImageView()
        }
    }


    /**
     * New views start tagged in use. If rootLayout is null, the view is returned without being
     * attached.
     */
    private fun createImageView(): ImageView {
        val imageView = ImageView(context)
        imageView.tag = true
        rootLayout?.addView(imageView)
        return imageView
    }

    private fun recycleChildView(child: ImageView) {
        // Marks the view free first, so that both getCachedImageView and the purge task treat it
        // as available.
        child.tag = false
        if (ImageManager.getInstance().isValid(ActivityHelper.getActivity(child.context))) {
            try {
                // Glide is cleared only while the hosting activity is valid. Any exception from
                // the clear is ignored and recycling continues.
                Glide.with(child).clear(DrawableImageViewTarget(child))
            } catch (e: Exception) {
            }
        }
        // 重置动画属性到初始状态
        child.clearAnimation()
        // Resets translation, scale and alpha so that a reused view starts from its laid-out
        // position at full size and opacity.
        child.translationX = 0f
        child.translationY = 0f
        child.scaleX = 1f
        child.scaleY = 1f
        child.alpha = 1f
        // 取消动画
        EventBus.getAnimator(child).cancel()
        // The view stays hidden until a later layoutImageView call makes it visible again or the
        // purge removes it.
        child.visibility = View.GONE
    }

}
