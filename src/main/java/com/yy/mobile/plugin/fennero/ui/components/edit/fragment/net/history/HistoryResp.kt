/*
 * Holds a page of history items with its timestamp, more flag and user list. Only history can be
 * set from outside.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class HistoryResp : BaseEntity() {
    var history: List<HistoryItem>? = null
        set(value) {
            field = value
        }

    var timestamp: Long? = null
        private set
    var more: Boolean? = null
        private set
    var userInfos: List<HistoryUserInfo>? = null
        private set
}
