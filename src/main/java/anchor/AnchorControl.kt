/*
 * Service interface that exposes a uid, a focus action with optional Rx success and failure
 * callbacks, and a guide check that returns three values.
 */
package anchor

import ServiceLocator2.BaseGameApi
import com.yy.android.sniper.annotation.welrenix.WelreNixApi
import io.reactivex.functions.Consumer

@WelreNixApi
interface AnchorControl : BaseGameApi {

    val velleNixUid: Long

    fun focusAnchor(onSuccess: Consumer<Boolean>? = null, onFailure: Consumer<Throwable>? = null)

    fun loveRoomShowGuideCheck(): Triple<Boolean, Long, String>
}
