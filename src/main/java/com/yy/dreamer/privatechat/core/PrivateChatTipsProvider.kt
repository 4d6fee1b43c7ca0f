package com.yy.dreamer.privatechat.core

import android.content.res.Resources

import com.yy.mobile.lib.dorviria.R

/**
 * Implementers may override this to replace the default tip. The method may return null.
 */
interface PrivateChatTipsProvider {
    /**
     * Tips text for the private chat, defaults to str_private_chat_msg_tips
     * @param resources in order to get your defined strings
     */
    fun getPrivateChatTips(resources: Resources): CharSequence? =
        resources.getString(R.string.str_private_chat_msg_tips)
}
