/*
 * Plays gift sling animations in a room by turning each SlingEvent into ImageViews inside
 * slingRoot, placed by seat coordinates from LantaRenSeatProvider.Holder.seatManager and moved by
 * a flyer. onReceiveSLingEvent picks Bezier or linear flyers from the room display type, and a
 * single or multiple path from isSingle. The gen helpers compute start, center and end points and
 * add the view at the start. They then load the gift image and call back to start the flight only
 * after the image arrives. Views leave slingRoot in listener onEnd callbacks, on image load
 * failure, or all at once on sub channel change or channel leave.
 */
package com.solvario.gift.effect

import app.room.event.RoomDetailInfoEventArgs as PayEventBinder

import gift.sling.SlingData
import giftsling.SlingEvent

import channel.JoinChannelEvent
import channel.SubChannelChangeEvent as SubChannelEvent

import channel.LeaveChannelEvent

import ServiceLocator2.ServiceLocator

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.solvario.gift.effect.sling.BezierFly as BezierSlingFlyer
import com.solvario.gift.effect.sling.LinearFly as LinearSlingFlyer
import com.solvario.gift.effect.sling.SlingEntity
import com.solvario.gift.effect.sling.FlyListener as SlingListener
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.ScreenHelper
import com.yy.mobile.util.log.YYLog

import kotlin.math.abs

@Deprecated("ImageView没复用，存在内存抖动问题，已废弃")
class CCGiftSLingComponent : BaseRoomComponent() {

    /**
     * Holds the log tag and the fragment factory.
     */
    companion object {
        private const val TAG = "CCGiftSLingComponent"

        /**
         * Returns a new component on each call with no arguments set.
         */
        @JvmStatic
        @NewFragment
        fun newInstance() = CCGiftSLingComponent()
    }

    /**
     * Parent of every flying ImageView, assigned in onViewCreated; while it is null, every addView
     * and removeView through ?. does nothing.
     */
    private var slingRoot: FrameLayout? = null

    /**
     * Created on the first onEventBind and reused by later bind and unbind cycles.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Join success and room detail events need no work here.
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {

    }

    override fun onChangeSubChannelBefore(args: SubChannelEvent) {
        // Clears every sling view before the sub channel switches, so gifts from the old channel
        // do not stay on screen.
        slingRoot?.removeAllViews()
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        // Same clearing as on a sub channel change, done when the current channel is left.
        slingRoot?.removeAllViews()
    }

    override fun onRoomDetailInfoEvent(args: PayEventBinder) {

    }

    /**
     * 接收到飞顺礼物信息
     *
     * @param event
     */
    @BusEvent(scheduler = 2)
    fun onReceiveSLingEvent(event: SlingEvent) {
        // Reads element 0 of slingDataList before any other check, so an empty list throws
        // IndexOutOfBoundsException here.
        YYLog.info(TAG, "onReceiveSLingEvent called slingData:${event.slingDataList[0]}")
        // With no seat positions the event is dropped by returning; nothing in this method stores
        // it for later.
        if (LantaRenSeatProvider.Holder.seatManager?.allSeatPosition.isNullOrEmpty()) {
            YYLog.warn(TAG, "LantaRen SeatPosition is null, waiting...")
            return
        }
        val templateManager = ServiceLocator.getService(ITemplateManager::class.java)
        // PC_MINI_GAME rooms use Bezier flights aimed near the top of the screen; all other
        // display types use linear flights through the screen center.
        if (templateManager.roomDisplayType == RoomDisplayType.PC_MINI_GAME) {
            if (event.isSingle) {
                processSingleSlingWithBezier(event)
            } else {
                processMultipleSLingWithBezier(event)
            }
        } else {
            if (event.isSingle) {
                processSingleSling(event)
            } else {
                processMultipleSLing(event)
            }
        }
    }

