/*
 * Menu entry for the tipping-limit setting. It sets its own label and icon at construction. On
 * click, it opens a fixed H5 settings page in a bottom web dialog, with a flag that marks whether
 * a test server is in use.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.yy.common.javascript.LocationParams
import com.garvato.core.EnvUriSetting
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

internal class ObveToMenuAction : DefaultMenuAction() {

    init {
        setData(
            MenuInfo(
                "打赏限额",
                R.drawable.drbase_ic_consume_limit,
                false
            )
        )
    }

    /**
     * True only when the environment is not Product and the build is debuggable; both conditions
     * must hold.
     */
    private fun isDebugServerEnabled(): Boolean =
        EnvUriSetting.getUriSetting() != EnvUriSetting.Product && BasicConfig.getInstance().isDebuggable

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        // Without a context no dialog can open, so the click is reported with false.
        if (context == null) {
            callback.onClickFinished(false)
            return
        }

        // Example: a debuggable non-Product build gives …&ServerTest=1, and any other build gives
        // ServerTest=0.
        val requestUrl = TIPPING_SETTING_URL + "&ServerTest=" + (if (isDebugServerEnabled()) 1 else 0)
        Logger.info(LOG_TAG, "onClick url:$requestUrl")

        val params = LocationParams()
        params.setActKey(requestUrl)
        params.setGravity(Gravity.BOTTOM)

        WebDialogHelper.openWebDialog(context, requestUrl, params, false)

        callback.onClickFinished(true)
    }

    /**
     * 模块内日志 Tag，用于定位打赏限额菜单打开流程。
     */
    companion object {
        private const val LOG_TAG = "ObveToMenu"
        private const val TIPPING_SETTING_URL = "https://hd-activity.example/astro/10002631/tippingsettingpage?device=h5"
    }
}
