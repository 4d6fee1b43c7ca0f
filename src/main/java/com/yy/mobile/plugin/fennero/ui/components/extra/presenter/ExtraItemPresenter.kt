/*
 * Contract that each extra-area item presenter implements: view and logic setup, data requests,
 * layout from a pendant state and heights, active bar resizing, and callbacks around joining and
 * leaving a channel.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

/**
 * 梦想频道新框架非聊天区的功能Presenter接口。
 *
 * @see AbsExtraItemPresenter
 */
interface ExtraItemPresenter {

    fun initViews()

    fun initLogic()

    fun requestData()

    fun onFetchDataEvent()

    fun layoutSelf(state: PendantState, leftHeight: Int, usedHeight: Int)

    fun onActiveBarSizeChange(isScaledType: Boolean, pendantState: PendantState)

    fun onJoinSameChannelEvent()

    fun onJoinChannelSuccess()

    fun onPreJoinChannelEvent()

    fun onLeaveCurrentChannel()
}
