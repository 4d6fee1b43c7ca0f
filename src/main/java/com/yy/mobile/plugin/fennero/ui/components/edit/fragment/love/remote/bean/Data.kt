/*
 * Holds the fields of one remote record. Every property starts as an empty string, false or zero,
 * and none can be set from outside the class.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

@Keep
class Data {

    @Keep
    val name: String = ""

    @Keep
    val url: String = ""

    @Keep
    var bgUrl: Boolean=false
        /**
         * The private setters let other code read these values but not change them.
         */
        private set

    @Keep
    var fans: Long = 0
        private set

    @Keep
    var asid: Long = 0
        private set

    @Keep
    var popular: Long = 0
        private set

    @Keep
    var isRoomMgr: Boolean = false
        private set

    @Keep
    var rank: Long = 0
        private set

    @Keep
    var propsWallCount: Long = 0
        private set

    @Keep
    var propsWallTotal: Long = 0
        private set
}
