/*
 * Builds the report entry of a user card menu. On tap, a feature config picks the route. If the
 * config is present and says not to use person reports, a room report goes out with extras taken
 * from the provider. Otherwise a loading view appears, and a screenshot of dialogView is taken on
 * a background thread and uploaded through Bs2Uploader. After a code-0 upload, the local file is
 * deleted and the returned path is sent as a person report. Every result is handled on the main
 * thread, where the loading view is hidden, and all subscriptions live in one CompositeDisposable
 * that is disposed in onDestroy.
 */
package com.yy.dreamer.usercard.mgitem

import app.ixridor.GalraTraApi as ChannelFeatureConfig
import upload.Bs2Response
import upload.Bs2UploadService as Bs2Uploader
import upload.PersonReportApi
import activities.ActivityLookup
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi as RoomReporter
import com.yy.mobile.plugin.fennero.core.api.UserCardHost as RoomConfigHolder
import com.yy.mobile.plugin.fennero.core.utils.CaptureUtils
import com.yy.mobile.plugin.fennero.ui.utils.ResourceColorUtils
import com.yy.mobile.util.FileUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 举报.
 */
class ReportItem(val context: Context,
                 val uid: Long,
                 val dialogView: View,
                 val showLoadingView: () -> Unit,
                 val hideLoadingView: () -> Unit,
                 private val provider: RoomConfigHolder? = null) : MgItemBase() {

    private val tag = "MgItemReport"
    /**
     * Collects the upload subscription, the person-report subscription and any main-thread failure
     * task, so onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    private fun onReportClick() {
        val config = DartsApi.getDartsNullable(ChannelFeatureConfig::class.java)
        // A null config also takes the screenshot path. Only a present config returning false from
        // isUserCardReportUseReportPerson picks the room report.
        if (config != null && !config.isUserCardReportUseReportPerson()) {
            val map = ReportExtras.extract(provider?.extra)
            // The log records only whether the sid and ssid keys exist. If extract returns null,
            // both flags print false.
            Logger.info(tag, "buildItem report click uid=$uid hasSid=${map != null && map.containsKey("sid")} hasSsid=${map != null && map.containsKey("ssid")}")
            // This branch shows no loading view, and nothing happens if RoomReporter is
            // unavailable.
            DartsApi.getDartsNullable(RoomReporter::class.java)?.reportRoom(1, false, uid, map)
        } else {
            showLoadingView()
            // 截图并上传，在后台线程执行
            YYTaskExecutor.execute {
                captureAndUpload()
            }
        }
    }

    private fun captureAndUpload() {
        try {
            // If the context leads to no activity, no upload starts. Any throw is logged. Both end
            // with the loading view hidden and the failure toast.
            ActivityLookup.findActivity(context)?.let {
                // The capture covers the full current height of dialogView, and it needs a
                // resolved activity.
                val filePath = CaptureUtils.capture(it, dialogView, dialogView.height)
                uploadFile(filePath, 0)
            } ?: onCaptureFailed()
        } catch (e: Throwable) {
            Logger.error(tag, e)
            onCaptureFailed()
        }
    }

    private fun onCaptureFailed() {
        // scheduleDirect posts the UI work to the main thread. Adding its Disposable lets
        // onDestroy cancel the task if it has not run yet.
        disposables.add(AndroidSchedulers.mainThread().scheduleDirect {
            hideLoadingView()
            ToastUtil.showToast(context.resources.getString(R.string.dialog_report_failure))
        })
    }

    private fun reportPerson(fileUrl: String) {
        // The uploaded screenshot path is sent with the uid and a fixed reason text. The remaining
        // arguments are passed exactly as written.
        SmartFlyper.instance().create(PersonReportApi::class.java).reportPersonOrIm(uid, "个人资料卡违规举报", fileUrl, null, null, null, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onReportResult(it) },
                        { onReportError(it) })?.let { disposables.add(it) }
    }

    private fun onReportResult(it: BaseEntity) {
        Logger.info(tag, "reportPersonOrIm ok $it")
        // The message depends only on isSuccess, and the loading view is hidden after the toast.
        ToastUtil.showToast(ResourceColorUtils.getString(if (it.isSuccess) R.string.dialog_report_success else R.string.dialog_report_failure))
        hideLoadingView()
    }

    private fun onReportError(e: Throwable) {
        // An error only hides the loading view and logs a warning, without the failure toast used
        // by upload errors.
        hideLoadingView()
        Logger.warn(tag, "reportRoomAudio error $e")
    }

    private fun uploadFile(filePath: String, type: Int) {
        disposables.add(ServiceLocator.get(Bs2Uploader::class.java).uploadToBs2Observable(filePath, type, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUploadResult(filePath, it) },
                        { onUploadError(it) }))
    }

    private fun onUploadResult(filePath: String, v: Bs2Response?) {
        Logger.info(tag, "uploadToBs2Observable accept: $v")
        // A null response or code 1 falls through to hide the loading view and show the failure
        // toast. Code 0 deletes the local screenshot and reports with v.response. Any other
        // non-null code returns here with no further action.
        if (v?.code == 0) {
            FileUtils2.delete(filePath)
            val remoteFilePath = v.response
            reportPerson(remoteFilePath)
            return
        } else if (v != null && v.code != 1) {
            return
        }
        hideLoadingView()
        ToastUtil.showToast(context.resources.getString(R.string.dialog_report_failure))
    }

    private fun onUploadError(it: Throwable) {
        // A failed upload ends the flow: the loading view is hidden and the failure toast is
        // shown.
        hideLoadingView()
        ToastUtil.showToast(context.resources.getString(R.string.dialog_report_failure))
        Logger.info(tag, "uploadToBs2Observable error throwable:$it")
    }

    override fun buildItem(): DialogItem {
        // The entry's label is fixed. Every tap reruns onReportClick, which checks the config
        // afresh.
        return DialogItem(context.resources.getString(R.string.str_mg_common_report_text)) {
            onReportClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading view is hidden here too, since disposing stops any callback that would hide
        // it, including those of an upload added later.
        hideLoadingView()
        disposables.dispose()
    }
}
