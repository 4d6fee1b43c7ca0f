package focusstate

import focusstatus.code.FocusStatusCodes

/**
 * The follow states a user card shows.
 */
object FocusConstants {
    object FocusStatus {
        @JvmStatic
        fun getFocusedStatus(): Int = FocusStatusCodes.FOLLOWED

        @JvmStatic
        fun getUnfocusedStatus(): Int = FocusStatusCodes.UNFOLLOWED
    }
}
