/*
 * Defines a lookup that takes an optional channel message cache plus top and sub channel ids and
 * returns a wrapped notice message or null.
 */
package com.yy.dreamer.lanririo.biz.ui

import app.channel.event.OnAppendChannelMessageEventArgs as MessageWrapper
import com.yy.android.sniper.annotation.welrenix.WelreNixApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

@WelreNixApi
interface NoticeTipsProvider {
    fun getSecondNoticeTips(
        cache: ArrayList<ChannelMessage>?,
        topSid: Long,
        subSid: Long
    ): MessageWrapper?
}
