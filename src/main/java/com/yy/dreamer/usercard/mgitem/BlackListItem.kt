/*
 * Supplies a user-card action that blocks or unblocks a user, with the label and the click path
 * both set by isBlack, which is fixed at construction. Blocking waits for a confirmation dialog,
 * while unblocking starts at once. Both get the block API from ServiceLocator, wait at most 500 ms
 * and handle the outcome on the main thread: a toast, then dismissCallback. Every request goes
 * into one CompositeDisposable, and onDestroy clears it, so results that arrive after teardown
 * reach no handler.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import android.content.Context
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.dreamer.baseapi.common.BlockApi as AppContext
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class BlackListItem(
    val context: Context,
    private val isBlack: Boolean,
    private val userUid: Long,
    private val dismissCallback: () -> Unit
) : AbstractMgItem() {

    /**
     * Holds each block and unblock subscription; clear() in onDestroy cancels them but leaves the
     * container usable, unlike dispose().
     */
    private val disposables = CompositeDisposable()

    private val tag = BlackListItem::class.java.simpleName

    override fun buildItem(): ActionItem {
        return ActionItem(
            if (isBlack) {
                context.resources.getString(R.string.un_complaint_black)
            } else {
                context.resources.getString(R.string.str_to_blacklist)
            }
        ) {
            onClick()
        }
    }

    private fun onClick() {
        // Only blocking asks for confirmation, and Cancel does nothing here; an already-blocked
        // user is unblocked with one tap.
        if (!isBlack) {
            DialogManager(context).showOkCancelDialog(
                context.resources.getString(R.string.str_mg_black_dialog_msg), true,
                object : DialogCallbacks.OkCancelListener {
                    override fun onCancel() {
                    }

                    override fun onOk() {
                        MLog.info(tag, "onOk toBlackUser")
                        blockUser2()
                    }
                })
        } else {
            unblockUser()
        }
    }

    private fun blockUser2() {
        val appContext = ServiceLocator.get(AppContext::class.java) as AppContext
        // If no result arrives within 500 ms, timeout emits an error, which goes to onBlockError
        // and shows the failure toast.
        disposables.add(
            appContext.blockUser(userUid)
                .timeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onBlockSuccess(it)
                }, {
                    onBlockError(it)
                })
        )
    }

    /**
     * A completed request can still report failure, so isSuccess picks the success or failure
     * toast; the card is dismissed either way.
     */
    private fun onBlockSuccess(entity: BaseEntity) {
        MLog.info(tag, "toBlackUser accept : $entity")
        ToastUtil.showToast(
            if (entity.isSuccess) {
                R.string.complaint_black_success
            } else {
                R.string.complaint_black_fail
            }
        )
        dismissCallback()
    }

    private fun onBlockError(it: Throwable) {
        MLog.info(tag, "toBlackUser error : $it")
        ToastUtil.showToast(R.string.complaint_black_fail)
        dismissCallback()
    }

    private fun unblockUser() {
        val appContext = ServiceLocator.get(AppContext::class.java) as AppContext
        disposables.add(
            appContext.unBlockUser(userUid)
                .timeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onUnblockSuccess(it)
                }, {
                    onUnblockError(it)
                })
        )
    }

    /**
     * it is the returned boolean verdict; false shows the same failure toast as an error does.
     */
    private fun onUnblockSuccess(it: Boolean) {
        MLog.info(tag, "toUnBlockUser accept : $it")
        ToastUtil.showToast(if (it) R.string.un_complaint_black_success else R.string.un_complaint_black_fail)
        dismissCallback()
    }

    private fun onUnblockError(it: Throwable) {
        MLog.info(tag, "toUnBlockUser error : $it")
        ToastUtil.showToast(R.string.un_complaint_black_fail)
        dismissCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    fun getUid(): Long {
        return userUid
    }
}
