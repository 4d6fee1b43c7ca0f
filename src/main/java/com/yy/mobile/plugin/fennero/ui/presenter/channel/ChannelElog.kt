package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.mobile.util.log.Logger

/** The channel pages' error log: a message and its detail under the page's tag. */
object ChannelElog {
    fun e(tag: String, msg: String, detail: String) {
        Logger.error(tag, "$msg: $detail")
    }
}
