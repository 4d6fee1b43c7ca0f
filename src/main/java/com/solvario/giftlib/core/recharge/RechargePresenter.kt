/*
 * Presenter for a recharge screen that keeps the room type and the view, and ties event binding
 * and Rx subscriptions to the host's lifecycle calls. onCreate binds events; onDestroy unbinds
 * them and releases both the single disposable and the composite. onResume and the two event hooks
 * only log here.
 */
package com.solvario.giftlib.core.recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.RxUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class RechargePresenter(
    roomBizType: RoomType,
    mView: RechargeView
) : EventCompat {

    val roomBizType: RoomType = roomBizType
        get() {
            LogInjectManager.info("Inject_RechargePresenter", arrayOf<Any>("getRoomBizType"))
            return field
        }

    val mView: RechargeView = mView
        get() {
            LogInjectManager.info("Inject_RechargePresenter", arrayOf<Any>("getMView"))
            return field
        }

    private val logTag = "RechargePresenter"

    private var disposable: Disposable? = null
    private val disposables = CompositeDisposable()


    fun onCreate() {
        LogInjectManager.info("Inject_RechargePresenter", arrayOf<Any>("onCreate"))
        onEventBind()
    }

    fun onDestroy() {
        LogInjectManager.info("Inject_RechargePresenter", arrayOf<Any>("onDestroy"))
        onEventUnBind()
        RxUtils.dispose(disposable)
        // clear disposes the held subscriptions but, unlike dispose, leaves the composite usable,
        // so a later add still works.
        disposables.clear()
    }

    fun onResume() {
        LogInjectManager.info("Inject_RechargePresenter", arrayOf<Any>("onResume"))
    }


    override fun onEventBind() {
        LogInjectManager.info("Inject_RechargePresenter", arrayOf<Any>("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_RechargePresenter", arrayOf<Any>("onEventUnBind"))
    }


}
