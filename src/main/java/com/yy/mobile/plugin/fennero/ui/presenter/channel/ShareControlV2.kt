package com.yy.mobile.plugin.fennero.ui.presenter.channel

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.share.ShareModel
import share.ShareCallback
import share.SharePlatform
import share.ShareService

/**
 * Shows the room's share model in the host's share panel and tells [onResult] how the share ended:
 * a copy platform completed is COPY, another platform SUCCESS, a rejected share CANCEL; with no
 * panel, fragment manager or model the share FAILs at once.
 */
class ShareControlV2(
    private val component: Component<*, *>,
    private val fragmentManager: FragmentManager?,
    private val shareModel: ShareModel?,
    private val reportId: String?,
    private val ext: Bundle?,
    private val onResult: (ShareResultEnum) -> Unit
) {
    fun share() {
        val service = ServiceLocator.get(ShareService::class.java)
        if (service == null || fragmentManager == null || shareModel == null) {
            Logger.warn(TAG, "share failed: service $service, fragmentManager $fragmentManager, reportId $reportId")
            onResult(ShareResultEnum.FAIL)
            return
        }
        service.shareInfo(fragmentManager, shareModel, 2, true, object : ShareCallback() {
            override fun onComplete(platform: SharePlatform) {
                onResult(if (platform.getPlatformName().startsWith("Copy")) ShareResultEnum.COPY else ShareResultEnum.SUCCESS)
            }

            override fun onReject(reason: String) {
                onResult(ShareResultEnum.CANCEL)
            }
        })
    }

    private companion object {
        const val TAG = "ShareControlV2"
    }
}
