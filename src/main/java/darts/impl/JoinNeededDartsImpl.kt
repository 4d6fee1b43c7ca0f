/*
 * Supplies the JoinPolicyApi implementation registered through DartsRegister, which always answers
 * that no join is needed.
 */
package darts.impl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import flavor.dreamer.api.JoinPolicyApi

@DartsRegister(dependent = JoinPolicyApi::class)
public class JoinNeededDartsImpl : JoinPolicyApi {
    override fun isNeedJoin(): Boolean {
        return false
    }
}
