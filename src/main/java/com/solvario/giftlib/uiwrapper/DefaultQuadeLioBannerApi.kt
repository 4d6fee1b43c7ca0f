/*
 * Shows a tip banner strip for the gift panel, held in a FrameLayout that getView creates and that
 * every later step fills or empties. Gift selection calls showBanner, which picks one of two
 * paths: a fixed tip with combo counts for a single hard-coded gift id, or a common banner built
 * from the gift's bannerInfo. Each path clears the container before adding its view, so it holds
 * at most one banner. Tapping a common banner adds query parameters to its URL and opens either an
 * in-app window or an ARouter route. When the panel is opened from the user info card, the module
 * hides itself and ignores selections.
 */
package com.solvario.giftlib.uiwrapper

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.gift.lifecycle.QuadeLioLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.solvario.giftlib.core.bean.GiftBannerInfo
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.common.Image.ImageManager
import com.yy.common.util.AppContextHolder
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.WinUtils
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.sdkwrapper.login.LoginSdk as VideoPlayStatusEvent
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.DeviceUtils
import org.jetbrains.anko.sdk19.coroutines.onClick
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

open class DefaultQuadeLioBannerApi : QuadeLioLifecycle() {

    companion object {
        const val logTag = "DefaultQuadeLioExtTipComApi"
    }

    /**
     * Stays null until getView gets a non-null context, so showBanner must come after getView;
     * every other use goes through a safe call.
     */
    var container: FrameLayout? = null

    /**
     * Clears the banner as well, so a detached module keeps no old tip view.
     */
    override fun detach() {
        super.detach()
        hideBanner()
    }

    override fun getName(): ModuleName = ModuleName.Ext_Banner

    /**
     * A null context returns null and leaves any earlier container in place.
     */
    override fun getView(activity: Context?): View? {
        Logger.debug(logTag, "getExtTipContainer")
        activity?.let {
            container = FrameLayout(it)
            return container
        }
        return null
    }

