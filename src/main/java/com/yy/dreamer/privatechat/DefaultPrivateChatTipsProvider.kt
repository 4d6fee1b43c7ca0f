/*
 * Provides private chat tips by delegating to the interface's default implementation and adds no
 * behavior of its own.
 */
package com.yy.dreamer.privatechat

import android.content.res.Resources
import com.yy.dreamer.privatechat.core.PrivateChatTipsProvider

class DefaultPrivateChatTipsProvider : PrivateChatTipsProvider {
    override fun getPrivateChatTips(resources: Resources): CharSequence? {
        return super.getPrivateChatTips(resources)
    }
}