    /**
     * 处理单个跨界礼物
     *
     */
    private fun processSingleSling(event: SlingEvent) {
        // Only the first item is animated, even if the event carries more.
        val firstData = event.slingDataList[0]
        genStartSLing(firstData) { startEntity, startView ->
            startEntity.apply {
                // Copying the property into a local val lets the is check smart-cast it;
                // genStartSLing always builds a LinearSlingFlyer, so this branch is taken.
                val flyer = flyer
                if (flyer is LinearSlingFlyer) {
                    flyer.flyTo(startEntity, startView, object : SlingListener {
                        override fun onStart(view: ImageView) {
                        }

                        // Two stages: flyTo brings the view to the center, then onFlyToDisPatch
                        // continues it; the view is removed only when that second stage ends.
                        override fun onCenter(view: ImageView) {
                            startView.apply {
                                startEntity.flyer.onFlyToDisPatch(startEntity, startView, object : SlingListener {
                                    override fun onStart(view: ImageView) {
                                    }

                                    override fun onCenter(view: ImageView) {
                                    }

                                    override fun onEnd(view: ImageView) {
                                        slingRoot?.removeView(view)
                                    }
                                })
                            }
                        }

                        override fun onEnd(view: ImageView) {
                        }
                    })
                }
            }
        }
    }

    private fun processSingleSlingWithBezier(event: SlingEvent) {
        val firstData = event.slingDataList[0]
        genStartSLingWithBezier(firstData) { startEntity, startView ->
            startEntity.apply {
                val flyer = flyer
                // genStartSLingWithBezier always builds a BezierSlingFlyer, so this branch is
                // taken and a single dispatch covers the whole curve.
                if (flyer is BezierSlingFlyer) {
                    flyer.onFlyToDisPatch(startEntity, startView, object : SlingListener {
                        override fun onStart(view: ImageView) {
                        }

                        override fun onCenter(view: ImageView) {
                        }

                        override fun onEnd(view: ImageView) {
                            // Hidden first and then removed from slingRoot.
                            view.visibility = View.INVISIBLE
                            slingRoot?.removeView(view)
                        }
                    })
                }
            }
        }
    }

    /**
     * 处理多个跨界礼物
     */
    private fun processMultipleSLing(event: SlingEvent) {
        val dataList = event.slingDataList
        // The first item supplies the shared start flight; every item in the list later gets its
        // own child view at the center.
        val slingData = dataList[0]
        genStartSLing(slingData) { startEntity, startView ->
            startEntity.apply {
                val flyer = flyer
                if (flyer is LinearSlingFlyer) {
                    flyer.flyTo(startEntity, startView, object : SlingListener {
                        override fun onStart(view: ImageView) {
                        }

                        override fun onCenter(view: ImageView) {
                            // At the center the shared view is hidden and one child per data item
                            // is spawned from it. For example, three receivers give three child
                            // views, each flying to its own seat.
                            view.visibility = View.INVISIBLE
                            for (data in event.slingDataList) {
                                val centerSling = genCenterSLing(view, data, startEntity)
                                centerSling.first.apply {
                                    // Each child's listener removes only that child when its
                                    // flight ends.
                                    this.flyer.onMultipleFlyToDisPatch(this, centerSling.second, object : SlingListener {
                                        override fun onStart(view: ImageView) {
                                        }

                                        override fun onCenter(view: ImageView) {
                                        }

                                        override fun onEnd(view: ImageView) {
                                            slingRoot?.removeView(view)
                                        }
                                    })
                                }
                            }
                            // The shared view is removed after all children have copied its
                            // drawable in genCenterSLing.
                            slingRoot?.removeView(view)
                        }

                        override fun onEnd(view: ImageView) {
                        }
                    })
                }
            }
        }
    }

    private fun processMultipleSLingWithBezier(event: SlingEvent) {
        val dataList = event.slingDataList
        // Each item gets its own start view, image load and flight. N items mean N loads, and each
        // flight begins when its own image arrives.
        dataList.forEach {
            genStartSLingWithBezier(it) { startEntity, startView ->
                startEntity.apply {
                    val flyer = flyer
                    if (flyer is BezierSlingFlyer) {
                        flyer.onMultipleFlyToDisPatch(startEntity, startView, object : SlingListener {
                            override fun onStart(view: ImageView) {
                            }

                            override fun onCenter(view: ImageView) {
                            }

                            override fun onEnd(view: ImageView) {
                                view.visibility = View.INVISIBLE
                                slingRoot?.removeView(view)
                            }
                        })
                    }
                }
            }
        }
    }


