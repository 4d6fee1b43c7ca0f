/*
 * Menu entry that asks the server to demote the user from currentRole in the current top channel.
 * Each tap disposes the earlier request before starting a new one, so only the latest response
 * shows a toast. onDestroy disposes whatever is still pending. The success text depends on type,
 * and a server-side failure shows the server's msg.
 */
package com.yy.dreamer.usercard.mgitem

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.yy.core.yyp.smart.SmartFlyper
import app.room.api.LantaRenService2
import com.yy.mobile.util.DisposableUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class DowngradeItem(val text: String, val type: Int, val uid: Long, val currentRole: Int, val dismiss: () -> Unit) : MgButtonItemParent() {
    var disposable: Disposable? = null
    private val tag = DowngradeItem::class.java.simpleName

    // 取消身份
    private fun reqDowngrade(uid: Long, currentRole: Int, type: Int) {
        Logger.i(tag, "reqDowngrade uid=$uid , currentRole=$currentRole")
        // The top channel id is read when the item is tapped, so the request targets whichever
        // channel is current at that moment.
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid
        // 发送取消身份请求
        disposable = SmartFlyper.Holder.getInstance().create(LantaRenService2::class.java)
                .demotedRoleLevel(uid, topSid, currentRole)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    Logger.i(tag, "demotedRoleLevel success : $entity")
                    // type 1 shows the management-rights text and any other value shows the
                    // membership text, for example type 2 gives the membership message.
                    ToastUtil.show(if (entity.isSuccess) (if (type == 1) "取消管理权限成功" else "取消会员权限成功") else entity.msg)
                    dismiss()
                }, { e ->
                    Logger.e(tag, "demotedRoleLevel failed : $e")
                    // A network or parse error is only logged and produces no toast before the
                    // menu closes.
                    dismiss()
                })
    }

    override fun buildItem(): DialogMenuItem {
        return DialogMenuItem(text) {
            // Cancels the previous request, if any, so repeated taps never leave two demotions
            // reporting results.
            DisposableUtils.dispose(disposable)
            reqDowngrade(uid, currentRole, type)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableUtils.dispose(disposable)
    }
}
