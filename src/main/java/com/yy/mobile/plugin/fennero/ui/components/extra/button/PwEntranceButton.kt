/*
 * Shows an image entrance that opens a web dialog anchored as HalfBottom. onCreate inflates the
 * layout and calls onH5EntranceOpen. That method sends a first-entry analytics event once, reveals
 * the image and attaches a throttled click listener. Each click sends a second-entry event and
 * opens the URL from getZhuanPanUrl. The URL is resolved at click time, based on whether
 * ChannelInfoProvider reports the logged-in user as the owner.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.button

import analytics.AnalyticsEvent
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.javascript.HafWebDialogParams
import com.yy.core.room.bean.WinType
import com.yy.dreamer.webview.WebDialogHelper as ToastUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.extra.LabelDesc
import com.yy.mobile.plugin.fennero.ui.widget.marqueelayout.ISmartView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import common.AppConstants
import user.ChannelInfoProvider

@Deprecated("yo1.3后不在下发该入口，端上屏蔽")
class PwEntranceButton(context: Context?) : ISmartView(context) {
    override fun getViewTag(): String {
        LogInjectManager.info("Inject_PwEntranceButton", "getViewTag")
        return tag
    }

    private val tag = PwEntranceButton::class.java.simpleName
    private val designWidth: Float = 750f
    private val designHeight: Float = 820f
    /**
     * Evaluates to about 91.46 (750 / 820 × 100) and is passed as the ratio argument of
     * showWebDialog.
     */
    private val designRatio: Float = 750f / 820f * 100

    override fun onCreate() {
        LogInjectManager.info("Inject_PwEntranceButton", "onCreate")
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.widget_peiwan_entrance_btn, this)
        onH5EntranceOpen()
    }

    private fun getZhuanPanUrl(): String {
        LogInjectManager.info("Inject_PwEntranceButton", "getZhuanPanUrl")
        // If the service is missing, this defaults to false, which selects the user URL.
        val loginUserIsOWer =
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.loginUserIsOWer()
                ?: false
        Logger.info(tag, "getZhuanPanUrl called loginUserIsOWer : $loginUserIsOWer")
        return if (loginUserIsOWer) AppConstants.ANCHOR_ZHUANG_PAN else AppConstants.USER_ZHUANG_PAN
    }

    // The first-entry event is sent only once per view
    private var entranceShown = false
    private fun onH5EntranceOpen() {
        LogInjectManager.info("Inject_PwEntranceButton", "onH5EntranceOpen")
        // The flag lives on the instance, so repeated calls on one view send FirstEntry once,
        // while a new view sends it again.
        if (!entranceShown){
            entranceShown = true
            AnalyticsEvent.send(
                LabelDesc.FirstEntry()
            )
        }
        Logger.debug(tag, "#relayoutActiveBar# show pei_wan_entrance_image")
        // Sets the inherited visibility flag alongside making the image itself visible.
        setViewVisible = true
        val entranceImg = findViewById<View>(R.id.pei_wan_entrance_image)
        entranceImg.visibility = View.VISIBLE
        // Only the image is clickable, not the whole view, and its throttle interval is 1000.
        KtExtentionsUtil.setThrottleClickListener(entranceImg, 1000) {
            LogInjectManager.info("Inject_PwEntranceButton\$onH5EntranceOpen\$1", "invoke")
            AnalyticsEvent.send(LabelDesc.SecondEntry())
            // ToastUtil is an import alias for WebDialogHelper. getZhuanPanUrl runs on every
            // click, so a change in owner status is picked up.
            ToastUtil.showWebDialog(
                getZhuanPanUrl(),
                WinType.HalfBottom.type, designRatio, 0.3f, HafWebDialogParams.Corner().apply {
                    // Only the top corners are rounded, to 12, and the bottom ones stay square,
                    // fitting the HalfBottom window type.
                    setLeftTopCorner(12)
                    setRightTopCorner(12)
                    setLeftBottomCorner(0)
                    setRightBottomCorner(0)
                }
            )
        }
    }

}
