/*
 * Registers a fallback MediaEventApi whose notifyEvent discards every event code and data payload.
 */
package app.defaults

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.MediaEventApi

@DartsRegister(dependent = MediaEventApi::class)
class EventNotifierDefault : MediaEventApi {
    override fun notifyEvent(event: Int, data: String?) {
    }
}
