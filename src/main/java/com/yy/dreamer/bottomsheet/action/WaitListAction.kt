/*
 * Menu action that keeps a wait-list badge current. onCreate subscribes to RoomSeatManager's
 * wait-list change stream. Each change recounts cacheWaitUserList into the menu data and pushes
 * that data to the listener set through listenerMenuInfo. onDestroy drops the subscription and the
 * listener, so onCreate must run again before updates resume. A click posts
 * RoomShowSkillWaitListEvent.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import channel.menu.factory.MenuAction
import app.seat.RoomSeatManager
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomShowSkillWaitListEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WaitListAction : DefaultMenuAction() {
    private var subscribed = false
    private var updateListener: ((MenuInfo?) -> Unit)? = null

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // The subscribed flag stops repeated onCreate calls from adding a second subscription
        // until onDestroy resets it.
        if (subscribed) {
            return
        }

        subscribed = true
        ServiceLocator.get(RoomSeatManager::class.java)?.watchSeatWaitListChange()
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                onWaitListChanged(it)
            }?.let {
                disposables.add(it)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscribed = false
        // clear disposes the current subscriptions but keeps the CompositeDisposable usable, so a
        // later onCreate can add to it again.
        disposables.clear()
        updateListener = null
    }

    override fun listenerMenuInfo(adapter: BaseQuickAdapter<MenuAction, *>?, update: ((MenuInfo?) -> Unit)?) {
        updateListener = update
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        context?.let {
            EventBus.getInstance().post(RoomShowSkillWaitListEvent())
        }
        callback.onClickFinished(true)
    }

    /**
     * The Boolean from the stream is ignored, and the count always comes from the cache. Example:
     * 3 waiting users give "3" and 12 give "9+". A count of 0, or no manager, hides the red dot
     * and clears the text.
     */
    private fun onWaitListChanged(it: Boolean) {
        val manager = ServiceLocator.get(RoomSeatManager::class.java)
        val pageData = manager?.cacheWaitUserList
        val size = if (manager != null && pageData != null) pageData.size else 0
        if (size > 0) {
            if (size <= 9) {
                getData()?.tipsTxt = size.toString()
            } else {
                getData()?.tipsTxt = "9+"
            }
        } else {
            getData()?.showRedDot = false
            getData()?.tipsTxt = null
        }
        updateListener?.invoke(getData())
    }
}
