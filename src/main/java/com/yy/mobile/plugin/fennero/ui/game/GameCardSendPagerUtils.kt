/*
 * Opens the in-room card selection web page as a bottom-anchored dialog through the
 * CameraTakePhotoApi core service, adding test-server query parameters outside the product
 * environment.
 */
package com.yy.mobile.plugin.fennero.ui.game

import camera.CameraTakePhotoApi

import ServiceLocator2.ServiceLocator

import android.content.Context
import android.view.Gravity

import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppContextHolder
import com.garvato.core.EnvUriSetting

object GameCardSendPagerUtils {
    fun showChannelSendGameCardPager(context: Context) {
        var localUrl = "https://hd-activity.example/astro/10000281/selectcardinroom?device=h5"
        // Both conditions must hold: the environment setting is not Product, and the app context
        // reports a test server.
        if (EnvUriSetting.getUriSetting() != EnvUriSetting.Product
            && AppContextHolder.getAppContext().isTestServer()
        ) {
            localUrl += "&ServerTest=1"
            localUrl += "&astroVersionId=-1"
        }
        ServiceLocator.getCore(CameraTakePhotoApi::class.java).let {
            val params = LocationParams().apply {
                setActKey("selectcardinroom")
                setGravity(Gravity.BOTTOM)
            }
            // If the service is not registered, the safe call skips the open and nothing is shown.
            it?.openDialogWebActivity(context, localUrl, params, true)
        }
    }
}
