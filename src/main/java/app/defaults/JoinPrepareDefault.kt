package app.defaults

import com.yy.android.sniper.annotation.sneak.DartsRegister
import joinprepare.JoinPrepareApi

@DartsRegister(dependent = JoinPrepareApi::class)
class JoinPrepareDefault : JoinPrepareApi {
    /**
     * Nothing is prepared before a channel join with this default, as with the join hook's default.
     */
    override fun onPrepareJoinChannel() {
    }
}
