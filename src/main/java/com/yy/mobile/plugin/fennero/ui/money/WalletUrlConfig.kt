/*
 * Holds wallet web page addresses as production and test pairs, plus intent extra keys for passing
 * recharge results. It also builds promotion config addresses from ApiConfig domains.
 */
package com.yy.mobile.plugin.fennero.ui.money

import com.yy.mobile.dreamer.baseapi.common.ApiConfig

object WalletUrlConfig {
    const val RECHARGE_RECORD_URL = "https://web.wallet.example/ge_recharge/record.html"
    const val RECHARGE_RECORD_TEST_URL = "https://webtest.wallet.example/ge_recharge/record.html"

    const val EXTRA_IS_RECHARGE_SUCCESSFUL = "extra_is_recharge_sucessul"
    const val EXTRA_SEND_DESC = "extra_send_desc"

    const val DEDUCT_FEES_URL = "https://web.wallet.example/ge_yo_deductfees/index.html"
    const val DEDUCT_FEES_TEST_URL = "https://webtest.wallet.example/ge_yo_deductfees/index.html"

    /**
     * Built once, when WalletUrlConfig first initializes, so later domain changes in ApiConfig are
     * not picked up.
     */
    private val PRODUCT_PROMOTION_URL: String = "https://" + ApiConfig.getInstance().hGameDomainProduct() + "/dating/getDatingLargeAmountChargeSalePromotionConfig.json"
    private val TEST_PROMOTION_URL: String = "https://" + ApiConfig.getInstance().hGameDomainTest() + "/dating/getDatingLargeAmountChargeSalePromotionConfig.json"

    fun getTestPromotionUrl() = TEST_PROMOTION_URL

    fun getProductPromotionUrl() = PRODUCT_PROMOTION_URL
}
