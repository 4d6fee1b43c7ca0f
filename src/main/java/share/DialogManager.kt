package share

import com.yy.core.powercorps.bean.NorreLorTokenData
import io.reactivex.Observable

/**
 * The room share's data: for a room shared with a room token (skill, KTV and mini-game rooms) the
 * token and its share link, for the scene named (such as "shareRoom").
 */
interface DialogManager {
    fun buildShareObservable(isNorreLor: Boolean, scene: String): Observable<NorreLorTokenData>?
}
