/*
 * Default MediaEventApi that accepts every event code and data string, null included, and drops
 * them without logging.
 */
package flavor.dreamer.stub

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.MediaEventApi as EventNotifier

@DartsRegister(dependent = EventNotifier::class)
internal class DefaultEventNotifier : EventNotifier {

    override fun notifyEvent(event: Int, data: String?){
    }
}
