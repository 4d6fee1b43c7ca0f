/*
 * Shows whether a recharge succeeded, counts down and then closes itself. onCreate binds the views
 * before initData, which reads the success flag and description extras, starts a CountDownTimer
 * that updates the label and finishes the page, and sets the title, icon and praise area.
 * onDestroy cancels that timer. When the recharge succeeded, onDestroy also posts an
 * InfoRefreshEvent on the default EventBus.
 */
package com.yy.mobile.plugin.fennero.ui.money.resultactivity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.common.ui.widget.NavigatorBar
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.money.event.InfoRefreshEvent
import com.yy.mobile.util.CountDownTimer
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseActivity

class RechargeResultActivity : BaseActivity() {

    private var timer: CountDownTimer? = null

    private var resultText: TextView? = null
    private var navigatorBar: NavigatorBar? = null
    private var praiseLayout: View? = null
    private var descText: TextView? = null
    private var resultIcon: ImageView? = null
    private var backButton: View? = null

    /**
     * Both this field and the extra default to true, so a launch without the flag is treated as a
     * success. onDestroy reads it to decide whether to post the refresh event.
     */
    var isSucessul = true

    /**
     * A plain pass-through to timer; initData and onDestroy go through this property.
     */
    var mTimer: CountDownTimer?
        get() = timer
        set(value) {
            timer = value
        }

    companion object {
        const val TAG = "RechargeResultActivity"
    }

    private fun initData() {
        isSucessul = intent.getBooleanExtra("extra_is_recharge_sucessul", true)
        var desc = intent.getStringExtra("extra_send_desc")
        Logger.info(TAG, "iSucessful=" + this.isSucessul + "  desc=" + desc)

        // The timer runs for 6000 ms with 1000 ms ticks. The label shows 5 minus tick, so tick 2
        // gives "3s后返回". Once that value reaches 0 or below, onTick itself finishes the page,
        // since onFinish is empty.
        this.mTimer = object : CountDownTimer(6000, 1000) {
            override fun onFinish() {
            }

            override fun onTick(tick: Long) {
                Logger.debug(TAG, "tick= " + tick + "  thread=" + Thread.currentThread().getName() + "  id=" + Thread.currentThread().getId())

                // 剩余秒数，归零时关闭页面
                val currentTime = 5 - tick
                if (currentTime <= 0) {
                    finish()
                    return
                }
                resultText?.let {
                    // The prefix follows isSucessul, so a failed recharge reads as cancelled here
                    // while the title says failure.
                    it.text = "${(if (isSucessul) "充值成功，" else "充值取消，")}${currentTime}s后返回"
                }

            }
        }
        this.mTimer?.start()

        if (isSucessul) {
            navigatorBar?.setTitle(resources.getString(R.string.recharge_sussful))
            //检测desc是否为空
            if (!TextUtils.isEmpty(desc)) {
                praiseLayout?.visibility = View.VISIBLE
                descText?.text = desc
            } else {
                praiseLayout?.visibility = View.GONE
            }

            resultIcon?.setImageResource(R.drawable.result_sucess_icon)
        } else {
            navigatorBar?.setTitle(resources.getString(R.string.recharge_fail))
            praiseLayout?.visibility = View.GONE
            resultIcon?.setImageResource(R.drawable.result_fail_icon)
        }
    }

    private fun initListener() {
        backButton?.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recharge_result_activity)
        resultText = findViewById(R.id.result_tv)
        navigatorBar = findViewById(R.id.navigator_result)
        praiseLayout = findViewById(R.id.praise_rl)
        descText = findViewById(R.id.desc_tv)
        resultIcon = findViewById(R.id.result_iv)
        backButton = findViewById(R.id.back_recharege_btn)
        // initData must run after the findViewById calls, since it sets text, title and icon on
        // those views and the first tick writes to resultText.
        initData()
        initListener()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown started in initData when the page is destroyed, whether by the
        // back button, the countdown or the system.
        mTimer?.cancel()
        if (isSucessul) {
            EventBus.getDefault().post(InfoRefreshEvent())
        }
    }

}
