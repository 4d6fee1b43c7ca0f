/*
 * Describes one detail tab by key, name, type, url and Fragment class; only key cannot be set from
 * outside.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

@Keep
class RoomDetailTab {
    var key: String? = null
        private set
    var name: String? = null
    var type: Int? = null
    var url: String? = null
    var clz: Class<out Fragment>? = null
}
