/*
 * Tracks whether the current user's own seat in a chat room is banned, as a state item built with
 * canSpeak = false. updateIsMeBan reads the template manager and room seat manager and finds the
 * seat whose uid matches the logged-in uid. It stores that seat's ban flag and closes the mic when
 * it is set. onRestart runs this once and then subscribes to seat list changes, which rerun it on
 * the main thread and call notifyPowerStateChanged. onStop clears the flag, drops the
 * subscriptions and resets the guard, so the next onRestart subscribes again.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.util.log.MLog
import com.yy.android.sniper.api.darts.DartsApi
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class LantaRenSeatBanState @JvmOverloads constructor(
        parent: PowerStateItem? = null
) : PowerStateItem(parent, canSpeak = false) {

    companion object {
        private const val TAG = "LantaRenSeatBanState"
        private const val DESCRIPTION = "语音房用户座位禁言状态"
    }

    /**
     * isDetermined returns this directly, so a banned seat makes the state determined.
     */
    private var isMeBan: Boolean = false

    private val disposables = CompositeDisposable()
    /**
     * Keeps repeated onRestart calls without an onStop between them from stacking duplicate seat
     * list subscriptions.
     */
    private val subscribed = AtomicBoolean(false)

    private fun updateIsMeBan() {
        val tempTemplateManager = DartsApi.getDartsNullable(
                ITemplateManager::class.java
        )
        // A missing template manager counts as not a chat room and sets the flag to false.
        if (tempTemplateManager?.isChatRoom() == true) {
            val tempRoomSeatManager =
                    DartsApi.getDartsNullable(app.seat.RoomSeatManager::class.java)
            // In a chat room where the user is not seated, or the seat manager is missing, isMeBan
            // keeps whatever value it already had.
            if (tempRoomSeatManager?.meInSeat() == true) {
                val seats = tempRoomSeatManager.cacheSeatListInfo.map { it.value }
                val meSeat =
                        seats.firstOrNull { seatUser: SeatUser -> seatUser.uid == LoginHelper.getUid() }
                // If no seat matches the uid, the flag becomes false.
                isMeBan = meSeat?.ban ?: false
                MLog.info(
                        TAG,
                        "updateIsMeBan is chat room, mIsMeBan = $isMeBan"
                )
            }
        } else {
            isMeBan = false
            MLog.info(TAG, "updateIsMeBan not chat room, mIsMeBan = false")
        }

        // Runs on every update, but only closes the mic while isMeBan is true.
        closeMicIfNeeded()
    }

    private fun closeMicIfNeeded() {
        // 麦上座位被禁言了则闭麦
        if (isMeBan) {
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.closeSyriRel()
        }
    }

    private fun watchMeIsBan() {
        // Only the first call after construction or after onStop wins the compare-and-set.
        if (this.subscribed.compareAndSet(false, true)) {
            // If the seat manager is unavailable, subscribed stays true with no subscription until
            // onStop resets it.
            DartsApi.getDartsNullable(app.seat.RoomSeatManager::class.java)?.apply {
                this.watchSeatListInfoChange()
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe {
                            MLog.info(
                                    TAG,
                                    "watchSeatListInfoChange"
                            )
                            updateIsMeBan()
                            notifyPowerStateChanged()
                        }?.apply {
                            disposables.add(this)
                        }
            }
        }
    }

    override fun getDescription(): String {
        return DESCRIPTION
    }

    override fun isDetermined(): Boolean {
        MLog.info(TAG, "isDetermined called, mIsMeBan=$isMeBan")
        return isMeBan
    }

    override fun onRestart() {
        MLog.info(TAG, "onRestart called")
        updateIsMeBan()
        watchMeIsBan()
    }

    override fun onStop() {
        MLog.info(TAG, "onStop called")
        isMeBan = false
        // clear disposes the current subscriptions but leaves the CompositeDisposable usable for
        // the next onRestart, which dispose would not.
        disposables.clear()
        subscribed.set(false)
    }
}
