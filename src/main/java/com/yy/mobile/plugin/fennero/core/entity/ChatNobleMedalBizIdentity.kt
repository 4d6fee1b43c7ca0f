package com.yy.mobile.plugin.fennero.core.entity

/**
 * 公屏贵族勋章按哪个业务的贵族体系展示：Jy 交友，Zz 语音房，Dt 基础房（PC）
 */
enum class ChatNobleMedalBizIdentity {
    NONE,
    Jy,
    Zz,
    Dt
}
