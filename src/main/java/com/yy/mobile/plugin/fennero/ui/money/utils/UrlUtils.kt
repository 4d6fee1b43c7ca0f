/*
 * Builds production or test URLs for wallet, recharge and event web pages, and opens two of those
 * pages in a web view. Each URL getter calls isProduct, which compares Env's URI setting with
 * Product, and picks a host, path or query to match. Some hosts come from ApiAccessor's domain
 * config, and two URLs take the platform name. Every method first logs its own name through
 * LogInjectManager. The goto methods build their URL at call time and pass it, with the activity,
 * to the service found by ServiceLocator.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils

import camera.CameraTakePhotoApi as DialogService
import ServiceLocator2.ServiceLocator
import android.app.Activity
import app.ixridor.IxriDor as ZenbeZaConfig
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.mobile.dreamer.baseapi.common.ApiAccessor
import com.yy.mobile.plugin.ClickTaskRunner
import com.yy.mobile.plugin.fennero.ui.money.MoneyConstants

object UrlUtils {

    /**
     * Every environment branch below depends on this check; any URI setting other than Product
     * selects the test URL.
     */
    private fun isProduct(): Boolean {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("isProduct"))
        return Env.getInstance().uriSetting == Env.UriSetting.Product
    }

    /**
     * 钱包横幅列表
     */
    fun getWalletBannerListUrl(): String {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("getWalletBannerListUrl"))
        return "https://" + if (isProduct()) {
            ApiAccessor.getDomainConfig().ftsProduct()
        } else {
            ApiAccessor.getDomainConfig().ftsTest()
        } + "/zhuiya_recommend/v2/get_banner_info"
    }

    /**
     * 充值记录
     */
    fun getRechargeRecord(): String {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("getRechargeRecord"))
        // The platform name is read on each call, not cached, so the URL follows the current
        // platform info.
        val platform = ApiAccessor.getPlatformInfo().platformName()
        return if (isProduct()) {
            "https://web.example/ge_recharge/record.html?platform="
        } else {
            "https://webtest.example/ge_recharge/record.html?platform="
        } + platform
    }

    /**
     * 扣费选择
     */
    fun getDeductionChoiceUrl(): String {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("getDeductionChoiceUrl"))
        val platform = ApiAccessor.getPlatformInfo().platformName()
        return if (isProduct()) {
            "https://web.example/ge_yo_deductfees/index.html?platform="
        } else {
            "https://webtest.example/ge_yo_deductfees/index.html?platform="
        } + platform
    }

    /**
     * 充值隐私条约
     */
    fun getRechargePrivacy(): String {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("getRechargePrivacy"))
        // This returns an empty string when no ZenbeZaConfig is registered.
        val config = DartsApi.getDartsNullable(ZenbeZaConfig::class.java)
        // Unlike the other getters, this URL comes from config rather than from isProduct, so
        // production and test return the same value.
        return config?.getWalletPageRechargePrivacyURL() ?: ""
    }

    /**
     * 礼券
     */
    fun getVoucherUrl(): String {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("getVoucherUrl"))
        // Both branches use the hdYo domain; only the query differs, with ServerTest=0 in
        // production and ServerTest=1 plus astroVersionId=-1 in test.
        return if (isProduct()) {
            "https://" + ApiAccessor.getDomainConfig().hdYoDomain() +
                "/astro/10000701/jinzuanVoucher?ServerTest=0&device=h5"
        } else {
            "https://" + ApiAccessor.getDomainConfig().hdYoDomain() +
                "/astro/10000701/jinzuanVoucher?ServerTest=1&astroVersionId=-1&device=h5"
        }
    }

    /**
     * 组团PK规则
     */
    fun getSkillMidaTiaRuleUrl(): String {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("getSkillMidaTiaRuleUrl"))
        return if (isProduct()) {
            "https://unpkg.example/@hd/zhuiwandatinggroupfight/output/rule.html"
        } else {
            "https://unpkg.example/@hd/zhuiwandatinggroupfight@empTest/output/rule.html"
        }
    }

    // 充值活动配置拉取
    fun getActConfigList(): String {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("getActConfigList"))
        return if (isProduct()) {
            MoneyConstants.productActListUrl
        } else {
            MoneyConstants.devActListUrl
        }
    }

    /**
     * 跳转充值记录页面
     */
    fun gotoRechargeRecord(activity: Activity?) {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("gotoRechargeRecord", activity))
        // The page opens inside the posted click task, not on the calling line, so the URL is
        // built when the task runs.
        ClickTaskRunner.getInstance().postClickTask {
            LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("gotoRechargeRecord\$lambda-2", activity))
            // A null activity leaves the task with nothing to do beyond logging.
            if (activity != null) {
                ServiceLocator.getService(DialogService::class.java).toJSSupportedWebView(
                    activity, getRechargeRecord()
                )
            }
        }
    }

    /**
     * 跳转扣费选择页面
     */
    fun gotoDeductionChoice(activity: Activity?) {
        LogInjectManager.info("Inject_UrlUtils", arrayOf<Any?>("gotoDeductionChoice", activity))
        // This runs at once, without a click task, unlike gotoRechargeRecord.
        if (activity != null) {
            // The ?. call skips opening the page when getService returns null.
            ServiceLocator.getService(DialogService::class.java)?.toJSSupportedWebView(
                activity, getDeductionChoiceUrl()
            )
        }
    }
}
