/*
 * Builds a management menu entry that either removes the user from the block list right away or,
 * after an OK/Cancel confirmation, blocks them. Both requests go through UserCore with a 500 ms
 * timeout. Results arrive on the main thread, show a toast and call dismiss, whether the request
 * succeeded or failed. Every subscription goes into one CompositeDisposable, which onDestroy
 * clears so that pending requests deliver no toast afterwards.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import android.content.Context
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.garvato.core.user.UserCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class BlackUserItem(val context: Context, private val isBlack: Boolean, val uid: Long, private val dismiss: () -> Unit) : MgButtonItemParent() {
    private val disposables = CompositeDisposable()
    private val tag = BlackUserItem::class.java.simpleName

    private fun toBlackUser() {
        // The 500 ms timeout turns a slow reply into the error branch, so the user sees the
        // failure toast and the menu is dismissed.
        disposables.add(ServiceLocator.get(UserCore::class.java).blockUser(uid)
                .timeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    Logger.i(tag, "toBlackUser accept : $entity")
                    // A response that arrives but has isSuccess false is still shown as a failure.
                    ToastUtil.show(if (entity.isSuccess) R.string.str_mg_black_toast_suc else R.string.str_mg_black_toast_fail)
                    dismiss()
                }, { e ->
                    Logger.i(tag, "toBlackUser error : $e")
                    ToastUtil.show(R.string.str_mg_black_toast_fail)
                    dismiss()
                }))
    }

    private fun toUnBlockUser() {
        disposables.add(ServiceLocator.get(UserCore::class.java).unBlockUser(uid)
                .timeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isSuccess ->
                    Logger.i(tag, "toUnBlockUser accept : $isSuccess")
                    // unBlockUser emits a plain Boolean rather than an entity, so the flag itself
                    // picks the success or failure string.
                    ToastUtil.show(if (isSuccess) R.string.del_black_suc else R.string.del_black_fail)
                    dismiss()
                }, { throwable ->
                    Logger.i(tag, "toUnBlockUser error : $throwable")
                    ToastUtil.show(R.string.del_black_fail)
                    dismiss()
                }))
    }

    override fun buildItem(): DialogMenuItem {
        return DialogMenuItem(if (isBlack) context.resources.getString(R.string.del_black_list) else context.resources.getString(R.string.str_to_blacklist)
        ) {
            // isBlack is fixed at construction and selects both the label and the action:
            // unblocking runs without confirmation, while blocking waits for OK.
            if (isBlack) {
                toUnBlockUser()
            } else {
                DialogManager(context).showOkCancelDialog(context.resources.getString(R.string.str_mg_black_dialog_msg), true, object : DialogCallbacks.OkCancelDialogListener() {
                    // Cancel sends no request and does not call dismiss.
                    override fun onCancel() {
                    }

                    override fun onOk() {
                        Logger.i(tag,"onOk toBlackUser")
                        toBlackUser()
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear rather than dispose leaves the container usable if the item is built and clicked
        // again.
        disposables.clear()
    }
}
