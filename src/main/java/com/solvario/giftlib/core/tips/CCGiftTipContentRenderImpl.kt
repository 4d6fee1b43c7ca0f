/*
 * Fills the tip bubble for a gift: icon, name, expiry note, price, two description lines, label
 * images, extra item views and a countdown. Text that depends on app state comes from a
 * JalraVikInfoProvider held through a weak reference, so those fields get null text once the
 * provider is collected. render fills every part in one pass and sets each optional view's
 * visibility explicitly, so a reused bubble drops earlier content. appendItemViews and
 * cleanAppendItemView manage a separate container and do not depend on render.
 */
package com.solvario.giftlib.core.tips

import ServiceLocator2.ServiceLocator

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.getEffectDesc
import com.solvario.giftlib.core.bean.getShowDiamond
import com.yy.common.Image.BsUploadResponse
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.solvario.giftlib.core.bean.GiftType
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil.dp
import com.yy.peiwan.util.KtExtentionsUtil.loadImage
import app.ixridor.RoomSwitchConfig
import tv.athena.gift.core.giftapi.bean.GiftInfo

import java.lang.ref.WeakReference

/**
 * 礼物提示气泡内容视图渲染
 */
class CCGiftTipContentRenderImpl(context: Context, private val listener: WeakReference<JalraVikInfoProvider>) : AbsBussTipViewRender(context) {
    private val tag = "CCGiftTipContentRenderImpl"
    /**
     * Inflates the layout into this frame. The view has no parent yet, so rootView is the frame
     * itself and the lookups below search the inflated layout. They rely on this line running
     * first, which property initialisation order ensures.
     */
    private var contentView: View? = View.inflate(context, R.layout.channel_gift_send_popup_tips, this)
    private var giftIconView: ImageView? = rootView.findViewById(R.id.img_gift_icon)
    private var giftNameView: TextView? = rootView.findViewById(R.id.txv_gift_name)
    private var priceView: TextView? = rootView.findViewById(R.id.txv_gift_value)
    private var descView1: TextView? = rootView.findViewById(R.id.txv_gift_desc_1)
    private var descView2: TextView? = rootView.findViewById(R.id.txv_gift_desc_2)
    private var overdueTipView: TextView? = rootView.findViewById(R.id.txv_gift_desc_over_due_tip)
    private var propItemContainer: LinearLayout? = rootView.findViewById(R.id.tag_prop_item_container)
    private var ticketTipView: TextView? = rootView.findViewById(R.id.txv_gift_ticket_tip)
    private var tipBottomLayout: LinearLayout? = rootView.findViewById(R.id.tip_bottom_ll)

    /**
     * 获取价格后缀
     */
    private fun getPriceSuffix(gift: GiftShowInfo<*>): String {
        LogInjectManager.info("Inject_CCGiftTipContentRenderImpl", "getPriceSuffix", gift)
        var suffix = ""
        // Keeps the text of the first desc line up to the first ASCII or full-width opening
        // parenthesis, so "Rose（x10）\nmore" gives "Rose". The result is empty when desc is null or
        // the first line is empty or starts with a parenthesis.
        gift.desc?.let { items ->
            val splitItems: List<String> = items.split("\n")
            if (splitItems.isEmpty()){
                return@let
            }
            val result = Regex("^[^(（]+").find(splitItems[0])

            Logger.debug("getPriceSuffix", "or=${splitItems[0]}, match=${result?.value}")

            result?.let {
                suffix = it.value
            }
        }
        // render shows this result as the gift name.
        return suffix
    }

    private fun setOverDuePackageGiftTip(giftType: String, gift: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_CCGiftTipContentRenderImpl", "setOverDuePackageGiftTip", giftType, gift)
        // Only package gifts can show an expiry note, and only when the provider returns non-empty
        // text. In every other case the view is hidden.
        if (GiftType.PACKAGE.name == giftType) {
            val tips: String? = listener.get()?.getExpiredTips(gift)
            if (!StringUtils2.isEmpty(tips)) {
                overdueTipView?.visibility = View.VISIBLE
                overdueTipView?.text = tips
                return
            }
        }
        overdueTipView?.visibility = View.GONE
    }

    /**
     * render passes the second value of getFenmeNix here, or 0 when the provider is gone.
     */
    private fun setTxvDesc2(gift: GiftShowInfo<*>, giftNum: Int) {
        LogInjectManager.info("Inject_CCGiftTipContentRenderImpl", "setTxvDesc2", gift, giftNum)
        val context = contentView?.context ?: return
        // Effect text and diamond value come only from GiftInfo data. Any other data type passes
        // nulls to the formatter.
        val giftInfo = gift.data as? GiftInfo
        val desc = giftInfo?.getEffectDesc()
        val diamond = giftInfo?.getShowDiamond()
        val spanned = GiftDescFormatter.longPressTipText2(context, gift, desc, diamond, giftNum)
        // This switch hides the line whatever the formatted content is.
        val isHide = ServiceLocator.get(RoomSwitchConfig::class.java).isHideAllChGiftBanner()
        Logger.info(tag, "setTxvDesc2 isHideAllChGiftBanner = $isHide")
        if (StringUtils2.isEmpty(spanned) || isHide) {
            descView2?.visibility = View.GONE
        } else {
            descView2?.text = spanned
            descView2?.visibility = View.VISIBLE
        }
    }

