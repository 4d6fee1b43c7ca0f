/*
 * Configures a recharge view for a second currency. It offers preset amounts, allows two decimal
 * places, limits input to 1 through 200000, and offers only Alipay and WeChat. The dialog flag is
 * read the same way as in the amethyst view. Account results are filtered to JinbeiAccountBean
 * entries; their balance is stored through setYBAmount and shown formatted, and "0" is shown when
 * none match. An order-status sync only logs and hides the loading view.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargeview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.channelui.ChannelUiR
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.log.Logger
import recharge.JinbeiAccountBean
import recharge.JinbeiPayLabel
import recharge.PayItem
import recharge.PayLabel
import recharge.PayTypeSelection

class RechargeJinBeiView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): BaseRechargeView(context, attrs, defStyleAttr){

    companion object {
        const val TAG = "RechargeJinBeiView"
    }

    init {
        // Index 0 gives the dialog flag, false by default, and the TypedArray is recycled straight
        // after.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RechargeJinBeiView)
        setDialog(ta.getBoolean(0, false))
        ta.recycle()
        Logger.info(TAG, "Open RechargeJinBeiView")
    }

    /**
     * Each product becomes a label from its srcAmount with the product attached, plus one trailing
     * label built with true.
     */
    override fun convertToPayLabel(list: List<ChargeCurrencyInfo>): MutableList<PayLabel> {
        val labels = arrayListOf<PayLabel>()
        for (chargeInfo in list) {
            val label = JinbeiPayLabel(chargeInfo.srcAmount)
            label.productInfo = chargeInfo
            labels.add(label)
        }

        labels.add(JinbeiPayLabel(true))

        return labels
    }

    override fun getCurrencyType(): Int {
        return 100
    }

    override fun getCurrencyTypeIconId(): Int {
        return R.drawable.ic_recharge_jinbei
    }

    override fun getPayAccountList(): MutableList<PayTypeSelection> {
        return mutableListOf(
                PayTypeSelection(0, "通用账户"),
                PayTypeSelection(1, "家族账户")
        )
    }

    override fun getPayAmountList(): MutableList<PayLabel> {
        return mutableListOf(
                JinbeiPayLabel(1.0),
                JinbeiPayLabel(10.0),
                JinbeiPayLabel(50.0),
                JinbeiPayLabel(100.0),
                JinbeiPayLabel(500.0),
                JinbeiPayLabel(true)
        )
    }

    override fun getPayInputDecimalLength(): Int {
        // Two decimal places are allowed here, while the amethyst view allows none.
        return 2
    }

    override fun getPayLimitMax(): Int {
        return 200000
    }

    override fun getPayLimitMin(): Double {
        return 1.0
    }

    /**
     * There is no Y币 item and no activity tag, so the stored amount never reaches a pay item here.
     */
    override fun getPayWayList(): MutableList<PayItem> {
        return mutableListOf(
                PayItem(PayType.Alipay, R.drawable.ico_pay_alipay, "支付宝", false, 0.0),
                PayItem(PayType.WXPay, R.drawable.ico_pay_wechat, "微信", false, 0.0)
        )
    }

    override fun getRechargeTipLayoutId(): Int {
        return R.layout.layout_recharge_tips_jinbei
    }

    override fun getRechargeTitle(): String {
        return "充值金贝".toString()
    }

    override fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>) {
        val jinBeiView = findViewById<TextView>(R.id.tv_recharge_dialog_balance)

        var hasYb = false

        // Entries are matched by type alone, without checking currencyType; the balance is used
        // without dividing by 100, and the last match wins.
        accountList.forEach {
            if (it is JinbeiAccountBean) {
                setYBAmount((it.balance))
                // The text shows the value just stored, formatted through PriceUtils.
                jinBeiView.text = PriceUtils.formatAmount(getYBAmount())
                hasYb = true
            }
        }
        // With no matching entry, both the stored amount and the text are reset to zero.
        if (!hasYb) {
            setYBAmount(0.0)
            jinBeiView.text = "0"
        }
    }

    override fun onSyncOrderStatus(isSuccess: Boolean) {
        // Success and failure are handled the same way: the outcome is logged and the loading view
        // is hidden, and nothing else happens.
        Logger.info(TAG, "onSyncOrderStatus $isSuccess")

        innerHideLoadingView()
    }
}
