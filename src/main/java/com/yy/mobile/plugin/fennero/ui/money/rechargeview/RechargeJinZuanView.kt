/*
 * Configures the shared recharge view for the diamond currency. Each override hands
 * BaseRechargeView a fixed setting: currency code 68, an icon, preset amounts, whole-number limits
 * of 1 to 99999, a title and layouts. Server products come in through convertToPayLabel. The
 * account list comes in through onGetUserAccountResult, which writes the balance into the dialog's
 * balance TextView and then calls updatePayWay. Payment methods are not fixed here: they come from
 * whatever IxriDor DartsApi returns. Every override first logs its name and arguments through
 * LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import app.channelui.ChannelUiR
import app.ixridor.IxriDor
import recharge.JinZuanPayLabel
import recharge.PayItem
import recharge.PayLabel
import recharge.PayTypeSelection

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.FontUtil

class RechargeJinZuanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        BaseRechargeView(context, attrs, defStyle) {

    companion object {
        const val TAG = "RechargeJinZuanView"
    }

    /**
     * Builds a new list on each call, so a caller that edits it does not change later results; ids
     * 0 and 1 are the two account choices.
     */
    override fun getPayAccountList(): MutableList<PayTypeSelection> {
            LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getPayAccountList"))
            return mutableListOf(
                    PayTypeSelection(0, "通用账户"),
                    PayTypeSelection(1, "家族账户"))
        }

    init {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RechargeJinZuanView)
        // Reads the first attribute of the RechargeJinZuanView styleable, which defaults to false
        // when the XML sets nothing, and passes it to setDialog.
        val isDialog = ta.getBoolean(0, false)
        setDialog(isDialog)
        // Recycled right after the one read, since a TypedArray must not be used after recycle.
        ta.recycle()
        Logger.info(TAG, "Open RechargeJinZuanView")
    }

    override fun convertToPayLabel(list: List<ChargeCurrencyInfo>): MutableList<PayLabel> {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("convertToPayLabel", list))
        val payLabels: MutableList<PayLabel> = mutableListOf()
        // Keeps the server order: one label per product, built from its srcAmount and carrying the
        // whole ChargeCurrencyInfo as productInfo.
        for (item in list) {
            val jz: JinZuanPayLabel = JinZuanPayLabel(item.srcAmount)
            jz.productInfo = item
            payLabels.add(jz)
        }
        // A label from the boolean constructor is always appended last, so an empty product list
        // still yields one element.
        payLabels.add(JinZuanPayLabel(true))
        return payLabels
    }

    /**
     * 获取货币类型
     */
    override fun getCurrencyType(): Int {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getCurrencyType"))
        // Must stay equal to the code that onGetUserAccountResult looks for in the account list.
        return 68
    }

    override fun getCurrencyTypeIconId(): Int {
            LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getCurrencyTypeIconId"))
            return R.drawable.icon_gift_gold_diamond
        }

    /**
     * 获取充值金额列表
     */
    override fun getPayAmountList(): MutableList<PayLabel> {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getPayAmountList"))
        val list = mutableListOf<PayLabel>()
        // Local presets are 1, 10, 50, 100 and 500, followed by the same trailing boolean label
        // that convertToPayLabel adds.
        list.add(JinZuanPayLabel(1.toDouble()))
        list.add(JinZuanPayLabel(10.toDouble()))
        list.add(JinZuanPayLabel(50.toDouble()))
        list.add(JinZuanPayLabel(100.toDouble()))
        list.add(JinZuanPayLabel(500.toDouble()))
        list.add(JinZuanPayLabel(true))
        return list
    }

    /**
     * 获取充值最少
     */
    override fun getPayLimitMin(): Double {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getPayLimitMin"))
        return 1.toDouble()
    }

    /**
     * 获取充值最大
     */
    override fun getPayLimitMax(): Int {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getPayLimitMax"))
        return 99999
    }

    /**
     * 获取输入框里面的提示提字
     */
    override fun getInputHint(): String {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getInputHint"))
        // Repeats the 1 and 99999 bounds from getPayLimitMin and getPayLimitMax, so changing a
        // limit means changing this text too.
        return "输入1-99999的整数"
    }

    /**
     * 可输入小数的长度
     */
    override fun getPayInputDecimalLength(): Int {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getPayInputDecimalLength"))
        // Zero decimal places, in line with the whole-number hint.
        return 0
    }

    override fun getDialogInputLayout(): Int {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getDialogInputLayout"))
        return R.layout.layout_pay_input_zm
    }

    /**
     * 获取充值名字
     */
    override fun getRechargeTitle(): String {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getRechargeTitle"))
        return resources.getString(R.string.str_jinzuan_diamond_recharge)
    }

    /**
     * 获取充值提示布局
     */
    override fun getRechargeTipLayoutId(): Int {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getRechargeTipLayoutId"))
        return R.layout.layout_recharge_tips_jinzuan
    }

    override fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>) {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("onGetUserAccountResult", accountList))
        Logger.debug(TAG, "->onGetUserAccountResult $accountList")

        var find: Boolean = false
        // The inflated layout must contain tv_recharge_dialog_balance, because a null from
        // findViewById fails the assignment to a non-null TextView.
        val txtYBAmount: TextView = this.findViewById(R.id.tv_recharge_dialog_balance)

        txtYBAmount.setTypeface(FontUtil.getTypeface(FontType.Regular))
        setYBAmount(0.toDouble())
        // Only entries with code 68 and expireAmount 0 count, and each match overwrites the text,
        // so the last one wins; for example, amount 300 is formatted by PriceUtils and shown
        // unscaled.
        for (item in accountList) {
            //68 钻石
            if (item.currencyType == 68 && item.expireAmount == 0) {
                txtYBAmount.setText(PriceUtils.format(item.amount))
                find = true
            }
        }
        // With no matching entry, including an empty list, the text falls back to "0".
        if (!find) {
            txtYBAmount.setText("0")
        }

        // The loop only touches the displayed diamond text, so the stored Y币 balance ends at 0
        // whatever the list holds, and updatePayWay runs with that value.
        setYBAmount(0.toDouble())
        updatePayWay()
    }

    override fun getPayWayList(): MutableList<PayItem> {
        LogInjectManager.info("Inject_RechargeJinZuanView", arrayOf<Any?>("getPayWayList"))
        // Gives an empty list when no IxriDor is registered or when its jinZuanPayWayList is
        // null.
        val options = DartsApi.getDartsNullable<IxriDor>(IxriDor::class.java)?.getJinZuanPayWayList()?.toMutableList()
        return options ?: ArrayList()
    }
}
