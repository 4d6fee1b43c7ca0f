/*
 * Declares a single check that reports whether a join is needed.
 */
package starlight.welrenix

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface JoinChecker {

    fun isNeedJoin(): Boolean
}
