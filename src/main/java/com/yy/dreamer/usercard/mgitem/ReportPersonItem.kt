/*
 * Supplies the user-card report action, which follows one of two paths. When GalraTraApi is
 * present and does not ask for the person report, the click hands the uid and parameters built
 * from the host's extras to DreamerRoomApi. Otherwise it shows a loading view and captures the
 * dialog on an IO thread. It then uploads the image and submits a person report with the returned
 * URL, toasting the outcome on the main thread. The capture, upload and report steps put their
 * work in one CompositeDisposable. onDestroy hides loading and disposes that container.
 */
package com.yy.dreamer.usercard.mgitem

import app.ixridor.GalraTraApi
import upload.Bs2Response
import upload.Bs2UploadService
import upload.ReportService
import helper.ActivityHelper
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ReportPersonItem(
    val context: Context,
    val uid: Long,
    val dialogView: View,
    val showLoadingView: () -> Unit,
    val hideLoadingView: () -> Unit,
    private val provider: UserCardHost? = null,
) : AbstractMgItem() {

    private val tag = "MgItemReport"

    private val disposables = CompositeDisposable()

    override fun buildItem(): ActionItem {
        return ActionItem(
            context.resources.getString(R.string.complaint_report)
        ) {
            onItemClick()
        }
    }

    private fun onItemClick() {
        val galraTraApi: GalraTraApi? =
            DartsApi.getDartsNullable(GalraTraApi::class.java)
        // The screenshot path runs when GalraTraApi is absent or asks for the person report.
        if (galraTraApi != null && !galraTraApi.isUserCardReportUseReportPerson()) {
            // params may be null, so the log records only whether the sid and ssid keys exist and
            // falls back to false.
            val params = TargetReportParams.buildReportParams(provider?.getExtra())
            MLog.info(
                tag,
                "buildItem report click uid=${uid} hasSid=${params?.containsKey("sid") == true} hasSsid=${
                    params?.containsKey("ssid") == true
                }"
            )
            // If DreamerRoomApi is not available, the click does nothing.
            DartsApi.getDartsNullable(DreamerRoomApi::class.java)?.reportRoom(1, false, uid, params)
        } else {
            // Loading is shown on the main thread, and then capture and upload continue on an IO
            // thread.
            showLoadingView()
            YYTaskExecutor.runOnIOThread {
                captureAndUpload()
            }
        }
    }

    private fun captureAndUpload() {
        try {
            // The context must resolve to an Activity; otherwise no capture is attempted and the
            // failure path runs.
            val activity =
                ActivityHelper.ActivityResolver.findActivityByView(context)
            if (activity != null) {
                // The capture uses the dialog view and its current height, and the returned path
                // is both uploaded and later removed from the image cache.
                val filePath = RoomBackgroundHelper.captureScreenWithView(
                    activity,
                    dialogView,
                    dialogView.height
                )

                uploadFile(filePath, 0)
            } else {
                onCaptureFailed()
            }
        } catch (e: Throwable) {
            // Any throwable from capture or from starting the upload ends in the same failure
            // toast instead of escaping the IO task.
            MLog.error(tag, e)
            onCaptureFailed()
        }
    }

    /**
     * This runs on the IO thread, so the UI work is posted to the main thread. The scheduled task
     * is tracked, so onDestroy can cancel it before it runs.
     */
    private fun onCaptureFailed() {
        disposables.add(AndroidSchedulers.mainThread().scheduleDirect {
            hideLoadingView()
            ToastUtil.showToast(context.resources.getString(R.string.complaint_report_fail))
        })
    }

    private fun reportPerson(fileUrl: String) {
        val service = SmartFlyper.instance.create(ReportService::class.java) as ReportService
        // The report sends the uid, a fixed reason text and the uploaded file URL, with nulls for
        // the remaining fields.
        val disposable = service
            .reportPersonOrIm(uid, "个人资料卡违规举报", fileUrl, null, null, null, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onReportSuccess(it) }, { onReportError(it) })
        disposable?.let { disposables.add(it) }
    }

    /**
     * A failed report request hides loading and logs the throwable without a toast.
     */
    private fun onReportError(it: Throwable) {
        hideLoadingView()
        MLog.warn(tag, "reportRoomAudio error $it")
    }

    /**
     * A delivered reply still checks isSuccess to choose between the success and failure toasts.
     */
    private fun onReportSuccess(it: BaseEntity) {
        MLog.info(tag, "reportPersonOrIm ok $it")
        ToastUtil.showToast(
            if (it.isSuccess) {
                ResUtils.getString(R.string.dc_report_suc)
            } else {
                ResUtils.getString(R.string.complaint_report_fail)
            }
        )
        hideLoadingView()
    }

    private fun uploadFile(filePath: String, type: Int) {
        val bs2UploadService =
            ServiceLocator.get(Bs2UploadService::class.java) as Bs2UploadService
        disposables.add(
            bs2UploadService
                .uploadToBs2Observable(filePath, type, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUploadSuccess(filePath, it) }, { onUploadError(it) })
        )
    }

    private fun onUploadSuccess(filePath: String, it: Bs2Response?) {
        MLog.info(tag, "uploadToBs2Observable accept: $it")
        // Result 0 carries the uploaded file; no response or result 1 is a failure, other results are ignored
        if (it != null && it.result == 0) {
            // The local screenshot is removed only after a successful upload, just before the
            // report is sent with the returned URL.
            ImageCacheUtils.deleteCacheImage(filePath)
            val url = it.response
            reportPerson(url)
        } else if (it == null || it.result == 1) {
            hideLoadingView()
            ToastUtil.showToast(context.resources.getString(R.string.complaint_report_fail))
        }
    }

    /**
     * An upload error gets the same handling as result 1: loading is hidden and the failure toast
     * is shown.
     */
    private fun onUploadError(it: Throwable) {
        hideLoadingView()
        ToastUtil.showToast(context.resources.getString(R.string.complaint_report_fail))
        MLog.info(tag, "uploadToBs2Observable error throwable:$it")
    }

    /**
     * Hiding loading first covers requests still in flight, and dispose() stops their callbacks,
     * and those of any added later, from touching the view or toasting afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideLoadingView()
        disposables.dispose()
    }
}
