package punishment

import io.reactivex.Observable

/** The dare punishments running in the room: each user's current one, and their changes. */
interface PunishmentApi {

    fun watchStateChange(): Observable<PunishmentChangeEvent>

    /** The user's running punishment, or null. */
    fun getState(uid: Long): PunishmentEffect?
}
