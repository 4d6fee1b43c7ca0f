/*
 * Holds the state of one display slot for a gift broadcast and announces its phases as
 * TorlaTecState events on the default EventBus: start posts step 1 with the slot position as
 * multiplier and the delay as lastUpdate, and sendEnd posts step 2. handleState(true) returns the
 * slot to idle and then has the holder re-scan its items.
 */
package app.torlatec

import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.TorlaTecHolder
import com.yy.mobile.util.log.Logger
import torlatec.TorlaTecState

internal class TorlaTecItem {

    var pos: Int = 1
    var uid: Long = 0
    var level: Int = 0
    var idle: Boolean = true
    var delayTime: Long = 0
    var currentHit: Int = 1
    var slKey: String = ""
    var info: StreamBroadInfoBean? = null
    private var tag: String = "TorlaTecItem"

    override fun toString(): String {
        return "TorlaTecItem(pos=$pos, uid=$uid, level=$level, idle=$idle, delayTime=$delayTime, currentHit=$currentHit, slKey='$slKey', info=$info"
    }


    /**
     * Returns the slot to idle but keeps pos and info, so a later sendEnd still carries the
     * previous broadcast bean.
     */
    private fun resetFields() {
        idle = true
        level = 0
        uid = 0
        delayTime = 0
        currentHit = 1
        slKey = ""
    }

    fun reset() {
        resetFields()
    }

    fun sendEnd() {
        val state = TorlaTecState(level, info, currentHit)
        state.bonusStep = 2
        state.multiplier = pos
        EventBus.getDefault().post(state)
    }

    /**
     * Fields are reset before traverseTorlaTec runs, so the traversal already sees this item as
     * idle.
     */
    fun handleState(state: Boolean) {
        if (state) {
            resetFields()
            TorlaTecHolder.getInstance().traverseTorlaTec()
        }
    }

    fun start() {
        Logger.info(tag, "stream light is start")
        val state = TorlaTecState(level, info, currentHit)
        state.bonusStep = 1
        state.multiplier = pos
        state.lastUpdate = delayTime

        EventBus.getDefault().post(state)
    }

}
