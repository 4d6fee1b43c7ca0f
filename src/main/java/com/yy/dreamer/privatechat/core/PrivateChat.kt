/*
 * Forwards private chat requests: the dialog is shown through the registered host API, the
 * fragment is built here, and the unread check is delegated to PrivateChatCoreImpl.
 */
package com.yy.dreamer.privatechat.core

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.dreamer.privatechat.biz.ui.ChannelPrivateChatComponent

object PrivateChat {

    fun showPrivateChatComponent(
        act: FragmentActivity,
        manager: FragmentManager,
        bundle: Bundle
    ) {
        // Does nothing when no host API is registered.
        PrivateChatRegistry.hostApi
            ?.showChannelMsgDialog(act, bundle)
    }

    fun getPrivateChatFragment(): Fragment {

        return ChannelPrivateChatComponent()
    }

    fun hasPrivateChatUnRead(): Boolean{
        return PrivateChatCoreImpl.hasPrivateChatUnRead()
    }
}
