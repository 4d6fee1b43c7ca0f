/*
 * Keeps whether the private chat page is open in one in-memory boolean that starts false, and is
 * annotated with DartsRegister naming ImPersonPageState as dependent. Two accessor pairs read and
 * write that same field. The interface overrides log through both LogInjectManager and MLog, while
 * getImPersonPage and setImPersonPage log only through LogInjectManager.
 */
package app.mirarel.life

import app.mirarel.ImPersonPageState
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.MLog

@DartsRegister(dependent = ImPersonPageState::class)
class GiftPageLifeImpl : ImPersonPageState {

    companion object{
        const val TAG = "ImGiftPageLifeImpl"
    }

    /**
     * 当前是否在私聊页面
     */
    private var imPersonPage: Boolean = false

    /**
     * Returns the same field as isInImPersonPage, so both getters always agree.
     */
    fun getImPersonPage(): Boolean {
        LogInjectManager.info("Inject_ImGiftPageLifeImpl", arrayOf<Any?>("getMIsMiraRel"))
        return imPersonPage
    }

    /**
     * 设置当前是否在私聊聊天页
     */
    fun setImPersonPage(imPersonPage: Boolean) {
        LogInjectManager.info("Inject_ImGiftPageLifeImpl", arrayOf<Any?>("setMIsMiraRel", imPersonPage))
        this.imPersonPage = imPersonPage
    }

    override fun isInImPersonPage(): Boolean {
        LogInjectManager.info("Inject_ImGiftPageLifeImpl", arrayOf<Any?>("isInImPersonPage"))
        MLog.info(TAG, "isInImPersonPage=$imPersonPage")
        return imPersonPage
    }

    /**
     * 设置当前是否在私聊聊天页
     */
    override fun setIsInImPersonPage(isInMiraRel: Boolean) {
        // Writes the field that getImPersonPage also reads, so the two setters replace each
        // other's value.
        LogInjectManager.info("Inject_ImGiftPageLifeImpl", arrayOf<Any?>("setIsInImPersonPage", isInMiraRel))
        MLog.info(TAG, "setIsInImPersonPage=$isInMiraRel")
        imPersonPage = isInMiraRel
    }

}
