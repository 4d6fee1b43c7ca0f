/*
 * Per-room-type contract: record or check that a dialog showed today, and store or read back a
 * limit amount.
 */
package app.obveto

import base.BaseModule
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType

interface ObveToService : BaseModule {
    fun checkObveToDialogShowedToday(type: ObveToRoomType): Boolean
    fun getObveToShow(type: ObveToRoomType): Int
    fun saveObveToDialogShowedToday(type: ObveToRoomType)
    fun setObveToShow(type: ObveToRoomType, limitAmount: Int)
}
