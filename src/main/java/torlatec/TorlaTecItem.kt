/*
 * Holds the mutable state of one TorlaTec display slot and turns it into TorlaTecEvent posts on
 * the default EventBus. Callers fill the properties, then call start to announce a new run or
 * onUpdateLowPriorityTimes to announce a new hit count. Both build the event from the fields at
 * call time, so the fields must be set first. setRunningState(true) and onDispose return the slot
 * to its defaults through reset, and setRunningState then also calls TorlaTecManager to traverse
 * again. Every property accessor reports its name through LogInjectManager.info before touching
 * its backing field.
 */
package torlatec

import app.stream.light.TorlaTecEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.TorlaTecManager
import com.yy.mobile.util.log.Logger

class TorlaTecItem {

    /**
     * 流光的默认位置
     */
    private var _pos = 1
    var pos: Int
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getPos")
            return _pos
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setPos", value))
            _pos = value
        }

    /**
     * 用户Id
     */
    private var _uid = 0L
    var uid: Long
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getUid")
            return _uid
        }
        set(value1) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setUid", value1))
            _uid = value1
        }

    /**
     * 流光等级
     */
    private var _level = 0
    var level: Int
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getLevel")
            return _level
        }
        set(value1) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setLevel", value1))
            _level = value1
        }

    /**
     * 流光开始前延迟时间
     */
    private var _delayTime = 0L
    var delayTime: Long
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getDelayTime")
            return _delayTime
        }
        set(value1) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setDelayTime", value1))
            _delayTime = value1
        }

    /**
     * 礼物信息体
     */
    private var _info: StreamBroadInfoBean? = null
    var info: StreamBroadInfoBean?
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getMInfo")
            return _info
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setMInfo", value))
            _info = value
        }

    /**
     * 连击数 默认从1开始
     */
    private var _currentHit = 1
    /**
     * Starts at 1, and reset restores 1 rather than 0, so a fresh run counts its first hit as one.
     */
    var currentHit: Int
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getCurrentHit")
            return _currentHit
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setCurrentHit", value))
            _currentHit = value
        }
    //========================state state=========================//

    /**
     * 当前流光的空闲状态
     */
    private var _idle = true
    var isIdle: Boolean
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getIdle")
            return _idle
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setIdle", value))
            _idle = value
        }

    /**
     * 流光key
     */
    private var _slKey = ""
    /**
     * Starts empty, reset makes it empty again, and toString includes it.
     */
    var slKey: String
        get() {
            LogInjectManager.info("Inject_TorlaTecItem", "getSlKey")
            return _slKey
        }
        set(value) {
            LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("setSlKey", value))
            _slKey = value
        }


    private val tag = "TorlaTecItem"

    /**
     * Returns every field except position and info to its initial value, including idle true and
     * hit count 1. The slot therefore keeps its position across runs, and later events still carry
     * the previous info until a caller replaces it.
     */
    private fun reset() {
        LogInjectManager.info("Inject_TorlaTecItem", "reset")
        _idle = true
        _level = 0
        _uid = 0
        _delayTime = 0
        _currentHit = 1
        _slKey = ""
    }


    override fun toString(): String {
        return "TorlaTecItem(pos=$_pos, uid=$_uid, level=$_level, idle=$_idle, delayTime=$_delayTime, currentHit=$_currentHit, slKey='$_slKey', info=$_info"
    }


    /**
     * 释放资源
     */
    fun onDispose() {
        LogInjectManager.info("Inject_TorlaTecItem", "onDispose")
        reset()
    }

    /**
     * 通知更新低优先级流光的次数
     */
    fun onUpdateLowPriorityTimes() {
        LogInjectManager.info("Inject_TorlaTecItem", "onUpdateLowPriorityTimes")
        // Unlike start, this event carries no delay time. It reports only the current level, info
        // and hit count for this position.
        val event = TorlaTecEvent(_level, _info, _currentHit)
        // 2：更新次数
        event.type = 2
        event.pos = _pos
        EventBus.getDefault().post(event)
    }

    fun setRunningState(running: Boolean) {
        LogInjectManager.info("Inject_TorlaTecItem", *arrayOf<Any?>("runningState", running))
        // Passing false does nothing; only true clears the slot.
        if (!running) {
            return
        }
        // The reset runs first, so the slot is already idle with default values when
        // traverseTorlaTec is called.
        reset()
        TorlaTecManager.getInstance().traverseTorlaTec()
    }

    /**
     * 主动通知流光开始
     */
    fun start() {
        LogInjectManager.info("Inject_TorlaTecItem", "start")
        Logger.debug(tag, "stream light is start")
        val event = TorlaTecEvent(_level, _info, _currentHit)
        // 1：开始
        event.type = 1
        event.pos = _pos
        // Only the start event carries a delay, and it is read from delayTime as it is at this
        // moment.
        event.delayTime = _delayTime
        EventBus.getDefault().post(event)
    }
}
