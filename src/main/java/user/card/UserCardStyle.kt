/*
 * Maps an integer style type to one of two singleton styles. Every read of type and every parse
 * call is logged.
 */
package user.card

import com.baidu.yy.mobile.pandora.base.LogInjectManager

sealed class UserCardStyle(type: Int) {

    val type: Int = type
        get() {
            LogInjectManager.info(
                "Inject_UserCardStyle",
                arrayOf<Any?>("getType")
            )
            return field
        }

    object DefaultStyle :
        UserCardStyle(0)

    object AltStyle :
        UserCardStyle(1)

    companion object {
        fun parse(type: Int): UserCardStyle {
            LogInjectManager.info(
                "Inject_UserCardStyle\$Companion",
                arrayOf<Any?>("parse", type)
            )
            // Only 1 gives AltStyle; 0, 2 or -1 all fall back to DefaultStyle.
            return when(type) {
                1 -> AltStyle
                else -> DefaultStyle
            }
        }
    }
}
