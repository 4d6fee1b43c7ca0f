/*
 * Holds page URLs, each with a production and a test variant, plus intent extra keys for the money
 * screens. The two promotion-config URLs are built from domains read from the ApiAccessor config
 * and kept on the object.
 */
package com.yy.mobile.plugin.fennero.ui.money

import com.yy.mobile.dreamer.baseapi.common.ApiAccessor

/**
 * 记录页面静态变量
 *
 */
object MoneyConstants {
    const val RECHARGE_RECORD_URL = "https://web.example/ge_recharge/record.html"
    const val RECHARGE_RECORD_TEST_URL = "https://webtest.example/ge_recharge/record.html"

    /**
     * 充值結果字段
     */
    const val EXTRA_IS_RECHARGE_SUCCESSFUL = "extra_is_recharge_sucessul"

    const val EXTRA_SEND_DESC = "extra_send_desc"
    const val DEDUCTION_CHOICE_URL = "https://web.example/ge_yo_deductfees/index.html"
    const val DEDUCTION_CHOICE_TEST_URL = "https://webtest.example/ge_yo_deductfees/index.html"

    /**
     * This is evaluated once, when the object is first initialized, so later changes to the
     * configured domain are not picked up. Const members are inlined and do not trigger that
     * initialization.
     */
    private val PRODUCT_ACT_LIST_URL = ApiAccessor.getConfig()
        .hGameDomainProduct().let {
            "https://$it/dating/getDatingLargeAmountChargeSalePromotionConfig.json"
        }

    private val DEV_ACT_LIST_URL = ApiAccessor.getConfig()
        .hGameDomainTest().let {
            "https://$it/dating/getDatingLargeAmountChargeSalePromotionConfig.json"
        }

    val devActListUrl: String
        get() {
            return DEV_ACT_LIST_URL
        }

    /**
     * get Product act_list_url
     *
     * @return act_list_url
     */
    val productActListUrl: String
        get() {
            return PRODUCT_ACT_LIST_URL
        }
}
