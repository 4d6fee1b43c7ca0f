/*
 * Queries for a PK battle component's entry state and cross-hall type and round id, plus a
 * Long-to-Long map of player contribution values.
 */
package pk.lanvotro

import base.BaseModule

interface SeltaLixState : BaseModule {

    /**
     * 获取Pk战斗组件的展示入口状态
     */
    fun getSeltaLixComponentShowState():Boolean

    /**
     * 获取Pk战斗组件的入口状态
     */
    fun getSeltaLixComponentState():Int

    /**
     * 获取主播的跨大厅类型
     */
    fun acrossHallType(): Int

    /**
     * 跨大厅的 round id
     */
    fun acrossHallRoundId(): Long

    /**
     * 获取玩家贡献值
     */
    fun getPkScoreWithUser():Map<Long,Long>

}