    /**
     * Runs on every panel show, so the visibility follows the current source each time.
     */
    override fun onQuadeLioShowBeforeModuleDiff() {
        super.onQuadeLioShowBeforeModuleDiff()
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            hideSelf()
        } else {
            showSelf()
        }
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        Logger.debug(logTag, "onSelectedGift")
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            return
        }
        showBanner(info)
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            return
        }

        // Hides the module only when the new tab has no selected gift; otherwise the current
        // banner stays until the next selection.
        if (QuadeLioEngine.getCurSelectedGiftInfo(tabEnum) == null) {
            hideSelf()
        }
    }

    private fun initData(parentView: View, banner: GiftBannerInfo) {
        Logger.debug(logTag, "banner:$banner")
        val containerView = parentView.findViewById<View>(R.id.dw_gift_banner_tip_container)
        val bgImg = parentView.findViewById<ImageView>(R.id.dw_gift_banner_tip_bg)
        // A tap on a banner with a null or empty url does nothing.
        containerView.onClick {
            if (banner.url.isNullOrEmpty()) {
                return@onClick
            }
            val url = banner.url?.let { appendUrlParams(it) }
            val winType = banner.winType
            // These three window types open through WinUtils, using the ratio from extra or 1 when
            // it is missing; any other winType, including null, goes to ARouter below.
            if (winType == WinType.Full.type || winType == WinType.Center.type || winType == WinType.HalfBottom.type) {
                val radio = banner.extra?.winRadio?.toFloat() ?: 1f
                Logger.debug(logTag, "onClick called -> banner.winType:${banner.winType}, url:${banner.url}, radio:$radio")
                WinUtils.showWin(url, winType, radio, 0.3f)
            } else {
                // The route is built from the URL with its parameters added and opened from the
                // current activity.
                ARouter.getInstance().build(Uri.parse(url))?.navigation(YYActivityManager.getCurrentActivity())
                Logger.debug(logTag,"default -> target Url : ${banner.url}")
            }
        }
        // The background loads only when the inherited activity is non-null and bannerBg is not
        // empty.
        activity?.let {
            if (!TextUtils.isEmpty(banner.bannerBg)) {
                Logger.info(logTag, "banner.bannerBg :" + banner.bannerBg)
                // 8dp corner radius in px
                val radius = (8f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
                ImageManager.displayImage(banner.bannerBg, bgImg, -1, -1, radius)
            }
        }

        // Types other than IMAGE and TEXT bind no content, but the background and click handler
        // above are already set.
        when (banner.type) {
            BannerType.IMAGE.type -> {
                val content = parentView.findViewById<ImageView>(R.id.dw_gift_banner_tip_img_content)
                activity?.let {
                    if (!TextUtils.isEmpty(banner.bannerContent)) {
                        Logger.info(logTag, "banner.bannerContent :" + banner.bannerContent)
                        Glide.with(it).load(banner.bannerContent).into(content)
                    }
                }
            }
            BannerType.TEXT.type ->{
                parentView.findViewById<TextView>(R.id.dw_gift_banner_tip_txt_content).text = banner.bannerContent
            }
        }
    }

    /**
     * Does nothing when container is null; otherwise it empties the container and takes it out of
     * layout.
     */
    private fun hideBanner() {
        container?.run {
            removeAllViews()
            visibility = View.GONE
        }
    }

    fun showBanner(giftInfo: GiftShowInfo<*>) {
        Logger.debug(logTag, "onResult propId: ${giftInfo.id}")
        if (null == container) {
            Logger.debug(logTag, "null == container return!!")
            return
        }
        // This gift id always takes the special tip, whether or not it has bannerInfo.
        if (giftInfo.id == 20276L) {
            Logger.warn(logTag, "时空恋人")
            addSpecialBanner(giftInfo)
            return
        }

        val bannerInfo = giftInfo.bannerInfo
        // A gift with no bannerInfo clears any banner left from the previous selection.
        if (null == bannerInfo) {
            Logger.warn(logTag, "null == bannerInfo return!!")
            hideBanner()
            return
        }
        addCommonBanner(bannerInfo)
    }

    private fun addSpecialBanner(giftInfo: GiftShowInfo<*>) {
        container?.run {
            removeAllViews()
            visibility = View.VISIBLE
        }
        // Inflated with no parent, so the layout params are set by hand below.
        val loveTipView = LayoutInflater.from(container?.context).inflate(R.layout.cydemex_quadelio_timespace_lover_tip, null, false)
        val fontView = loveTipView.findViewById<TextView>(R.id.cydemex_quadelio_time_space_lover_font)
        try {
            val numberList = giftInfo.numberList
            // Uses the first entry whose comboCnt is above 1; if there is none, the text keeps the
            // layout's default.
            val giftNumber = numberList?.firstOrNull { it.comboCnt > 1 }
            if (giftNumber != null) {
                val comboCnt = giftNumber.comboCnt
                val number = giftNumber.number.toInt()
                val tipTemplate = AppContextHolder.getInstance().appContext.getString(R.string.cydemex_gift_panel_time_space_lover_tip)
                // The template gets the number first and comboCnt second; if the format or toInt
                // throws, the error is logged and the tip is still added.
                val tickString = String.format(tipTemplate, number, comboCnt)
                fontView.text = Html.fromHtml(tickString)
            }
        } catch (e: Exception) {
            Logger.error("DefaultQuadeLioExtTipComApi", "onResult $e")
        }
        // 36dp height and 6dp margins in px
        val tipHeight = (36f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        val tipMargin = (6f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        val tipLayoutIntance = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tipHeight).apply {
            topMargin = tipMargin
            bottomMargin = tipMargin
            leftMargin = tipMargin
            rightMargin = tipMargin
        }
        loveTipView.layoutParams = tipLayoutIntance
        container?.addView(loveTipView)
    }

    private fun addCommonBanner(bannerInfo: GiftBannerInfo) {
        container?.run {
            removeAllViews()
            visibility = View.VISIBLE
        }
        // initData binds the data and click handler before the view is attached.
        val bannerTipView = LayoutInflater.from(container?.context).inflate(R.layout.channel_gift_panel_top_banner, null, false)
        initData(bannerTipView, bannerInfo)
        // 36dp height and 6dp margins in px
        val tipHeight = (36f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        val tipMargin = (6f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        val tipLayoutIntance = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tipHeight).apply {
            topMargin = tipMargin
            bottomMargin = tipMargin
            leftMargin = tipMargin
            rightMargin = tipMargin
        }
        bannerTipView.layoutParams = tipLayoutIntance
        container?.addView(bannerTipView)
    }

    override fun onDestroy() {
        Logger.debug(logTag, "onDestroy")
        // Clears the banner so no tip view outlives the module.
        hideBanner()
    }

    /**
     * 拼接公共参数到 URL
     * @param url 需要处理的 URL
     * @return 拼接后的 URL
     */
    private fun appendUrlParams(url: String): String {
        Logger.debug(logTag, "appendUrlParams called with url : $url")
        // With no provider registered, sid and ssid are sent as "0".
        val provider = ServiceLocator.get(ChannelInfoProvider::class.java)
        val uriBuilder = Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("sid", (provider?.currentTopSid ?: 0L).toString())
            .appendQueryParameter("ssid", (provider?.currentSubSid ?: 0L).toString())
            .appendQueryParameter("platform", ApiConfig.getInstance().platformName())
            .appendQueryParameter("deviceId", DeviceUtils.getDeviceId())
        // Taken before the ticket is added, so this string never holds it.
        val urlWithoutTicket = uriBuilder.build().toString()

        // The ticket goes only to the app's own page hosts, never to another host a banner names.
        val config = ApiConfig.getInstance()
        // These hosts are compared exactly with the host of the incoming url, with no subdomain
        // matching.
        val pageHosts = listOf(config.webDomain(), config.webTestDomain(), config.hdActivityProduct(),
            config.hdActivityTest(), config.hdYoDomain(), config.hdYoTestDomain())
        // For example, a URL on one of these hosts from a logged-in user gets sid, ssid, platform,
        // deviceId and ticket; any other host gets only the first four.
        if (LoginHelper.isLogin() && Uri.parse(url).host in pageHosts) {
            val webToken = VideoPlayStatusEvent.getInstance().getWebToken()
            uriBuilder.appendQueryParameter("ticket", webToken)
        }

        // Built again from the same builder, so it holds the ticket when one was added.
        val targetUrl = uriBuilder.build().toString()
        Logger.debug(logTag, "appendUrlParams called return targetUrl : $urlWithoutTicket")

        return targetUrl
    }
}
