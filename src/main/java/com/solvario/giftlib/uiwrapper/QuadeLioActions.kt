/*
 * Declares panel actions: picking a target uid, setting the send-button text and width, enabling
 * the send button and attaching a bottom container.
 */
package com.solvario.giftlib.uiwrapper

import com.solvario.giftlib.uiwrapper.bottom.GiftPanBottomContainer

/**
 * c6禮物面板特殊邏輯集合
 */
interface QuadeLioActions {

    fun selectTargetUid(targetUid: Long)

    fun setSendButtonText(text: String, width: Int)

    /**
     * 發送按鈕可用邏輯
     */
    fun updateSendBtn(enable: Boolean)

    /**
     * 底部包裝
     */
    fun initBottomWrapper(bottomWrapper: GiftPanBottomContainer?)

}
