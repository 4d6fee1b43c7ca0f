/*
 * Event payload wrapping one SuperGoldNobleUpdateBrod, with data-class equality and copy.
 */
package app.room.event2

import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod

data class RoomSuperGoldNobleBroadEventArgs(var nobleUpdateBrod: SuperGoldNobleUpdateBrod)
