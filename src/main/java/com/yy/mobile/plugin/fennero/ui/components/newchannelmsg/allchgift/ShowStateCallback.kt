/*
 * Listener that AllChGiftBannerMarqueeHelper notifies with the current banner show state.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift

interface ShowStateCallback {
    fun onShowState(isShow: Boolean)
}
