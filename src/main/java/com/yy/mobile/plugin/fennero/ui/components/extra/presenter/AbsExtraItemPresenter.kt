/*
 * Base class for the item presenters of the non-chat area: it extends DisposableManager and
 * implements ExtraItemPresenter, giving the channel and lifecycle callbacks default bodies that
 * only log through LogInjectManager. Because the class is abstract and does not implement
 * initViews, requestData, layoutSelf or onActiveBarSizeChange, every concrete subclass must supply
 * those four.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.presenter.DisposableManager

/**
 * 梦想频道新框架非聊天区的功能Presenter父类。
 *
 * @see ActiveExtraPresenter
 */
abstract class AbsExtraItemPresenter : DisposableManager(), ExtraItemPresenter {
    override fun initLogic() {
        LogInjectManager.info("Inject_AbsExtraItemPresenter", arrayOf<Any?>("initLogic"))
    }

    override fun onFetchDataEvent() {
        LogInjectManager.info("Inject_AbsExtraItemPresenter", arrayOf<Any?>("onFetchDataEvent"))
    }

    override fun onJoinSameChannelEvent() {
        LogInjectManager.info("Inject_AbsExtraItemPresenter", arrayOf<Any?>("onJoinSameChannelEvent"))
    }

    override fun onJoinChannelSuccess() {
        LogInjectManager.info("Inject_AbsExtraItemPresenter", arrayOf<Any?>("onJoinChannelSuccess"))
    }

    override fun onPreJoinChannelEvent() {
        LogInjectManager.info("Inject_AbsExtraItemPresenter", arrayOf<Any?>("onPreJoinChannelEvent"))
    }

    /**
     * Not part of ExtraItemPresenter, so it is reached only through this class type; the default
     * only logs and subclasses may override it.
     */
    open fun onStart() {
        LogInjectManager.info("Inject_AbsExtraItemPresenter", arrayOf<Any?>("onStart"))
    }

    /**
     * Callback when leave current channel.
     */
    override fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_AbsExtraItemPresenter", arrayOf<Any?>("onLeaveCurrentChannel"))
    }
}
