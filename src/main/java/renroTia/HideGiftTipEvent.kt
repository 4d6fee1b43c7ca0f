/*
 * Bus event carrying a type code for hiding a gift tip.
 */
package renroTia

data class HideGiftTipEvent(
    val type:Int
)
