/*
 * Builds a menu entry that removes a role from a user in the current top channel. A tap disposes
 * any earlier request and then calls demotedRoleLevel with the uid, the top sid read from
 * ChannelService and currentRole. The result is observed on the main thread, shown as a toast and
 * followed by dismiss. One Disposable field tracks the request, and onDestroy disposes it.
 */
package com.yy.dreamer.usercard.mgitem

import app.room.api.LantaRenService2 as RoleApi
import ServiceLocator2.ServiceLocator
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.util.DisposableUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import channel.ChannelService
import com.yy.dreamer.usercard.mgitem.AbstractMgItem as MgItemBase

class RoleDemoteItem(val text: String, val type:Int,
                     val uid: Long, val currentRole: Int,
                     val dismiss: () -> Unit) : MgItemBase() {

    private val tag = javaClass.simpleName

    /**
     * Holds only the latest request. Each tap disposes the previous one before replacing it, so
     * one item has at most one demotion running.
     */
    var disposable : Disposable? = null

    private fun onClick() {
        DisposableUtils.dispose(disposable)
        demoteRole(uid, currentRole, type)
    }

    private fun demoteRole(uid: Long, currentRole: Int, type: Int) {
        Logger.info(tag, "reqDowngrade uid=${uid} , currentRole=${currentRole}")
        //开始请求降级
        disposable = ServiceLocator.get(ChannelService::class.java).currentTopSid.let {
            SmartFlyper.instance().create(RoleApi::class.java).demotedRoleLevel(uid,
                    it, currentRole)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDemoteResult(type, it) },
                        { onDemoteError(it) })
    }

    private fun onDemoteResult(i: Int, baseEntity: BaseEntity) {
        Logger.info(tag, "demotedRoleLevel success : ${baseEntity}")
        ToastUtil.showToast(
                if (baseEntity.isSuccess) {
                    // On success, type 1 shows the admin-removed text and any other type shows the
                    // member-removed text. On failure, the server's msg is shown instead.
                    if (i == 1) "取消管理权限成功" else "取消会员权限成功"
                } else {
                    baseEntity.msg
                }
        )
        dismiss()
    }

    private fun onDemoteError(it: Throwable) {
        // Errors are only logged before dismissing, and no toast is shown.
        Logger.error(tag, "demotedRoleLevel failed : $it")
        dismiss()
    }

    override fun buildItem(): DialogItem {
        return DialogItem(text) {
            onClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableUtils.dispose(disposable)
    }

}
