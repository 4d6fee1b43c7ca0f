@file:JvmName("DorviTroTokens")

package dorvitro

/**
 * This is a compile-time constant; through JvmName, Java sees it on the DorviTroTokens class.
 */
const val HAND_AVATAR_PLACEHOLDER = "{hand_avatar}"
