/*
 * Declares a per-uid state lookup that may return null, plus an Observable of change events.
 */
package punishment.state

import io.reactivex.Observable

interface PunishmentStateProvider {
    /**
     * 获取禁言状态
     * */
    fun getState(uid: Long): PunishmentState?
    /**
     * 禁言状态变更监听
     * */
    fun watchStateChange(): Observable<PunishmentStateChangeEvent>
}