    private fun setTipBottomView(gift: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_CCGiftTipContentRenderImpl", "setTipBottomView", gift)
        val labelImages: List<String>? = gift.labelImages
        // For example, with three label images the layout gets a 50 dp top margin. Each image is
        // 46 x 14 dp, and the first two have a 2 dp gap below.
        val size = labelImages?.size ?: 0
        Logger.debug(tag, "size=$size")
        if (size > 0) {
            // Cleared first so repeated renders do not pile up images.
            tipBottomLayout?.removeAllViews()
            tipBottomLayout?.visibility = View.VISIBLE
            val linearParams = tipBottomLayout?.layoutParams
            // The margin is only adjusted when the layout sits in a RelativeLayout. Other layout
            // params leave it as it is.
            val relativeParams = linearParams as? RelativeLayout.LayoutParams
            relativeParams?.let {
                Logger.debug(tag, "relative.......")
                // One image gets a 56 dp top margin, more than one gets 50 dp.
                it.topMargin = if (size == 1) 56.dp().toInt() else 50.dp().toInt()
                tipBottomLayout?.layoutParams = it
            }
            gift.labelImages?.forEachIndexed(action = { index, item ->
                val imageView = ImageView(context)
                imageView.loadImage(item)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                val alp = LinearLayout.LayoutParams(46.dp().toInt(), 14.dp().toInt())
                if (index < (size - 1)) {
                    alp.bottomMargin = 2.dp().toInt()
                }
                tipBottomLayout?.addView(imageView, alp)
            })
        } else {
            tipBottomLayout?.visibility = View.GONE
        }
    }

    override fun appendItemViews(views: List<View>, itemWidth: Int, itemHeight: Int, itemMargin: Int) {
        LogInjectManager.info("Inject_CCGiftTipContentRenderImpl", "appendItemViews", views, itemWidth, itemHeight, itemMargin)
        // Replaces the container's contents rather than adding to them. Every view, the last
        // included, gets itemMargin below it. Android's addView throws if a view already has a
        // parent.
        propItemContainer?.removeAllViews()
        views.forEach { view ->
            val alp = LinearLayout.LayoutParams(itemWidth, itemHeight)
            alp.bottomMargin = itemMargin
            view.layoutParams = alp
            propItemContainer?.addView(view)
        }
    }

    override fun cleanAppendItemView() {
        LogInjectManager.info("Inject_CCGiftTipContentRenderImpl", "cleanAppendItemView")
        propItemContainer?.removeAllViews()
    }

    override fun render(jalraVik: JalraVik?, giftType: String, gift: GiftShowInfo<*>, num: Int) {
        LogInjectManager.info("Inject_CCGiftTipContentRenderImpl", "render", jalraVik, giftType, gift, num)
        Logger.info(tag, "render called giftType:$giftType , gift:$gift ,num:$num")

        //设置Logo
        val iconUrl = if (!gift.progressProp?.pic.isNullOrEmpty()) {
            gift.progressProp?.pic
        } else if (gift.isSkillCard()) {
            gift.honerIcon
        } else {
            gift.icon
        }
        ImageManager.getInstance().run {
            loadImage(iconUrl, giftIconView, BsUploadResponse.defaultOptions(), R.drawable.live_ic_default_gift)
        }

        //设置礼物名称
        giftNameView?.text = getPriceSuffix(gift)
        //设置过期礼物提示
        setOverDuePackageGiftTip(giftType, gift)
        //设置礼物单价
        priceView?.text = listener.get()?.getPriceDesc(gift)
        //设置礼物描述
        descView1?.text = listener.get()?.getGiftDesc(gift)
        //设置礼物描述2
        val giftLevel = listener.get()?.getFenmeNix(gift, num)
        setTxvDesc2(gift, giftLevel?.second ?: 0)
        //设置礼物描述底部内容
        setTipBottomView(gift)
        //设置剩余时间
        if (gift.countDownTime <= 0 || gift.countDownDesc.isNullOrEmpty()) {
            ticketTipView?.visibility = View.GONE
        } else {
            //需要显示倒计时
            ticketTipView?.visibility = View.VISIBLE
            ticketTipView?.text = gift.countDownDesc
        }
    }

}
