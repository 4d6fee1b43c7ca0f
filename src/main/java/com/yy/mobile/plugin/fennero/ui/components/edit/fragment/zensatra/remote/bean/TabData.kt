/*
 * Wraps the list of RoomDetailTab entries in a BaseEntity, read-only from outside.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
class TabData : BaseEntity() {
    var data: List<RoomDetailTab>? = null
        private set
}
