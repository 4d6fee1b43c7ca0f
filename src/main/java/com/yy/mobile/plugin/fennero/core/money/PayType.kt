package com.yy.mobile.plugin.fennero.core.money

/**
 * 充值支付方式
 */
enum class PayType {
    /** 支付宝 */
    Alipay,

    /** 微信支付 */
    WXPay,

    /** Y币余额 */
    YBPay
}
