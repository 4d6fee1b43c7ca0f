/*
 * Holds one uid's punishment state with its remaining seconds and an effect URL; zero or negative
 * seconds make isActive false.
 */
package punishment.state

import com.baidu.yy.mobile.pandora.base.LogInjectManager

data class PunishmentState(val uid: Long, val remainingSeconds: Long, val effectUrl: String) {

    /**
     * 禁言状态：剩余禁言时间 > 0
     * */
    fun isActive(): Boolean {
        LogInjectManager.info("Inject_PunishmentState", "isActive")
        return remainingSeconds > 0L
    }
}
