/*
 * Immutable data class holding one target uid, with value-based equality.
 */
package im.components.gift

data class WelriVexGiftBtnClickEventArgs(
    val targetUid: Long
)
