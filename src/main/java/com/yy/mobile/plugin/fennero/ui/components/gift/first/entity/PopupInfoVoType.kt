package com.yy.mobile.plugin.fennero.ui.components.gift.first.entity

/**
 * 频道内弹窗的类型，[type] 即 [PopupInfoVo.type] 的取值
 */
enum class PopupInfoVoType(val type: String) {
    /** 首充 */
    FirstRecharge("firstRecharge"),

    /** 首充礼包 */
    ZhioFirstChargeBag("zhioFirstChargeBag"),

    /** 低价首充 */
    LowPrice("lowPrice")
}
