package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi as UgcLiveRoomService
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.RedDotType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.auth.LoginChecker
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.yy.core.room.play.UpdateBottomRedDotEvent as ChannelOperationEvent
import app.seat.RoomSeatManager as SeatListService
import ServiceLocator2.ServiceLocator

/**
 * The red dot is shown for an unread UGC game-live item, or for a manager or compere when at least
 * one user is waiting.
 */
class ChannelOperationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    private val context: Context = context

    private val eventHandler = WaitListEventHandler(context, this)

    init {
        buttonImageView.visibility = View.VISIBLE
        buttonImageView.contentDescription = "btn_room_bottom_more"
        buttonImageView.setImageResource(R.drawable.ic_btbar_mic_room_set)
        contentDescription = "des_view_room_bottom_more"
    }

    override fun onButtonClick() {
        Logger.info("ChannelOperationButton", "onClick")
        LoginChecker.checkLogin {
            // Any other context makes the click do nothing.
            if (context is FragmentActivity) {
                var api: IChannelBottomSheetApi =
                    CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                api.showOperationMenuComponent(
                    context as FragmentActivity,
                    (context as FragmentActivity).supportFragmentManager
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        eventHandler.onEventBind()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        eventHandler.onEventUnBind()
    }

    inner class WaitListEventHandler(
        private val context: Context,
        private val operationButton: ChannelOperationButton
    ) : EventCompat {

        private var binder: EventBinder? = null
        private val disposables = CompositeDisposable()

        private fun updateVisibility() {
            // Each lookup falls back to false when the service is not registered.
            val isManager =
                ServiceLocator.get(SeatListService::class.java)?.meIsManager() ?: false
            val isCompere =
                ServiceLocator.get(SeatListService::class.java)?.meIsCompere() ?: false
            val waitingUserList =
                ServiceLocator.get(SeatListService::class.java)?.cacheWaitUserList
            // A missing service or a null list counts as zero waiting users.
            val waitingListSize = waitingUserList?.size ?: 0
            val isObbeVia =
                DartsApi.getDartsNullable<ITemplateManager>(ITemplateManager::class.java)?.isUGC()
                    ?: false
            val ugcGameLiveHasUnread =
                ServiceLocator.get(UgcLiveRoomService::class.java)
                    ?.findHasUnReadByModuleId(RedDotType.UGC_GAME_LIVE.value)
                    ?: false
            Logger.debug(
                "ChannelOperationButton",
                "isObbeVia=$isObbeVia  ugcGameLiveHasUnread=$ugcGameLiveHasUnread"
            )
            // Red dot: unread UGC game live, or a manager/compere with users waiting
            val hasUgcRedDot = isObbeVia && ugcGameLiveHasUnread
            // Shown when the UGC red dot applies, or when a manager or compere has at least one
            // waiting user. Example: a manager with 0 waiting and no UGC unread gets no dot; a
            // plain member with UGC unread gets the dot.
            if ((!isManager && !isCompere && !hasUgcRedDot) || (!hasUgcRedDot && waitingListSize <= 0)) {
                operationButton.hideRedDot()
            } else {
                operationButton.showRedDot()
            }
        }

        @BusEvent
        fun onRedDotChange(event: ChannelOperationEvent) {
            Logger.debug("ChannelOperationButton", "RedDotChangeEvent")
            updateVisibility()
        }

        override fun onEventBind() {
            // The binder is created once and reused across attach and detach cycles.
            if (binder == null) {
                binder = ChannelOperationButtonEventProxy()
            }
            binder?.bindEvent(this);
            Logger.info("ChannelOperationButton", "onEventBind")
            // Refresh once on bind so the dot is right before any event or list change arrives.
            updateVisibility()
            // The source is subscribed on io, but updateVisibility runs on the main thread because
            // it changes views. Without the service no subscription is made, and only bus events
            // refresh the dot.
            ServiceLocator.get(SeatListService::class.java)?.watchSeatWaitListChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    Logger.info("ChannelOperationButton", "watchSeatWaitListChange")
                    updateVisibility()
                }?.let {
                    disposables.add(it)
                }
        }

        override fun onEventUnBind() {
            binder?.unBindEvent()
            Logger.info("ChannelOperationButton", "onEventUnBind")
            // clear disposes the subscription but keeps the container usable, so the next attach
            // can add a new one.
            disposables.clear()
        }

    }

}
