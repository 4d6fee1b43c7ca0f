package noble

import com.solvario.giftlib.core.nobel.model.SuperGodNobleBean
import com.yy.core.profile.bean.NobleConfig
import com.yy.mobile.model.EcologyNobleChannel
import io.reactivex.Observable

/**
 * The host's noble service: the signed-in user's super-god noble state in a noble channel, and the
 * noble level configs, queried from the server only when not yet cached.
 */
interface NobleService {
    fun requestNoble(channel: EcologyNobleChannel): Observable<SuperGodNobleBean>

    fun queryNobleConfigIfNeed(): Observable<List<NobleConfig>>
}
