/*
 * Layer keys treated as avatar slots, which get the default avatar when empty.
 */
package channelmsg.effect

/**
 *
 * Description : 常量声明
 */
const val AVATAR_KEY = "mp4_ext_user_avatar"

const val AVATAR_KEY_COMPERE = "mp4_ext_compere_avatar"

const val AVATAR_KEY_RECV = "mp4_ext_recv_avatar"
