/*
 * Shows a bottom-bar microphone button for a channel room and decides what a tap does, based on
 * the user's speaking power, mic state and seat position. A tap first passes a login check. It
 * then either toggles the mic through the controller factory or, without power, shows a toast,
 * opens the wait-list panel or asks for a seat. updateState redraws the icon or text and is
 * triggered by attach, the mic-state bus event, onUpdatePowerBy and two seat streams from
 * RoomSeatManager. Attach builds the coroutine scope, tracker, subscriptions and event binding,
 * and detach tears them down, so those two callbacks bound their lifetime.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import ServiceLocator2.ServiceLocator
import audio.AudioDeviceApi
import micevent.MicStateEvent
import app.seat.RoomSeatManager
import helper.ActivityHelper
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.channel.MobileChannelInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.PluginLauncher
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.media.MicControllerFactory
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.defaultRequest
import com.yy.mobile.plugin.fennero.core.media.loveRequest
import com.yy.mobile.plugin.fennero.core.media.pcZensaTraRequest
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.MicPermissionTrackerImpl as BrimeRaTracker
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import user.ChannelInfoProvider

/**
 * The view is its own click target, the PowerStateObserver handed to the tracker, and the target
 * bound to the event bus in onEventBind.
 */
class ChannelSeatMicButtonUGC @JvmOverloads constructor(
    context: Context,
    private val fragmentManager: FragmentManager
) : FrameLayout(context), PowerStateObserver, EventCompat {

    /**
     * Both views are looked up once in init after inflation; every later write goes through ?., so
     * a missing view is skipped rather than throwing.
     */
    private var seatMicText: TextView?
    private var seatMicIcon: ImageView?
    private var eventBinder: EventBinder? = null
    /**
     * Holds the two seat-stream subscriptions; it is cleared, not disposed, on detach, so it can
     * accept new ones on the next attach.
     */
    private val disposables = CompositeDisposable()
    private val tag = "ChannelSeatMicButtonUGC"

    /**
     * Built with this view as its observer; its hasPower() picks the branch in both the click
     * handler and updateState.
     */
    private val tracker = BrimeRaTracker(this)

    /**
     * A var because a cancelled MainScope cannot be reused: detach cancels it and the next attach
     * replaces it.
     */
    private var scope = MainScope()

    init {
        LayoutInflater.from(context).inflate(R.layout.channel_layout_bottom_seat_mic_ugc, this, true)
        seatMicText = findViewById(R.id.tv_text_seat_mic)
        seatMicIcon = findViewById(R.id.iv_ic_seat_mic)

        // All click logic runs inside the callback given to checkLogin, so nothing here happens
        // for a user who fails that check.
        setOnClickListener {
            Logger.info(tag, "setOnClickListener")

            com.yy.core.auth.LoginChecker.checkLogin({
                val hasPower = tracker.hasPower()
                Logger.info(tag, "hasPower: $hasPower")

                // With power, a tap toggles according to the audio device's current state, not the
                // drawn icon.
                if (hasPower) {
                    if (isOpenMic()) {
                        closeMic()
                    } else {
                        openMic()
                    }
                } else {
                    // 空权限状态
                    val meInSeat = ServiceLocator.get(RoomSeatManager::class.java)?.meInSeat() == true
                    val meInSeatWaitList = ServiceLocator.get(RoomSeatManager::class.java)?.meInSeatWaitList() == true
                    Logger.info(tag, "meInSeat: $meInSeat, meInSeatWaitList: $meInSeatWaitList")
                    // Seated without power: the toast depends on the channel's speak mode; any
                    // other mode, or a null one, does nothing.
                    if (meInSeat) {
                        //在座椅上
                        val speakModal = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentMobileChannelInfo()?.speakModal
                        when(speakModal) {
                            MobileChannelInfo.SpeakModal.Chair -> {
                                ToastUtil.show("当前不可语音发言，仅频道管理者可发言")
                            }

                            MobileChannelInfo.SpeakModal.Free -> {
                                ToastUtil.show("当前已被管理员禁言，无法发言")
                            }

                            MobileChannelInfo.SpeakModal.MicQueue -> {
                                // In mic-queue mode, missing channel info counts as no mic control
                                // and falls through to the muted toast.
                                val isMicContrlTag =
                                    ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()?.isControlMic
                                        ?: false
                                if (isMicContrlTag) {
                                    ToastUtil.show("管理员控麦中，暂时不可以开麦发言")
                                } else {
                                    ToastUtil.show("当前已被管理员禁言，无法发言")
                                }
                            }

                            else -> {}
                        }
                    } else if (meInSeatWaitList) {
                        //在排麦列表
                        val activity = ActivityHelper.ActivityResolver.resolve(context)
                        // When no Activity can be resolved from the context, the tap does nothing.
                        if (activity != null) {
                            ServiceLocator.get(RoomSeatManager::class.java)?.openWaitListComponent(activity)
                        }
                    } else {
                        //不在座椅，没在排麦列表，只有一种情况，普通用户
                        val firstEmplySeatIndex =
                            ServiceLocator.get(RoomSeatManager::class.java)?.getFirstEmptySeatIndexOrNull()
                        // Neither seated nor queued: requests the first empty seat, passing null
                        // if the manager reports none, and hands over this view's scope.
                        ServiceLocator.get(RoomSeatManager::class.java)?.selfUpToSeat(scope, firstEmplySeatIndex)
                    }
                }
            },     "")
        }
    }

    /**
     * Closes the mic through a fresh controller, then toasts and redraws at once instead of
     * waiting for the mic-state event; if the factory is absent, the toast and redraw still
     * happen.
     */
    private fun closeMic() {
        Logger.info(tag,"closeMic click")
        Logger.info(tag,"#音频态#点击关麦")
        ServiceLocator.get(MicControllerFactory::class.java)?.create()?.let {
            it.closeMic()
        }
        ToastUtil.show("已关麦")
        updateState()
    }

    /**
     * A missing AudioDeviceApi reads as closed, so both the click toggle and the icon treat that
     * case as mic off.
     */
    private fun isOpenMic(): Boolean {
        val isOpenMic = ServiceLocator.get<AudioDeviceApi>(AudioDeviceApi::class.java)
            ?.isOpenMic == true
        Logger.info(tag, "isOpenMic=$isOpenMic")
        return isOpenMic
    }

    /**
     * The request is built and sent inside the view's scope, so a detach before it runs cancels
     * it; the icon is not redrawn here and changes only when a later event or power update calls
     * updateState.
     */
    private fun openMic() {
        Logger.info(tag,"openMic click")
        Logger.info(tag,"#音频态#点击开麦")
        scope.launch {
            val request = (context as Activity).openMicRequest()
            ServiceLocator.get(MicControllerFactory::class.java)?.create()?.openMic(request)
        }
    }

    /**
     * Picks the request by room template, checked in order: love room first, then three room kinds
     * that share the pcZensaTra request, then the default; a missing template manager falls to the
     * default.
     */
    private fun Activity.openMicRequest(): OpenMicRequest {
        return when {
            ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() ?: false -> {

                OpenMicRequest.loveRequest(this)
            }
            ServiceLocator.get(ITemplateManager::class.java)?.isZensaTra() == true -> {
                OpenMicRequest.pcZensaTraRequest(this)
            }
            ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom() == true ->  {
                OpenMicRequest.pcZensaTraRequest(this)
            }
            ServiceLocator.get(ITemplateManager::class.java)?.isMiniGameRoom() == true ->  {
                OpenMicRequest.pcZensaTraRequest(this)
            }

            // 其余所有频道
            else -> {
                OpenMicRequest.defaultRequest(this)
            }
        }
    }

    /**
     * Redraws the button; called off the main looper, it reposts itself through YYTaskExecutor and
     * returns, so the view writes below run only on the main looper.
     */
    private fun updateState() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.post {
                updateState()
            }
            return
        }
        Logger.info(tag, "updateState")
        val hasPower = tracker.hasPower()
        Logger.info(tag, "hasPower: $hasPower")
        // 根据信息判断
        if (hasPower) {
            // 有权限
            seatMicIcon?.visibility = View.VISIBLE
            seatMicText?.visibility = View.GONE
            seatMicIcon?.setImageResource(
                if (isOpenMic()) {
                    R.drawable.ic_btbar_mic_open
                } else {
                    R.drawable.ic_btbar_mic_close
                }
            )
        } else {
            // 没有权限
            val meInSeat = ServiceLocator.get(RoomSeatManager::class.java)?.meInSeat() == true
            val meInSeatWaitList = ServiceLocator.get(RoomSeatManager::class.java)?.meInSeatWaitList() == true
            Logger.info(tag, "meInSeat: $meInSeat, meInSeatWaitList: $meInSeatWaitList")
            // Seated without power shows the loss-permission icon instead of text.
            if (meInSeat) {
                // 在座椅
                seatMicIcon?.visibility = View.VISIBLE
                seatMicText?.visibility = View.GONE
                seatMicIcon?.setImageResource(R.drawable.ico_btbar_mic_loss_permission)
            } else {
                // 不在座椅
                seatMicIcon?.visibility = View.GONE
                seatMicText?.visibility = View.VISIBLE
                // Queued users see their position, the index in cacheWaitUserList plus one: index
                // 0 shows 1, index 8 shows 9, and index 9 gives 10, which shows 9+. A null manager
                // or list gives 0 + 1 = 1. Users who are not queued see the take-seat text.
                seatMicText?.text = if (meInSeatWaitList) {
                    val size = (ServiceLocator.get(RoomSeatManager::class.java)?.cacheWaitUserList?.indexOfFirst {
                        it.uid.toLongOrNull() == LoginHelper.getLoginUid()
                    } ?: 0) + 1
                    if (size >= 10) {
                        "9+"
                    } else {
                        size.toString()
                    }
                } else {
                    "上座"
                }
            }
        }
    }

    /**
     * Bus handler registered through eventBinder; the event's state is only logged, and
     * updateState reads the mic state from the device itself.
     */
    @BusEvent(scheduler = 2)
     fun onMicStateInfoEvent(args: MicStateEvent) {
         Logger.info(tag, "onMicStateInfoEvent isOpen=${args.state == 1}")
         updateState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.info(tag, "onAttachedToWindow")
        // Recreates the scope, since a previous detach cancelled it.
        if (!scope.isActive) {
            scope = MainScope()
        }
        tracker.onCreate()

        // Seat subscriptions wait for the BaseRoom plugin to launch. The callback returns early if
        // the view was detached in the meantime, so no subscriptions are added after detach. Both
        // streams are subscribed on io and observed on main, and each emission redraws.
        PluginLauncher.launch(DreamerPlugin.BaseRoom, onResult = {
            if (!this.isAttachedToWindow) return@launch
            //订阅排麦信息状态变化回调
            ServiceLocator.get(RoomSeatManager::class.java)?.watchSeatWaitListChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe{
                    Logger.info(tag, "watchSeatWaitListChange")
                    updateState()
                }?.let { disposables.add(it) }
            //订阅麦位信息状态变化回调
            ServiceLocator.get(RoomSeatManager::class.java)?.watchSeatListInfoChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe{
                    Logger.info(tag, "watchSeatListInfoChange")
                    updateState()
                }?.let { disposables.add(it) }
        })
        // Draws once right away, so the button shows a state before the plugin callback or any
        // seat stream emits.
        updateState()
        onEventBind()
    }

    /**
     * Reverses attach: unbinds the bus, stops the tracker, cancels scope work such as a pending
     * open-mic, and drops the seat subscriptions.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.info(tag, "onDetachedFromWindow")
        onEventUnBind()
        tracker.onDestroy()
        scope.cancel()
        disposables.clear()
    }

    /**
     * The binder is created once and reused across attaches; only the bind call repeats.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ChannelSeatMicButtonUgcEventProxy()
        }
        eventBinder?.bindEvent(this)
        Logger.debug(tag, "onEventBind")
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        Logger.debug(tag, "onEventUnBind")
    }

    /**
     * Power changes reported to this observer redraw the button.
     */
    override fun onUpdatePowerBy(element: PowerStateItem) {
        Logger.info(tag, "onUpdatePowerBy: $element")
        updateState()
    }

}
