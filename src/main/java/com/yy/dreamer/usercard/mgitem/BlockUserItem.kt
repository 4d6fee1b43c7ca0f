/*
 * Builds the dialog entry that blocks or unblocks one user. A tap on an already-blocked user
 * (isBlack true) sends the unblock request at once. Otherwise a confirm dialog comes first, and
 * only OK sends the block request. Both requests go through BlockApi with a 500 ms timeout and are
 * observed on the main thread. Each result shows a toast and then calls dismiss, and the shared
 * CompositeDisposable is cleared in onDestroy.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import android.content.Context
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.dreamer.baseapi.common.BlockApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * 加入或移出黑名单。
 */
class BlockUserItem(val context: Context, private val isBlack: Boolean, val uid: Long, private val dismiss: () -> Unit) : MgItemBase() {

    private val tag = javaClass.simpleName
    /**
     * Holds the block and unblock subscriptions. clear() in onDestroy disposes them so no toast or
     * dismiss runs afterwards, and the container stays reusable.
     */
    private val disposables = CompositeDisposable()

    private fun onItemClick() {
        // When isBlack is true, the entry is labelled as unblock (see buildItem), and that case
        // skips confirmation.
        if (isBlack) {
            unblockUser()
        } else {
            DialogManager(context).showOkCancelDialog(context.resources.getString(R.string.str_mg_black_dialog_msg), true, object : DialogCallbacks.ConfirmCancelCallback {
                // Cancelling sends no request and does not call dismiss, so the menu stays open.
                override fun onCancel() {}
                override fun onOk() {
                    Logger.info(tag, "onOk toBlackUser")
                    blockUser2()
                }
            })
        }
    }

    private fun blockUser2() {
        // A reply slower than 500 ms becomes a TimeoutException. That exception reaches
        // onBlockError and is shown as a failure whatever the server does later.
        disposables.add(ServiceLocator.get(BlockApi::class.java).blockUser(uid)
                .timeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onBlockResult(it) },
                        { onBlockError(it) }))
    }

    private fun onBlockResult(it: BaseEntity) {
        Logger.info(tag, "toBlackUser accept : $it")
        // Only the entity's isSuccess flag picks the message, and the menu is dismissed in both
        // cases.
        ToastUtil.showToast(if (it.isSuccess) R.string.dialog_black_success else R.string.dialog_black_failure)
        dismiss()
    }

    private fun onBlockError(e: Throwable) {
        Logger.info(tag, "toBlackUser error : $e")
        ToastUtil.showToast(R.string.dialog_black_failure)
        dismiss()
    }

    private fun unblockUser() {
        disposables.add(ServiceLocator.get(BlockApi::class.java).unBlockUser(uid)
                .timeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUnblockResult(it) },
                        { onUnblockError(it) }))
    }

    /**
     * The unblock call yields a plain Boolean rather than a BaseEntity, so true alone means
     * success.
     */
    private fun onUnblockResult(it: Boolean) {
        Logger.info(tag, "toUnBlockUser accept : $it")
        ToastUtil.showToast(if (it)  R.string.dialog_unblack_success else  R.string.dialog_unblack_failure)
        dismiss()
    }

    private fun onUnblockError(e: Throwable) {
        Logger.info(tag, "toUnBlockUser error : $e")
        ToastUtil.showToast(R.string.dialog_unblack_failure)
        dismiss()
    }

    override fun buildItem(): DialogItem {
        // The label mirrors onItemClick: the unblock text when isBlack is true, the blacklist text
        // otherwise.
        val text = if (isBlack) context.resources.getString(R.string.str_mg_common_unblock_text) else context.resources.getString(R.string.str_to_blacklist)
        return DialogItem(text) {
            onItemClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
