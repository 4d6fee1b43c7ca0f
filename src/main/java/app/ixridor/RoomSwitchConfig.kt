/*
 * Switch flags for room features, plus a call that queries all switch statuses.
 */
package app.ixridor

interface RoomSwitchConfig {
    fun isPkPunishOpen(): Boolean

    fun isHideRankNumber(): Boolean

    fun isHideAllChGiftBanner(): Boolean

    fun querySwitchAllStatus()
}
