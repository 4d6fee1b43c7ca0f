/*
 * Holds mutable glow-stick state. The constructor stores level, info and the current hit count,
 * and it starts multiplier and bonusStep at 1 and lastUpdate at 0. The companion holds two state
 * codes, 1 and 2.
 */
package torlatec

import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean

/**
 * 荧光棒状态数据
 */
class TorlaTecState(
    level: Int,
    info: StreamBroadInfoBean?,
    currentHit: Int
) {
    //荧光棒等级
    var level: Int
    var info: StreamBroadInfoBean?
    //当前连击数
    var currentHit: Int

    //最后一次更新时间
    var lastUpdate: Long

    //奖励倍数
    var multiplier: Int

    //奖励倍数的步长
    var bonusStep: Int


    init {
        this.level = level
        this.info = info
        this.currentHit = currentHit
        this.multiplier = 1
        this.bonusStep = 1
        this.lastUpdate = 0

    }

    companion object {
        //激活状态
        const val STATE_ACTIVE = 1

        //空闲状态
        const val STATE_IDLE = 2

    }
}