    /**
     * 根据送礼者与收礼者的麦位生成起点、中心点和终点，并加载礼物图片
     */
    private fun genStartSLing(slingData: SlingData, slingCallBack: (entity: SlingEntity, view: ImageView) -> Unit) {
        YYLog.info(TAG, "generateSLingImageView called $slingData")
        val vm = LantaRenSeatProvider.Holder
        // -1 means there is no seat order or no seat manager; such a sender starts from the screen
        // center.
        val sendPosition = vm.seatManager?.getSeatOrder(slingData.sendUid) ?: -1
        val receivePosition = vm.seatManager?.getSeatOrder(slingData.receiveUid) ?: -1
        YYLog.info(TAG, "sendPos: $sendPosition, receivePos: $receivePosition")
        val giftId0 = slingData.giftId.toLong()
        val giftUrl0 = slingData.giftUrl
        val activity = this.activity
        // Uses the activity's window size when attached, otherwise the whole screen size. Index 0
        // is used as width and index 1 as height.
        val metrics = activity?.let { ScreenHelper.getInstance().getWindowSize(it) }
                ?: ScreenHelper.getInstance().screenSize
        // Half the gift size shifts a center coordinate to the view's top-left margin.
        val realGiftCenterWidth = LinearSlingFlyer.giftSize / 2.0
        // For example, a 1080x1920 window and a giftSize of 100 give a center point of (490, 910).
        val w0 = (metrics[0] / 2f - realGiftCenterWidth).toInt()
        val h0 = (metrics[1] / 2f - realGiftCenterWidth).toInt()
        val centerPoint0 = Point(w0, h0) // 定位到屏幕中心向左上方移动一半礼物尺寸
        val startPoint0 = if (sendPosition == -1) {
            centerPoint0
        } else {
            // A missing seat point defaults to (0,0), and any shifted result with x or y ≤ 0 falls
            // back to the center. A seat at (30, 400) with a half size of 50 gives (-20, 350), so
            // the center is used.
            val point = vm.seatManager?.getSeatPositionByOrder(sendPosition)
            val startPoint = Point(((point?.x ?: 0) - realGiftCenterWidth).toInt(), ((point?.y ?: 0) - realGiftCenterWidth).toInt())
            if (startPoint.x <= 0 || startPoint.y <= 0) {
                centerPoint0
            } else {
                startPoint
            }
        }
        val endPoint0 = if (receivePosition == -1) {
            centerPoint0
        } else {
            // The receiver end point follows the same shift and fallback rules as the start point.
            val point = vm.seatManager?.getSeatPositionByOrder(receivePosition)
            val endPoint = Point(((point?.x ?: 0) - realGiftCenterWidth).toInt(), ((point?.y ?: 0) - realGiftCenterWidth).toInt())
            if (endPoint.x <= 0 || endPoint.y <= 0) {
                centerPoint0
            } else {
                endPoint
            }
        }
        // The center point is always the screen center computed above; only start and end depend
        // on seats.
        val entity = SlingEntity(size = LinearSlingFlyer.giftSize,
                                 flyer = LinearSlingFlyer(),
                                 startPoint = startPoint0,
                                 centerPoint = centerPoint0,
                                 endPoint = endPoint0)

        // The view is added at the start point before its image loads, so it stays blank until the
        // drawable is set.
        val view = generateImageView(entity, startPoint0)
        slingRoot?.addView(view)
        // The callback runs only when the image loads. On failure, the view added above is
        // removed from slingRoot.
        ImageManager.getInstance().loadImage(context, giftUrl0, {
            view.setImageDrawable(it)
            slingCallBack.invoke(entity, view)
        }, { e: Exception ->
            YYLog.error(TAG, "load $giftUrl0" + " cause exception called : $e")
            slingRoot?.removeView(view)
        })
    }

