/*
 * Hosts the wallet recharge screen. onCreate sets the layout, reads the tab index and currency
 * type from the intent, sends a statistic event and then calls initView, which sets up the
 * navigator bar and puts a PayFragment built from those two values into pay_container. The intent
 * must be read before initView, because the fragment takes the values once when it is constructed.
 * onResume sets the RechargeSampling source on every return to the foreground.
 */
package com.yy.mobile.plugin.fennero.ui.money

import statistic.StatisticReporter
import ServiceLocator2.ServiceLocator

import android.graphics.Typeface
import android.os.Bundle

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.ui.widget.NavigatorBar
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.recharge.RechargeSampling
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.StatusBarUtil

import app.ixridor.IxriDor

class MyWalletActivity : BaseActivity() {

    companion object {
        const val TAG = "MyWalletActivity"

        /**
         * Intent extra keys that onCreate reads to choose the starting tab and currency.
         */
        const val KEY_TAB_INDEX = "KEY_TAB_INDEX"
        const val KEY_CURRENCY_TYPE = "KEY_CURRENCY_TYPE"
    }

    /**
     * Stays at the jinzuan tab when the intent is null or has no KEY_TAB_INDEX.
     */
    var tabIndex: Int = RechargeFragmentTab.TAB_JINZUAN.index
    var currencyType: Int = 0

    private var navigatorBar: NavigatorBar? = null

    private fun initNavigator() {
        navigatorBar = findViewById(R.id.navigator)
        navigatorBar?.titleTv?.let {
            it.typeface = Typeface.defaultFromStyle(Typeface.BOLD) // 加粗
            it.textSize = 17f
        }
        navigatorBar?.let {
            // The right view is only set up when IxriDor resolves; otherwise it is left as the
            // layout defines it.
            DartsApi.getDartsNullable(IxriDor::class.java)?.setWalletPageRightNavigator(this, it.rightView)
        }
        // Only a click on the left view closes the screen; clicks on other title views do nothing
        // here.
        navigatorBar?.setOnTitleClickListener {
            if (it == navigatorBar?.leftView) {
                finish()
            }
        }
    }

    private fun initView() {
        initNavigator()
        // commitAllowingStateLoss lets the replace go through even after state was saved, but the
        // transaction can then be lost when the activity is restored.
        supportFragmentManager.beginTransaction().replace(R.id.pay_container, PayFragment(tabIndex, currencyType)).commitAllowingStateLoss()
    }

	override fun handleStatusBar(statusBarHeight: Int): Boolean {
		// Makes the status bar transparent with light-mode icons, then returns true to the base
		// class.
		StatusBarUtil.setTransparent(this)
		StatusBarUtil.setLightMode(this)
		return true
	}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        // The extra's default and the elvis operator together cover both a missing key and a null
        // intent.
        tabIndex = intent?.getIntExtra(KEY_TAB_INDEX, tabIndex) ?: tabIndex
        currencyType = intent?.getIntExtra(KEY_CURRENCY_TYPE, 0) ?: 0
        Logger.info(TAG, "[Open MyWallet]tabIndex=$tabIndex currencyType=$currencyType")
	    ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic("10407", "0002")
        initView()
    }

    override fun onDestroy() {
        // An exception thrown by super.onDestroy is logged and shown as a toast instead of
        // crashing the app.
        try {
            super.onDestroy()
        } catch (e: Exception) {
            ToastUtil.show("如果打开页面失败，请反馈给我们：“设置”->“帮助反馈”")
            Logger.error(TAG, "onDestroy", e)
        }

    }

    override fun onResume() {
        super.onResume()
        (StatisticMonitorService.get(RechargeSampling::class.java) as RechargeSampling).setSourceFrom(1)
    }
}
