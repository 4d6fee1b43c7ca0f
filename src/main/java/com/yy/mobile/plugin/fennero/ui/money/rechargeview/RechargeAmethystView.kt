/*
 * Configures a recharge view for one currency. It gives the base view its preset amounts, limits,
 * pay accounts and pay ways, and turns server products into labels. In dialog mode, attaching to
 * the window asks the presenter for big-recharge activity info. A successful result that is inside
 * its activity time is cached, rebuilds the pay ways with Alipay and WeChat tags, and drives the
 * tip text. Account results set the balance text and the Y币 amount, then rebuild the pay ways.
 * Detaching hides the tip and drops the cached result, so each attach starts clean.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.channelui.ChannelUiR
import com.yy.common.util.AppContextHolder
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.FontUtil
import recharge.AmethystPayLabel
import recharge.PayItem
import recharge.PayLabel
import recharge.PayTypeSelection
import com.yy.mobile.util.StringUtils2

class RechargeAmethystView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): BaseRechargeView(context, attrs, defStyleAttr){

    companion object {
        const val TAG = "RechargeAmethystView"
    }

    private var bigRechargeTipsView: TextView? = null
    private var activityInfoResult: GetBigRechargeActivityInfoResult? = null

    init {
        // Index 0 of the styleable gives the dialog flag, false when unset; recycle returns the
        // TypedArray once it has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RechargeAmethystView)
        setDialog(ta.getBoolean(0, false))
        ta.recycle()
        Logger.info(TAG, "Open RechargeAmethystView")
    }

    /**
     * 显示|隐藏友情提示 如果需要显示则显示对应的文本内容
     */
    private fun showOrHideBigRechargeTips() {
        // Until an in-time result is cached, this returns early and the tip keeps whatever
        // visibility it had.
        val result = activityInfoResult ?: return

        /*大额具体以支付宝、微信支付为准*/
        if ((getPresenter()?.mCurrentPayType == PayType.WXPay || getPresenter()?.mCurrentPayType == PayType.Alipay)
                && !StringUtils2.isEmpty(result.data!!.tipText)) {
            bigRechargeTipsView?.visibility = View.VISIBLE
            bigRechargeTipsView?.text = result.data!!.tipText

            // A missing server colour falls back to a fixed colour string, so parseColor always
            // gets a value.
            val tipColorStr =
                if (!StringUtils2.isEmpty(result.data!!.tipColor)) {
                    result.data!!.tipColor
                } else {
                    "#FF9022"
                }
            bigRechargeTipsView?.setTextColor(ColorUtil.parseColor(tipColorStr))
        } else {
            bigRechargeTipsView?.visibility = View.GONE
        }
    }

    /**
     * 微信支付标签
     */
    private fun getWxTagIcon(): String {
        // Returns an empty tag when nothing is cached, such as before the response arrives or
        // after detach.
        return activityInfoResult?.data?.wxTag?:""
    }

    /**
     * 支付宝支付标签
     */
    private fun getZfbTagIcon(): String {
        return activityInfoResult?.data?.zfbTag?:""
    }

    /**
     * Each product becomes a label keyed by its srcAmount with the product attached, and one label
     * built with true is appended last, so 3 products give 4 labels.
     */
    override fun convertToPayLabel(list: List<ChargeCurrencyInfo>): MutableList<PayLabel> {
        val labels = arrayListOf<PayLabel>()
        for (chargeInfo in list) {
            val label = AmethystPayLabel(chargeInfo.srcAmount)
            label.productInfo = chargeInfo
            labels.add(label)
        }

        labels.add(AmethystPayLabel(true))

        return labels
    }

    override fun getCurrencyType(): Int {
        return 1
    }

    override fun getCurrencyTypeIconId(): Int {
        return R.drawable.ico_amethyst
    }

    override fun getPayAccountList(): MutableList<PayTypeSelection> {
        return mutableListOf(
                PayTypeSelection(0, "通用账户"),
                PayTypeSelection(1, "家族账户")
        )
    }

    /**
     * These are the fixed presets; the trailing true label matches the one that convertToPayLabel
     * appends.
     */
    override fun getPayAmountList(): MutableList<PayLabel> {
        return mutableListOf(
                AmethystPayLabel(10.0),
                AmethystPayLabel(52.0),
                AmethystPayLabel(99.0),
                AmethystPayLabel(1314.0),
                AmethystPayLabel(50000.0),
                AmethystPayLabel(true)
        )
    }

    override fun getPayInputDecimalLength(): Int {
        return 0
    }

    override fun getPayLimitMax(): Int {
        return 200000
    }

    override fun getPayLimitMin(): Double {
        return 1.0
    }

    /**
     * The Y币 item captures getYBAmount() at build time and the tags come from the cached result,
     * so the list must be rebuilt through updatePayWay after either one changes.
     */
    override fun getPayWayList(): MutableList<PayItem> {
        return mutableListOf(
                PayItem(PayType.Alipay, R.drawable.ico_pay_alipay, "支付宝", false, 0.0, getZfbTagIcon()),
                PayItem(PayType.WXPay, R.drawable.ico_pay_wechat, "微信", false, 0.0, getWxTagIcon()),
                PayItem(PayType.YBPay, R.drawable.ico_yb, "Y币", true, getYBAmount())
        )
    }

    override fun getRechargeTipLayoutId(): Int {
        return R.layout.layout_recharge_tips_amethyst
    }

    override fun getRechargeTitle(): String {
        return  AppContextHolder.getInstance().appContext.getString(R.string.str_purple_diamond_recharge)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bigRechargeTipsView = findViewById(R.id.tv_big_recharge_tips)
        if (isDialog()) {
            // Only dialog mode requests activity info, so a non-dialog view never shows the tip.
            getPresenter()?.getBigRechargeActInfo()
        }
    }

    override fun onBigRechargeActivityInfoResult(result: GetBigRechargeActivityInfoResult) {
        super.onBigRechargeActivityInfoResult(result)
        // Failed results, non-dialog views and results outside the activity time leave the cache
        // and the tip untouched.
        if (isDialog() && result.isSuccess) {
            if (result.data?.isInActTime() == true) {
                activityInfoResult = result
                updatePayWay()
                showOrHideBigRechargeTips()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bigRechargeTipsView?.visibility = View.GONE
        // Clearing the cache makes the tag getters return empty and blocks the tip until the next
        // attach gets a fresh result.
        activityInfoResult = null
    }

    override fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>) {
        val amethysBalanceText = findViewById<TextView>(R.id.tv_recharge_dialog_balance)
        amethysBalanceText.typeface = FontUtil.getTypeface(FontType.Regular)

        var hasAmethyst = false
        var hasYb = false
        // The amount is reset before the scan so a stale value can't survive; accounts with a
        // non-zero expireAmount are skipped.
        setYBAmount(0.0)

        accountList.forEach {
            // currencyType 1 is the same value that getCurrencyType returns; if several entries
            // match, the last one sets the text.
            if (it.currencyType == 1 && it.expireAmount == 0) {
                amethysBalanceText.text = PriceUtils.formatAmount(it.amount)
                hasAmethyst = true
            }
            if (it.currencyType == 4 && it.expireAmount == 0) {
                // The raw amount is divided by 100, so an amount of 2500 becomes 25.0.
                setYBAmount((it.amount.toDouble() / 100))
                hasYb = true
            }
        }
        if (!hasAmethyst) {
            amethysBalanceText.text = "0"
        }
        if (!hasYb) {
            setYBAmount(0.0)
        }

        // The pay ways are rebuilt so the Y币 item carries the balance just set.
        updatePayWay()
    }

    override fun onPlayWayClick() {
        super.onPlayWayClick()
        // The tip depends on the current pay type, so it is checked again after each pay-way
        // switch.
        showOrHideBigRechargeTips()
    }
}
