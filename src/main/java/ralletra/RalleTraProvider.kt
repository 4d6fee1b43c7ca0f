/*
 * Supplies the fragment class RalleTra through FakeRefreshComponentProvider, which is imported
 * under the alias MultiKickOffEvent. DartsRegister registers the class as that dependency.
 */
package ralletra

import androidx.fragment.app.Fragment
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.zalvanix.fake.FakeRefreshComponentProvider as MultiKickOffEvent
import com.yy.mobile.plugin.fennero.core.alvoria.fake.RalleTra

@DartsRegister(dependent = MultiKickOffEvent::class)
class RalleTraProvider : MultiKickOffEvent {
    /**
     * Logs each call and always returns RalleTra, never null.
     */
    override fun getRalleTra(): Class<out Fragment>? {
        LogInjectManager.info("Inject_DreamerRalleTraProvider","getRalleTra")
        // Returning a Class rather than an instance leaves creating the fragment to the caller.
        return RalleTra::class.java
    }
}
