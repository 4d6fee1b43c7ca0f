/*
 * Shows a confirmation dialog for sending a gift in bulk. The dialog shows the gift icon, the gift
 * name, the total price and a tip line with the count and group numbers, and it passes the user's
 * confirm or cancel to a GiftDialogOption. Every show and hide is posted to a main-looper Handler,
 * so requests made on the same thread run in the order they were made, on the UI thread. The
 * instance holds at most one tip dialog in dialogManager. A rules link opens a second, separate
 * dialog that only its own OK button closes.
 */
package com.solvario.gift.buss.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.common.Image.ImageManager
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.image.RecycleImageView
import com.yy.mobile.imageloader.CommonAuthUnicastEventArgs
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.ImageLoader
import com.yy.mobile.util.NumberUtil
import java.math.BigDecimal

@DartsRegister(dependent = GiftNameDialogTip::class)
class AllServerSendGiftDialogTipImpl : GiftNameDialogTip {

    private val logTag = "CCAllServerSendGiftDialogTipImpl"

    /**
     * This is an HTML template: the first %s receives num and the second receives numGroup. The
     * <br> line break only renders because the result is passed through Html.fromHtml.
     */
    private var tipFormat = "本次将一次性扣除账户余额<br>自动帮您送出%s个%s组"

    /**
     * These are numbered rule lines joined with <br> tags. The rule dialog shows them through
     * Html.fromHtml.
     */
    private val ruleText = "1、一键全服是快捷触发语音房全服飞机的功能<br>" +
            "2、该功能根据礼物单价计算出快捷送礼的数量*组数<br>" +
            "3、一旦确认操作，系统会自动扣除快捷送礼固定的单价*数量*组数<br>" +
            "4、确认后不允许中断操作/返还，请谨慎确认<br>" +
            "5、相关解释权归本平台所有"

    /**
     * Every UI step is posted through this handler, so callers on background threads never touch
     * views directly.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Holds the tip dialog that is open now, or null when none is open. Each show replaces it and
     * each hide clears it.
     */
    private var dialogManager: DialogManager? = null

    /**
     * Multiplies two decimal strings exactly and rounds away from zero to a whole number. For
     * example, "1.2345" times "1000" gives 1234.5, which is returned as "1235". An argument that
     * is not a number makes BigDecimal throw a NumberFormatException.
     */
    private fun multiplyMoney(mulStr1: String, mulStr2: String): String {
        var newAmount = BigDecimal(mulStr1)
                .multiply(BigDecimal(mulStr2))
                .setScale(0, BigDecimal.ROUND_UP)
                .toString()
        return newAmount
    }

