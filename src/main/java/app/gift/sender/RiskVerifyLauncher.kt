/*
 * Opens a risk verification web page for one risk record id. It uses the production host only when
 * the current URI setting is Product, and the test host otherwise.
 */
package app.gift.sender

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.consts.Env
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.WebViewLauncher

object RiskVerifyLauncher {
	fun startVerifyCode(expandRiskId: Long) {
		LogInjectManager.info("Inject_SenderVerifyCode", listOf("startVerifyCode",expandRiskId).toTypedArray())
		val prefix = if (Env.UriSetting.Product == Env.currentEnv.uriSetting) {
			"https://verify.example/risk-modal/index.html?record_id="
		} else {
			"https://verify-test.example/risk-modal/index.html?record_id="
		}
		// For id 42 this gives the prefix followed by 42&app_scene=1&app_webmode=10&mode=mobile.
		val url = "$prefix$expandRiskId&app_scene=1&app_webmode=10&mode=mobile"
		WebViewLauncher.openWebView(url, WinType.Center.type, 1f, 0.3f, null, true)
	}
}
