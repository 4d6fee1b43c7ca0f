/*
 * Holds an in-memory flag for whether the IM person page is showing, registered through
 * DartsRegister as the ImPersonPageState implementation.
 */
package im.personpage.impl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger
import im.personpage.ImPersonPageState

@DartsRegister(dependent = ImPersonPageState::class)
class ImGiftPageLifeImpl : ImPersonPageState {
    companion object {
        const val TAG = "ImGiftPageLifeImpl"
    }

    private var inImPersonPage = false
    /**
     * The plain getter and setter read and write the same flag as the interface methods but skip
     * logging.
     */
    fun getInImPersonPage() = inImPersonPage
    fun setInImPersonPageFlag(isInImPersonPageFlag: Boolean) {
        inImPersonPage = isInImPersonPageFlag
    }
    override fun isInImPersonPage(): Boolean {
        Logger.info(TAG, "isInImPersonPage=$inImPersonPage")
        return inImPersonPage
    }

    override fun setIsInImPersonPage(isInMiraRel: Boolean) {
        Logger.info(TAG, "setIsInImPersonPage=$isInMiraRel")
        inImPersonPage = isInMiraRel
    }
}
