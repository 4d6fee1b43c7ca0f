/*
 * Builds the report entry of a user card menu and runs one of two report paths when it is tapped.
 * A switch read from IFunApi chooses the path. When it returns false, the room API's reportRoom is
 * called directly. Otherwise, which includes the case where that API is absent, a screenshot of
 * dialogView is taken on a background task and uploaded, and the returned URL is sent with uid to
 * ReportService. showLoadingView and hideLoadingView bracket this second path, and all of its work
 * is held in one CompositeDisposable that onDestroy disposes.
 */
package com.yy.dreamer.usercard.mgitem

import upload.ReportService
import upload.UploadService
import com.yy.mobile.util.ActivityUtil
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.View
import app.ixridor.GalraTraApi as IFunApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.plugin.fennero.DreamerRoomApi as FenneRoUiFunApi
import com.yy.mobile.plugin.fennero.core.utils.RoomUtils
import com.yy.mobile.plugin.fennero.ui.utils.ResourceUtil
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * context is used both to find the hosting FragmentActivity and to read toast strings, and uid is
 * the person being reported on either path.
 */
class MgItemReport(val context: Context, val uid: Long, val dialogView: View, val showLoadingView: () -> Unit, val hideLoadingView: () -> Unit) : MgButtonItemParent() {

    private val tag = "MgItemReport"
    /**
     * Collects the upload, the report request and any pending failure toast, so that all of them
     * can be cancelled together.
     */
    private val disposables = CompositeDisposable()
    override fun buildItem(): DialogMenuItem {
        return DialogMenuItem(context.resources.getString(R.string.str_user_card_report)) {
            val iApi = DartsApi.getDartsNullable(IFunApi::class.java)
            // If the IFunApi service is missing, the call yields null and the elvis operator makes
            // true the default, so the screenshot-and-report path is taken.
            val dyReportToUser = iApi?.isUserCardReportUseReportPerson() ?: true
            if (!dyReportToUser) {
                Logger.debug(tag, "buildItem......." + uid)
                DartsApi.getDartsNullable(FenneRoUiFunApi::class.java)?.reportRoom(1, false, uid)
            } else {
                showLoadingView.invoke()
                // Capturing the screenshot and starting the upload run off the calling thread, and
                // observeOn in uploadToBs2 moves the upload result back to the main thread.
                YYTaskExecutor.execute {
                    try {
                        val fragmentActivity = ActivityUtil.findFragmentActivity(context)
                        if (fragmentActivity != null) {
                            // The view's full current height is passed so the capture covers the
                            // whole dialog, and the returned file path is deleted after a
                            // successful upload.
                            val path = dialogView.let {
                                RoomUtils.createScreenshotWithView(fragmentActivity, it, it.height)
                            }
                            uploadToBs2(path, 0)
                        } else {
                            showReportFail()
                        }
                    } catch (t: Throwable) {
                        Logger.error(tag, t)
                        showReportFail()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoadingView.invoke()
        // Disposing cancels any pending upload or report, and any added later, so their callbacks
        // never touch the loading view or show toasts after destroy.
        disposables.dispose()
    }

    private fun showReportFail() {
        // This is reached from the background task, so the UI work is posted to the main thread,
        // and the returned Disposable is kept so that a toast not yet shown is cancelled on
        // destroy.
        disposables.add(AndroidSchedulers.mainThread().scheduleDirect {
            hideLoadingView.invoke()
            ToastUtil.show(context.resources.getString(R.string.report_picture_fail))
        })
    }


    private fun reportPerson(fileUrl: String) {
        // Sends the uploaded screenshot URL as evidence along with the fixed reason string and
        // type = 1, and leaves the im fields null.
        SmartFlyper.getInstance().create(ReportService::class.java)
                .reportPersonOrIm(
                        uid,
                        "个人资料卡违规举报",
                        fileUrl,
                        imUid = null,
                        imSid = null,
                        imSvr = null,
                        type = 1
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Logger.info(tag, "reportPersonOrIm ok ${it}")
                            // The toast text comes from it.isSuccess(), while the error branch
                            // below only hides loading and shows no toast.
                            ToastUtil.show(ResourceUtil.getString(if (it.isSuccess()) R.string.report_picture_success else R.string.report_picture_fail))
                            hideLoadingView.invoke()
                        },
                        {
                            hideLoadingView.invoke()
                            Logger.warn(tag, "reportRoomAudio error $it")
                        }
                )?.let {
                    disposables.add(it)
                }
    }


    /**
     * 上传到公共云
     */
    private fun uploadToBs2(filePath: String, type: Int) {
        disposables.add(
                ServiceLocator.getService(UploadService::class.java)
                        .uploadToBs2Observable(filePath, type, aliveTime = 10)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Logger.info(tag, "uploadToBs2Observable accept: $it")
                                    // Only code 0 continues: the local screenshot is deleted and
                                    // it.response is passed as the file URL to reportPerson, and
                                    // loading stays visible until that request finishes. A null
                                    // result or code 1 ends with a failure toast, and any other
                                    // code is only logged here.
                                    if (it?.code == 0) {
                                        FileUtils.delete(filePath)
                                        reportPerson(it.response)
                                    } else if (it == null || it.code == 1) {
                                        hideLoadingView.invoke()
                                        ToastUtil.show(context.resources.getString(R.string.report_picture_fail))
                                    }
                                },
                                {
                                    hideLoadingView.invoke()
                                    ToastUtil.show(context.resources.getString(R.string.report_picture_fail))
                                    Logger.info(tag, "uploadToBs2Observable error throwable:$it")
                                }
                        )
        )
    }


}
