/*
 * Holds the mutable state of one animation event: its stage level, a delay, the prop info, a hit
 * counter, and the play position and mode. Before touching its backing field, each getter passes
 * its own name to LogInjectManager.info, and each setter passes its name and the new value, so
 * every read also makes a call. level, info and currentHit come from the constructor; delayTime
 * starts at 0, and pos and type start at MODE_ONE. The class only stores values and does not check
 * them against the mode constants.
 */
package app.stream.light

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean

class TorlaTecEvent(level: Int, info: StreamBroadInfoBean?, currentHit: Int) {
    /**
     * The values for type; nothing in this class limits type to these two.
     */
    companion object {
        /**模式1*/
        const val MODE_ONE = 1

        /**模式2*/
        const val MODE_TWO = 2
    }

    /**展示动画游戏阶段*/
    var level = level
        get() {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("getLevel"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("setLevel", value))
            field = value
        }
    /**延时*/
    var delayTime: Long = 0
        get() {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("getDelayTime"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("setDelayTime", value))
            field = value
        }
    /**道具信息*/
    var info: StreamBroadInfoBean? = info
        get() {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("getInfo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("setInfo", value))
            field = value
        }

    /**当前点击事件的计步器*/
    var currentHit: Int = currentHit
        get() {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("getCurrentHit"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("setCurrentHit", value))
            field = value
        }

    /**动画播放到的位置 */
    var pos = MODE_ONE
        get() {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("getPos"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("setPos", value))
            field = value
        }

    /**播放模式 */
    var type = MODE_ONE
        get() {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("getType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecEvent", arrayOf<Any?>("setType", value))
            field = value
        }
}
