/*
 * Lazily supplies one shared tips provider, creating the default one on the first request.
 */
package com.yy.dreamer.privatechat.api

import com.yy.dreamer.privatechat.DefaultPrivateChatTipsProvider
import com.yy.dreamer.privatechat.core.PrivateChatTipsProvider

object PrivateChatCoreHolder {
    private var privateChatCore: PrivateChatTipsProvider? = null

    /**
     * Every call after the first returns the same stored instance.
     */
    fun getPrivateChatCore(): PrivateChatTipsProvider {
        if (privateChatCore == null) {
            privateChatCore = DefaultPrivateChatTipsProvider()
        }
        return privateChatCore!!
    }
}
