package room

import android.app.Activity

/** Opens a user's card (profile popup) over the given activity. */
interface RoomAction {
    fun openUserCard(activity: Activity, uid: Long)
}
