/*
 * Registers a JoinChecker with Darts that always answers that no join is needed.
 */
package app.plugin

import starlight.welrenix.JoinChecker
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = JoinChecker::class)
class NeedJoinProvider : JoinChecker {
    override fun isNeedJoin(): Boolean = false
}
