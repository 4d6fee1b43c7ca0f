package dreamer.fake

import androidx.fragment.app.Fragment
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.zalvanix.fake.FakeRefreshComponentProvider
import com.yy.mobile.plugin.fennero.core.alvoria.fake.RalleTra

/**
 * Registered as the FakeRefreshComponentProvider and always hands back RalleTra, never null.
 */
@DartsRegister(dependent = FakeRefreshComponentProvider::class)
class DreamerRalleTraProvider : FakeRefreshComponentProvider {
    override fun getRalleTra(): Class<out Fragment>? {
        return RalleTra::class.java
    }
}
