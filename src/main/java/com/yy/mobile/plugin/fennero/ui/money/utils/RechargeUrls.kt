/*
 * Builds the URLs of the wallet and recharge pages, choosing a production or test variant by
 * checking the environment's URI setting on each call. Some URLs come from fixed hosts with the
 * platform name appended, others from channel config, host config or a registered host API.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.mobile.dreamer.baseapi.common.CommonApis
import com.yy.mobile.plugin.fennero.ui.money.WalletUrlConfig as ChannelConfig

object RechargeUrls {
    /**
     * A getter, so it is re-read on every access; any setting other than Product selects the test
     * URLs.
     */
    private val isProductEnv: Boolean
        get() = Env.instance().getUriSetting() == Env.UriSetting.Product

    /**
     * 默认页面URL
     */
    fun getDefaultUrl(): String {
        return if (isProductEnv) {
            ChannelConfig.productDefaultUrl()
        } else {
            ChannelConfig.testDefaultUrl()
        }

    }

    /**
     * 扣点项页面URL
     */
    fun getDeductFeesUrl(): String {
        val platform = CommonApis.platform().platformName()
        val host: String = if (isProductEnv) {
            "https://web.example/ge_yo_deductfees/index.html?platform="
        } else {
            "https://webtest.example/ge_yo_deductfees/index.html?platform="
        }
        // The platform name is appended unencoded as the query value, giving
        // "...index.html?platform=" followed by the name.
        return host + platform
    }

    /**
     * 充值隐私政策页面URL
     */

    fun getRechargePrivacyUrl(): String {
        // The only URL here that ignores isProductEnv; it comes entirely from the registered
        // GalraTraHost implementation.
        return DartsApi.getDartsNullable(ChannelHostApi.GalraTraHost::class.java).walletPageRechargePrivacyURL
    }

    /**
     * 充值记录页面URL
     */
    fun getRechargeRecordUrl(): String {
        val platform = CommonApis.platform().platformName()
        val host: String = if (isProductEnv) {
            "https://web.example/ge_recharge/record.html?platform="
        } else {
            "https://webtest.example/ge_recharge/record.html?platform="
        }
        return host + platform
    }

    /**
     * 规则说明页面URL
     */
    fun getRuleUrl(): String {
        return if (isProductEnv) {
            "https://unpkg.example/@hd/zhuiwandatinggroupfight/output/rule.html"
        } else {
            "https://unpkg.example/@hd/zhuiwandatinggroupfight@empTest/output/rule.html"
        }
    }

    fun getBannerInfoUrl(): String {
        val host: String = if (isProductEnv) {
            CommonApis.hostConfig().ftsProduct()
        } else {
            CommonApis.hostConfig().ftsTest()
        }
        // Only the host differs between environments; the scheme and path stay fixed.
        return "https://${host}/zhuiya_recommend/v2/get_banner_info"
    }
}
