package focusstatus.code

/**
 * The follow states the follow service answers with (as for rooms: 1 followed, 2 not followed).
 */
object FocusStatusCodes {
    const val FOLLOWED = 1
    const val UNFOLLOWED = 2
}
