/*
 * Holds the display data for one bottom sheet menu entry, built either from explicit fields or
 * from a GameSwitchItem. When a GameSwitchItem is attached it takes precedence: it supplies the
 * id, the red-dot state and the click handling, while the plain fields act as fallbacks.
 */
package com.yy.dreamer.bottomsheet.model

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.yy.core.room.play.PlayEntity
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import com.yy.mobile.util.log.Logger

@Keep
class MenuInfo(    var menuName: String = "",
                   var resId: Int = 0,
                   var showRedDot: Boolean = false,
                   var imageUrl: String = "",
                   var channelLevel: String? = null,
                   var playEntity: PlayEntity? = null,
                   var contentDescription: String? = null,
                   var gameSwitchItem: GameSwitchItem? = null,
                   var tipsTxt: String? = null,
                   var isSwitch: Boolean? = null,

) {

    /**
     * Copies the item's entry name and state description into the name and image fields, leaving
     * the rest at defaults.
     */
    constructor(item: GameSwitchItem) : this(
        menuName = item.getEntryName(),
        imageUrl = item.getStateDesc(),
        gameSwitchItem = item,
    )

    /**
     * Prefers gameSwitchItem's entry id, then playEntity's entity id; 0 when neither is
     * available.
     */
    val entityId: Int
        get() = gameSwitchItem?.info?.entryId
            ?: playEntity?.entity?.id
            ?: 0

    /**
     * Only entries backed by a GameSwitchItem can navigate; others log a warning and return false.
     */
    fun navigate(activity: FragmentActivity): Boolean {
        return if (gameSwitchItem != null) {
            gameSwitchItem?.onClick(activity) == true
        } else {
            Logger.warn("MenuInfo", "not support..")
            false
        }
    }

    /**
     * The item's active red-point state overrides showRedDot, which applies only when no item is
     * set.
     */
    fun showRedPoint(): Boolean {
        return gameSwitchItem?.hasActiveRedPoint() ?: showRedDot
    }

    override fun toString(): String {
        return "MenuInfo(menuName='$menuName'," +
                "resId=$resId," +
                "showRedDot=$showRedDot," +
                "imageUrl='$imageUrl'," +
                "channelLevel=$channelLevel," +
                "playEntity=$playEntity," +
                "contentDescription=$contentDescription," +
                "gameSwitchItem=$gameSwitchItem," +
                "tipsTxt=$tipsTxt," +
                "isSwitch=$isSwitch," +
                ")"
    }
}
