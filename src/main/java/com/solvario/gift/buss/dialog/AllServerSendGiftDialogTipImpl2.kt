/*
 * Shows a confirmation dialog before a one-shot bulk gift send. It fills a layout with the gift
 * icon and an HTML cost summary, and routes the cancel and confirm buttons to the caller's
 * GiftDialogOption. All view work is posted to the main looper, so any thread may call in. The
 * dialogManager field holds only the current confirmation dialog. The rules dialog opened from the
 * description text is separate and not tracked.
 */
package com.solvario.gift.buss.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.widget.TextView
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.image.RecycleImageView
import com.yy.mobile.imageloader.CommonAuthUnicastEventArgs
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager

@DartsRegister(dependent = GiftCountDialogTip::class)
class AllServerSendGiftDialogTipImpl2 : GiftCountDialogTip {
    private var dialogManager: DialogManager? = null
    /**
     * Posting through this handler keeps show and hide in call order on the main thread, so a hide
     * issued right after a show runs once the dialog exists.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    private var tipFormat =
        "本次将一次性扣除价值 <font color='#FF4217'>%s</font> Y币的账户余额，确认扣除，系统将自动帮您送出" +
                "%s个%s组"

    private val ruleContent = "1、一键全服是由星河社区推出 <font color='#FF4217'>快捷触发全服飞机</font>的功能<br>" +
            "2、根据礼物单价计算出快捷送礼的数量*组数，默认为5钻的礼物流光<br>" +
            "3、一旦确认操作，不允许中断操作/返还，请谨慎使用<br>" +
            "4、系统会自动扣除快捷送礼固定的单价*数量*组数<br>" +
            "5、玩法所有解释权归星河社区所有"


    override fun onShowDialogTip(
        activity: Activity,
        sumPrice: String,
        num: Int,
        numGroup: Int,
        giftIcon: String,
        option: GiftDialogOption
    ) {
        mainHandler.post {
            Logger.info("ZwAllServerSendGiftDialogTipImpl", "onShowDialogTip")
            // Closes the dialog from an earlier call before the field is replaced; otherwise the
            // old one would stay on screen with nothing left to dismiss it.
            dialogManager?.dismissDialog()
            dialogManager = DialogManager(activity)
            val container = LayoutInflater.from(activity)
                .inflate(R.layout.zw_all_server_send_gift_dialog_tip, null)

            val giftIconImage = container.findViewById<RecycleImageView>(R.id.gift_icon_image)
            val textRightDes = container.findViewById<TextView>(R.id.text_right_des)
            val textStringDesTip = container.findViewById<TextView>(R.id.text_string_des_tip)
            val allBtnCancel = container.findViewById<TextView>(R.id.all_btn_cancel)
            val allBtnOk = container.findViewById<TextView>(R.id.all_btn_ok)


            CommonAuthUnicastEventArgs.loadAvatar(giftIconImage, giftIcon)

            textRightDes.setOnClickListener {
                showRuleDialog(activity)
            }

            // Both buttons go through hideDialogTip, which only posts the dismissal, so the option
            // callback runs before the dialog actually closes.
            allBtnCancel.setOnClickListener {
                hideDialogTip()
                option.onDialogCancel()
            }

            allBtnOk.setOnClickListener {
                hideDialogTip()
                option.onDialogOk()
            }


            // The three slots are filled in order, for example sumPrice "120", num 5, numGroup 3
            // puts 120 in the colored span and 5 and 3 in the last two; %s accepts the Ints.
            val tipStr = String.format(tipFormat, sumPrice, num, numGroup)

            textStringDesTip.text = Html.fromHtml(tipStr)

            dialogManager?.showCustomDialog(container, false){
                // nothing to do on dismiss
            }
        }
    }

    override fun hideDialogTip() {
        mainHandler.post {
            dialogManager?.dismissDialog()
            dialogManager = null
        }
    }



    private fun showRuleDialog(activity: Activity) {
        // This manager is local and never stored, so hideDialogTip cannot close it; only its own
        // OK button does.
        val ruleDialog = DialogManager(activity)
        val container = LayoutInflater.from(activity)
            .inflate(R.layout.zw_all_server_rule_tip, null)
        val ruleContentText = container.findViewById<TextView>(R.id.rule_content_text)
        val allRuleBtnOk = container.findViewById<TextView>(R.id.all_rule_btn_ok)

        allRuleBtnOk.setOnClickListener {
            ruleDialog.dismissDialog()
        }

        ruleContentText.text = Html.fromHtml(ruleContent)
        ruleDialog.showCustomDialog(container, false) {
            // nothing to do on dismiss
        }
    }


}
