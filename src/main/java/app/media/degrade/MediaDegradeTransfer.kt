/*
 * Registers a FuncDegradeApi implementation in which both the normal and the forced degrade checks
 * always report off.
 */
package app.media.degrade

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsTransfer
import com.yy.mobile.basemedia.basemediadeversityapi.api.FuncDegradeApi

/**
 * [MediaDegradeTransfer] module implementation.
 */
@DartsRegister(dependent = FuncDegradeApi::class)
class MediaDegradeTransfer : FuncDegradeApi, DartsTransfer() {
    override fun funcDegradeOpen(): Boolean {
        return false
    }

    override fun forceFuncDegradeOpen(): Boolean {
        return false
    }
}