    /**
     * 根据送礼者与收礼者的麦位生成贝塞尔曲线的起点、控制点和终点，并加载礼物图片
     */
    private fun genStartSLingWithBezier(slingData: SlingData, slingCallBack: (entity: SlingEntity, view: ImageView) -> Unit) {
        YYLog.info(TAG, "genStartSLingWithBezier called $slingData")
        val vm = LantaRenSeatProvider.Holder
        val sendPosition = vm.seatManager?.getSeatOrder(slingData.sendUid) ?: -1
        val receivePosition = vm.seatManager?.getSeatOrder(slingData.receiveUid) ?: -1
        YYLog.info(TAG, "sendPos: $sendPosition, receivePos: $receivePosition")
        val giftId0 = slingData.giftId.toLong()
        val giftUrl0 = slingData.giftUrl
        val activity = this.activity
        val metrics = activity?.let { ScreenHelper.getInstance().getWindowSize(it) }
                ?: ScreenHelper.getInstance().screenSize
        val realGiftCenterWidth = BezierSlingFlyer.giftSize / 2.0
        val w0 = (metrics[0] / 2f - realGiftCenterWidth).toInt()
        // With a 1920 px height and a half size of 50, 1920 / 26 ≈ 73.8 gives h0 = 23. Here
        // centerPoint0 serves only as the fallback for start and end.
        val h0 = (metrics[1] / 26f - realGiftCenterWidth).toInt()
        val centerPoint0 = Point(w0, h0) // 水平居中，垂直位于屏幕高度的1/26处
        val startPoint0 = if (sendPosition == -1) {
            centerPoint0
        } else {
            val point = vm.seatManager?.getSeatPositionByOrder(sendPosition)
            val startPoint = Point(((point?.x ?: 0) - realGiftCenterWidth).toInt(), ((point?.y ?: 0) - realGiftCenterWidth).toInt())
            if (startPoint.x <= 0 || startPoint.y <= 0) {
                centerPoint0
            } else {
                startPoint
            }
        }
        val endPoint0 = if (receivePosition == -1) {
            centerPoint0
        } else {
            val point = vm.seatManager?.getSeatPositionByOrder(receivePosition)
            val endPoint = Point(((point?.x ?: 0) - realGiftCenterWidth).toInt(), ((point?.y ?: 0) - realGiftCenterWidth).toInt())
            if (endPoint.x <= 0 || endPoint.y <= 0) {
                centerPoint0
            } else {
                endPoint
            }
        }

        // Adding the half size here and subtracting it again below makes the control point x the
        // midpoint of start and end, apart from integer rounding. When start equals end, the
        // control point x is start.x.
        val newCenterX = if (startPoint0.x != endPoint0.x || startPoint0.y != endPoint0.y) {
            (startPoint0.x + endPoint0.x) / 2 + realGiftCenterWidth.toInt()
        } else {
            startPoint0.x + realGiftCenterWidth.toInt()
        }

        // For example, start (100, 500), end (700, 500) and a half size of 40 give newCenterX 440.
        // Subtracting 40 leaves a control point x of 400, with y at height/26 minus 40.
        val centerPointNew = Point((newCenterX - realGiftCenterWidth).toInt(),
                                   (metrics[1] / 26f - realGiftCenterWidth).toInt())

        // The Bezier flyer gets the computed control point as its center instead of centerPoint0.
        val entity = SlingEntity(size = BezierSlingFlyer.giftSize,
                                 flyer = BezierSlingFlyer(),
                                 startPoint = startPoint0,
                                 centerPoint = centerPointNew,
                                 endPoint = endPoint0)
        val view = generateImageView(entity, startPoint0)
        slingRoot?.addView(view)
        ImageManager.getInstance().loadImage(context, giftUrl0, {
            view.setImageDrawable(it)
            slingCallBack.invoke(entity, view)
        }, { e: Exception ->
            YYLog.error(TAG, "load $giftUrl0" + " cause exception called : $e")
            slingRoot?.removeView(view)
        })
    }

