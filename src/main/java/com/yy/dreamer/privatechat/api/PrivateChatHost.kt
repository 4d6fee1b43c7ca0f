/*
 * Operations the private chat module calls on its host: opening dialogs and web views, sending
 * chat requests, and querying channel state.
 */
package com.yy.dreamer.privatechat.api

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

interface PrivateChatHost {

    fun showChannelMsgDialog(act: FragmentActivity, bundle: Bundle)

    fun reqPrivateChat(toUid: Long, topSid: Long, text: String, context: String)

    fun getCurrentTopSid(): Long

    fun isUserInChannel(): Boolean

    fun isChannelTicketMessage(msg: CharSequence): Boolean

    fun toJSSupportedWebView(url: String)
}