    /**
     * sumPrice must be a decimal string because it goes into multiplyMoney. num and numGroup fill
     * the tip line, name labels the icon, and option receives the result of the button the user
     * taps.
     */
    override fun onShowDialogTip(
        activity: Activity,
        sumPrice: String,
        name: String,
        num: Int,
        numGroup: Int,
        giftIcon: String,
        option: GiftDialogOption
    ) {
        handler.post {
            Logger.log("ZwAllServerSendGiftDialogTipImpl", "onShowDialogTip")
            // Any dialog left open by an earlier call is closed before a new manager is created,
            // so only one tip exists at a time.
            dialogManager?.dismissDialog()
            dialogManager = DialogManager(activity)
            // The default branch below displays this scaled amount, while the two special mask
            // types display sumPrice itself.
            val newSumPrice = multiplyMoney(sumPrice, "1000")
            val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.cc_all_server_send_gift_dialog_tip, null)
            val llContainer = contentView.findViewById<LinearLayout>(R.id.ll_container)
            val ivTitle = contentView.findViewById<ImageView>(R.id.iv_title)
            val iv_gift_icon = contentView.findViewById<RecycleImageView>(R.id.gift_icon_image)
            // textCoin图标
            val iv_money_icon = contentView.findViewById<ImageView>(R.id.iv_money_icon)
            val tv_gift_icon_name = contentView.findViewById<TextView>(R.id.tv_gift_icon_name)
            val tv_btn_money_unit = contentView.findViewById<TextView>(R.id.tv_btn_money_unit)
            // 右侧规则说明
            val text_right_des = contentView.findViewById<View>(R.id.text_right_des)
            val text_string_des_tip = contentView.findViewById<TextView>(R.id.text_string_des_tip)
            val all_btn_cancel = contentView.findViewById<ImageView>(R.id.all_btn_cancel)
            val all_btn_ok = contentView.findViewById<View>(R.id.all_btn_ok)
            // 金额文字
            val tv_money = contentView.findViewById<TextView>(R.id.tv_money)


            // The background loads asynchronously. If loading fails, the failure is only logged
            // and the container's background is left unchanged.
            ImageManager.instance().loadDrawable(activity, "https://cdn.example/adminweb/zfhkmcrhmyq26q3hp6hjmntpscn2amht.png",
                    {
                        Logger.log(logTag, "onShowDialogTip loadImage success->$it")
                        llContainer.background = it
                    }, {
                Logger.log(logTag, "onShowDialogTip loadImage failed->$it")
            })
            ImageLoader.loadImage(ivTitle, "https://cdn.example/adminweb/znw7knsmpysxxbdapdyz85wkwyyhbdcw.png")
            ImageLoader.loadImage(all_btn_cancel, "https://cdn.example/adminweb/3rsjasbrqj45rebjktp4w5ma3wenh7kw.png")
            CommonAuthUnicastEventArgs.load(iv_gift_icon, giftIcon)
            // Opens the rule dialog on top of this tip without closing the tip.
            text_right_des.setOnClickListener {
                showRuleDialog(activity)
            }
            // hideDialogTip only posts the dismissal, so option.onDialogCancel runs before the
            // dialog actually closes.
            all_btn_cancel.setOnClickListener {
                hideDialogTip()
                option.onDialogCancel()
            }
            tv_gift_icon_name.text = name
            // As with cancel, onDialogOk runs first and the dialog closes when the posted hide
            // executes.
            all_btn_ok.setOnClickListener {
                hideDialogTip()
                option.onDialogOk()
            }
            val appendUnit: String
            // Two mask types show sumPrice unscaled, with their own icon and unit. Every other
            // type shows the value scaled by 1000 and rounded up.
            if (PlatformUtil.maskType() == MaskType.TIEBA || PlatformUtil.maskType() == MaskType.HAOKAN) {
                iv_money_icon.setImageResource(R.drawable.ico_yb)
                tv_money.text = PriceUtils.formatBalanceForDisplayWithSepcifiedFormat(NumberUtil.parseAmount(sumPrice), "0")
                appendUnit = "Y币"
            } else {
                iv_money_icon.setImageResource(R.drawable.cc_gift_all_server_money_icon)
                tv_money.text = PriceUtils.formatAmount(NumberUtil.parseNumber(newSumPrice).toLong(), false)
                appendUnit = "金钻"
            }
            tv_btn_money_unit.text = appendUnit
            // String.format turns the Int arguments into text for the %s slots. For example, num
            // 10 and numGroup 3 put 10 and 3 into the sentence.
            text_string_des_tip.text = Html.fromHtml(String.format(tipFormat, num, numGroup))
            dialogManager?.showCustomDialog(contentView, false) {

            }
        }
    }

    /**
     * The hide is posted like the show, so a hide called right after a show runs after the dialog
     * has appeared. Setting the field to null makes the next show start with a new manager.
     */
    override fun hideDialogTip() {
        handler.post {
            dialogManager?.dismissDialog()
            dialogManager = null
        }
    }

    private fun showRuleDialog(activity: Activity) {
        // This is a local manager, separate from dialogManager, so hideDialogTip does not close
        // the rule dialog.
        val rule_tip_dialogManager = DialogManager(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.cc_all_server_rule_tip, null)
        // 背景
        val llContainer = contentView.findViewById<LinearLayout>(R.id.ll_container_rule)
        // 文字
        val rule_content_text = contentView.findViewById<TextView>(R.id.rule_content_text)
        val rule_btn_ok = contentView.findViewById<TextView>(R.id.all_rule_btn_ok)

        ImageManager.instance().loadDrawable(activity, "https://cdn.example/adminweb/ye8ettsckkacbyjf7hfy54c47xqjccc4.png",
                {
                    Logger.log(logTag, "showRuleDialog loadImage success->$it")
                    llContainer.background = it
                }, {
            Logger.log(logTag, "showRuleDialog loadImage failed->$it")
        })

        // Only this button closes the rule dialog and leaves the tip beneath it open.
        rule_btn_ok.setOnClickListener {
            rule_tip_dialogManager.dismissDialog()
        }
        rule_content_text.text = Html.fromHtml(ruleText)
        rule_tip_dialogManager.showCustomDialog(contentView, false) {

        }
    }
}