    /**
     * 以中心礼物的图片生成一个飞向收礼者麦位的子礼物
     */
    private fun genCenterSLing(oldView: ImageView, slingData: SlingData, entity: SlingEntity): Pair<SlingEntity, ImageView> {
        val imageView = ImageView(context)
        // The child is a square 4.5 times entity.size, for example 450 px for a size of 100,
        // centered on screen by the margins below.
        val realGiftCenterWidth = (entity.size * 4.5f).toInt()
        val centerLayoutParams = FrameLayout.LayoutParams(realGiftCenterWidth, realGiftCenterWidth)
        val activity = this.activity
        val metrics = activity?.let { ScreenHelper.getInstance().getWindowSize(it) }
                ?: ScreenHelper.getInstance().screenSize
        // Seat offsets here use LinearSlingFlyer.giftSize, not entity.size.
        val locateSize = LinearSlingFlyer.giftSize / 2.0
        val w = (metrics[0] / 2f - realGiftCenterWidth / 2).toInt()
        val h = (metrics[1] / 2f - realGiftCenterWidth / 2).toInt()
        centerLayoutParams.leftMargin = w
        centerLayoutParams.topMargin = h
        imageView.layoutParams = centerLayoutParams
        imageView.layout(w, h, 0, 0)
        imageView.setImageDrawable(oldView.drawable)
        val vm = LantaRenSeatProvider.Holder
        val receivePosition = vm.seatManager?.getSeatOrder(slingData.receiveUid) ?: -1
        // A receiver with no seat, or one whose shifted point has x or y ≤ 0, ends at the shared
        // entity's center point.
        val endPoint = if (receivePosition == -1) {
            entity.centerPoint
        } else {
            val point = vm.seatManager?.getSeatPositionByOrder(receivePosition)
            val endPoint = Point(((point?.x ?: 0) - locateSize).toInt(), ((point?.y ?: 0) - locateSize).toInt())
            if (endPoint.x <= 0 || endPoint.y <= 0) {
                entity.centerPoint
            } else {
                endPoint
            }
        }
        // The child keeps the shared entity's start and center but has its own end point and a new
        // LinearSlingFlyer.
        val alterEntity = SlingEntity(size = LinearSlingFlyer.giftSize,
                                      flyer = LinearSlingFlyer(),
                                      startPoint = entity.startPoint,
                                      centerPoint = entity.centerPoint,
                                      endPoint = endPoint)
        // This later layout call places the child at the shared view's current x and y, replacing
        // the earlier layout.
        imageView.layout(oldView.x.toInt(), oldView.y.toInt(), 0, 0)
        // The caller starts the flight and removes the child in its listener.
        slingRoot?.addView(imageView)
        return Pair(alterEntity, imageView)
    }


    /**
     * Builds a square view of entity.size, positioned through FrameLayout margins at the start
     * point; the caller adds it to slingRoot.
     */
    private fun generateImageView(entity: SlingEntity, startPoint: Point): ImageView {
        val view = ImageView(context)
        val startFrameLayoutParam = FrameLayout.LayoutParams(entity.size, entity.size)
        startFrameLayoutParam.apply {
            this.leftMargin = startPoint.x
            this.topMargin = startPoint.y
        }
        view.layoutParams = startFrameLayoutParam
        view.layout(startPoint.x, startPoint.y, 0, 0)
        return view
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder connects onReceiveSLingEvent to the event bus; it is created only once and
        // bound again on each onEventBind.
        if (eventBinder == null) eventBinder = SlingEventBinder()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinding keeps the instance for the next onEventBind.
        eventBinder?.unBindEvent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false lets the framework attach the view rather than inflate.
        return inflater.inflate(R.layout.dvr_fragment_gift_sling_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before sling events arrive, or their views are never added.
        slingRoot = view.findViewById(R.id.sling_root)
    }
}
