package locationapi

import io.reactivex.Observable

/** The host's location service: where another user is, as the text shown on the user card (empty when unknown). */
interface TargetLocationApi {
    fun queryTargetLocation(uid: Long): Observable<String>
}
