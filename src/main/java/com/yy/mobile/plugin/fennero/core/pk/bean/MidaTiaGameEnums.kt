package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

/**
 * Each value is the Int code carried in the guest payload. MidaTiaGuestInfo keeps deadStatus,
 * userTag and arMixStatus as raw Ints, so match on value, not ordinal.
 */
@DontProguardClass
@Keep
object MidaTiaGameEnums {

    @DontProguardClass
    @Keep
    enum class Status(val value: Int) {
        STATUS_NONE(0), // 无效
        ACT_ING(1), // 游戏中
        PUNISH_ING(2), // 惩罚中
        END(3) // 结束
    }

    @DontProguardClass
    @Keep
    enum class DeadStatus(val value: Int) {
        DEAD_NONE(0),
        DEAD_WARN(1),
        DEAD_REAL(2)
    }

    /**
     * Uses the same codes as the team field of MidaTiaGuestInfo.
     */
    @DontProguardClass
    @Keep
    enum class WinResult(val value: Int) {
        DRAW(0),
        ORANGE_WIN(1),
        BLUE_WIN(2)
    }

    @DontProguardClass
    @Keep
    enum class UserTag(val value: Int) {
        NONE_TAG(0),
        RC(1),
        CRY(2) // 哭泣
    }

    @DontProguardClass
    @Keep
    enum class ArMixStatus(val value: Int) {
        AR_NONE(0),
        SUPPORT(1), // 支持AR
        NOT_SUPPORT(2) // 不支持AR
    }
}
