/*
 * A bottom-bar seat button. After a login check, a click opens the seat wait list if the user is
 * already queued, and otherwise asks RoomSeatManager to seat the user at the first empty index.
 * While attached, once the BaseRoom plugin is launched it subscribes to wait-list and seat-list
 * change streams, and each emission refreshes the label. Detaching cancels the coroutine scope and
 * clears those subscriptions. RoomSeatManager is fetched from ServiceLocator at every use, so an
 * absent service reads as "not in seat, not queued" and seat actions do nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import androidx.fragment.app.FragmentManager

import app.seat.RoomSeatManager

import ServiceLocator2.ServiceLocator

import helper.ActivityHelper

import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.auth.LoginChecker
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.PluginLauncher
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class ChannelUpSeatButton @JvmOverloads constructor(
    private val context: Context, private val fragmentManager: FragmentManager, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr), EventCompat {

    private val tag = "ChannelUpSeatButton"
    private val disposables = CompositeDisposable()
    /**
     * The scope is handed to selfUpToSeat. It is cancelled on detach and replaced on re-attach,
     * which is why it is a var.
     */
    private var job: CoroutineScope = MainScope()

    init {
        buttonImageView.visibility = View.VISIBLE
        buttonImageView.setImageResource(R.drawable.icon_private_chat_bg)
    }

    override fun onButtonClick() {
        LoginChecker.checkLoginFrom({
            // `== true` maps a null service or result to false. selfInSeat is only logged and does
            // not affect which branch runs.
            var selfInSeat = ServiceLocator.getForList(RoomSeatManager::class.java)?.meInSeat() == true
            var meInSeatWaitList = ServiceLocator.getForList(RoomSeatManager::class.java)?.meInSeatWaitList() == true
            Logger.info(tag, "meInSeat: $selfInSeat, meInSeatWaitList: $meInSeatWaitList")
            if (meInSeatWaitList) {
                ActivityHelper.resolveActivity(context)?.let {
                    ServiceLocator.getForList(RoomSeatManager::class.java)?.openWaitListComponent(it)
                }
            } else {
                // May be null when there is no service or no empty seat, and it is passed to
                // selfUpToSeat unchanged.
                val seatIndex = ServiceLocator.getForList(RoomSeatManager::class.java)?.getFirstEmptySeatIndexOrNull()
                ServiceLocator.getForList(RoomSeatManager::class.java)?.selfUpToSeat(job, seatIndex)
            }
        }, "")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.info(tag, "onAttachedToWindow")

        // A scope cancelled by an earlier detach stays inactive, so a fresh MainScope is created
        // to give later clicks a live scope again.
        if (!job.isActive) {
            job = MainScope()
        }

        PluginLauncher.launch(DreamerPlugin.BaseRoom) {
            // The plugin callback can arrive after the view has detached. Subscribing then would
            // add disposables that no later onDetachedFromWindow would clear.
            if (!this@ChannelUpSeatButton.isAttachedToWindow) {
                return@launch
            }

            // Streams are subscribed on the IO scheduler and observed on the main thread. Each
            // Disposable goes into the composite, whose clear() on detach disposes it while
            // keeping the composite usable for the next attach.
            ServiceLocator.getForList(RoomSeatManager::class.java)?.watchSeatWaitListChange()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
                Logger.info(tag, "watchSeatWaitListChange")
                updateState()
            }?.let {
                disposables.add(it)
            }
            ServiceLocator.getForList(RoomSeatManager::class.java)?.watchSeatListInfoChange()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
                Logger.info(tag, "watchSeatListInfoChange")
                updateState()
            }?.let {
                disposables.add(it)
            }
        }

        // Sets the label right away instead of waiting for the first stream emission.
        updateState()
        onEventBind()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.info(tag, "onDetachedFromWindow")
        onEventUnBind()
        job.cancel()
        disposables.clear()
    }

    override fun onEventBind() {
        Logger.debug(tag, "onEventBind")
    }

    override fun onEventUnBind() {
        Logger.debug(tag, "onEventUnBind")
    }

    private fun updateState() {
        // Calls from other threads re-post themselves to the main thread and return, so the views
        // are touched only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.runOnMainThread {
                updateState()
            }
            return
        }
        Logger.info(tag, "updateState")
        var selfInSeat = ServiceLocator.getForList(RoomSeatManager::class.java)?.meInSeat() == true
        val meInSeatWaitList = ServiceLocator.getForList(RoomSeatManager::class.java)?.meInSeatWaitList() == true
        Logger.info(tag, "meInSeat: $selfInSeat, meInSeatWaitList: $meInSeatWaitList")
        this.buttonTextView.visibility = View.VISIBLE
        if (meInSeatWaitList) {
            // Finds the current user by comparing each uid, parsed as Long, with the login uid. A
            // null service or list gives 0. A user not in the list gives -1, so waitNum becomes 0.
            val index = ServiceLocator.getForList(RoomSeatManager::class.java)?.cacheWaitUserList?.indexOfFirst { it.uid.toLongOrNull() == LoginHelper.getUid() } ?: 0
            // Position in the wait list, counted from 1
            val waitNum = index + 1
            // Example: index 2 shows "3", index 8 shows "9", and index 9 gives waitNum 10, which
            // shows "9+".
            if (waitNum >= 10) {
                this.buttonTextView?.text = "9+"
            } else {
                this.buttonTextView?.text = waitNum.toString()
            }

        } else {
            this.buttonTextView?.text = "上座"
        }
    }
}
