/*
 * Picks production or test web addresses for the wallet and recharge pages, based on Env's
 * UriSetting. The deduct-fees and record addresses carry the platform name from ApiConfig. The
 * voucher and banner addresses are built from ApiConfig domains. The privacy address comes from
 * IxriDor through DartsApi. The deduct-fees page opens straight away; the record page is first
 * posted to the click task runner. Both open through CameraTakePhotoApi from ServiceLocator, and a
 * null activity opens nothing.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils

import camera.CameraTakePhotoApi

import ServiceLocator2.ServiceLocator

import android.app.Activity

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.ClickTaskRunner as AppContext
import com.yy.mobile.plugin.fennero.ui.money.WalletUrlConfig
import app.ixridor.IxriDor

object RechargeWebUrls {

    /**
     * Any UriSetting other than Product counts as test, so every getter then returns its test
     * address.
     */
    private fun isProductEnv() = Env.getInstance().uriSetting == Env.UriSetting.Product


    fun getNoticeUrl(): String {
        return if (isProductEnv()) WalletUrlConfig.getProductPromotionUrl() else WalletUrlConfig.getTestPromotionUrl()
    }

    /**
     * 扣费说明链接
     */
    fun getDeductFeesUrl(): String {
        val platformName = ApiConfig.getInstance().platformName()
        return if (isProductEnv()) "https://web.company.example/ge_yo_deductfees/index.html?platform=$platformName" else "https://webtest.company.example/ge_yo_deductfees/index.html?platform=$platformName"
    }

    /**
     * 充值隐私权协议
     */
    fun getRechargePrivacyUrl(): String {
        // Empty string when no IxriDor is registered or it has no URL.
        return DartsApi.getDartsNullable(IxriDor::class.java)?.getWalletPageRechargePrivacyURL()
            ?: ""
    }

    /**
     * 充值记录页面的url
     */
    fun getRecordUrl(): String {
        val platformName = ApiConfig.getInstance().platformName()
        return if (isProductEnv()) "https://web.company.example/ge_recharge/record.html?platform=$platformName" else "https://webtest.company.example/ge_recharge/record.html?platform=$platformName"
    }

    fun getRuleUrl(): String {
        return if (isProductEnv()) "https://unpkg.company.example/@hd/zhuiwandatinggroupfight/output/rule.html" else "https://unpkg.company.example/@hd/zhuiwandatinggroupfight@empTest/output/rule.html"
    }

    /**
     * 抵用券页面的url
     */
    fun getVoucherUrl(): String {
        // The two addresses differ only in the query: ServerTest=0 versus 1, and the test one adds
        // astroVersionId=-1.
        return if (isProductEnv()) "https://" + ApiConfig.getDomains().hdYoDomain() + "/astro/10000701/jinzuanVoucher?ServerTest=0&device=h5" else "https://" + ApiConfig.getDomains().hdYoDomain() + "/astro/10000701/jinzuanVoucher?ServerTest=1&astroVersionId=-1&device=h5"
    }

    fun getBannerUrl(): String {
        // Production and test use separate domains from ApiConfig, not one domain with a flag.
        return if (isProductEnv()) "https://" + ApiConfig.getDomains().ftsProduct() + "/zhuiya_recommend/v2/get_banner_info" else "https://" + ApiConfig.getDomains().ftsTest() + "/zhuiya_recommend/v2/get_banner_info"
    }

    fun openDeductFeesPage(activity: Activity?) {
        activity?.let {
            val cameraTakePhotoApi = ServiceLocator.get(CameraTakePhotoApi::class.java)
            // The safe call means nothing opens when ServiceLocator returns no implementation.
            cameraTakePhotoApi?.toJSSupportedWebView(it, getDeductFeesUrl())
        }

    }

    fun openRecordPageOnClick(activity: Activity?) {
        // The page is not opened here; the lambda is handed to postClickTask and opens the page
        // whenever the runner executes it.
        AppContext.getInstance().postClickTask {
            openRecordWebView(activity)
        }
    }

    private fun openRecordWebView(activity: Activity?) {
        activity?.let {
            val cameraTakePhotoApi = ServiceLocator.get(CameraTakePhotoApi::class.java)
            cameraTakePhotoApi.toJSSupportedWebView(it, getRecordUrl())
        }
    }

}
