/*
 * Shows the outcome of a recharge order. onCreate parses the order status from the "data" extra as
 * JSON, reads the money and orderId extras and binds the views. initViews then picks the title,
 * icon and text from that status, and initListener lets the back button close the page. The praise
 * area is hidden in every outcome.
 */
package com.yy.mobile.plugin.fennero.ui.money.resultactivity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.common.ui.widget.NavigatorBar
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseActivity

/**
 * 充值结果页
 */
class JinZuanRechargeResultActivity : BaseActivity() {

    companion object {
        const val TAG = "JinZuanRechargeResultActivity"
    }

    /**
     * When this is null, its status compares unequal to both 1 and 3, so initViews shows the
     * failure layout.
     */
    var orderStatus: OrderStatusInfo? = null

    var money: Double = 0.0

    var orderId: Long = 0


    private var navigatorBar: NavigatorBar? = null
    private var resultText: TextView? = null
    private var resultIcon: ImageView? = null
    private var praiseLayout: View? = null
    private var backButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jinzuan_recharge_result_activity)
        orderStatus = JsonParser.fromJson(intent.getStringExtra("data"), OrderStatusInfo::class.java)
        money = intent.getDoubleExtra("money", 0.0)
        orderId = intent.getLongExtra("orderId", 0)
        // Views must be bound before initViews runs, because its null-checked calls would
        // otherwise skip every update without any error.
        navigatorBar = findViewById(R.id.navigator_result)
        resultText = findViewById(R.id.result_tv)
        resultIcon = findViewById(R.id.result_iv)
        praiseLayout = findViewById(R.id.praise_rl)
        backButton = findViewById(R.id.back_recharege_btn)
        initViews()
        initListener()
        Logger.debug(TAG, "->onCreate " + orderStatus)
    }

    private fun initViews() {
        // Status 1 shows the converted amount, and status 3 shows a pending text under the same
        // success title and icon. Any other value, including a missing status, shows the failure
        // title.
        if (orderStatus?.status == 1) { //支付成功
            navigatorBar?.setTitle(resources.getString(R.string.recharge_sussful))
            hideRankValue()
            // Converts the money extra to a count by multiplying by 1000 and rounding to the
            // nearest whole number, so 0.5 shows as 500.
            resultText?.text = getString(R.string.str_jinzuan_recharge_result, Math.round(money * 1000).toInt())
            resultIcon?.setImageResource(R.drawable.result_sucess_icon)
        } else if (orderStatus?.status == 3) {//支付中
            navigatorBar?.setTitle(resources.getString(R.string.recharge_sussful))
            hideRankValue()
            resultText?.text = getString(R.string.str_jinzuan_recharge_delay_result)
            resultIcon?.setImageResource(R.drawable.result_sucess_icon)
        } else {//支付失败或取消
            // No text is assigned in this branch, so resultText keeps whatever the layout gives
            // it.
            navigatorBar?.setTitle(resources.getString(R.string.recharge_fail))
            hideRankValue()
            resultIcon?.setImageResource(R.drawable.result_fail_icon)
        }
    }

    private fun hideRankValue() {
        praiseLayout?.visibility = View.GONE
    }

    private fun initListener() {
        // Only closes this page; no result is passed back to the caller.
        backButton?.setOnClickListener {
            finish()
        }
    }


}
