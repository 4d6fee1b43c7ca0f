/*
 * Supplies a user-card action that lowers a user's role in the current top channel. A click
 * cancels any earlier request and reads the top sid from ChannelInfoProvider. It then sends uid,
 * sid and currentRole to LantaRenService2. The reply is handled on the main thread and ends with
 * dismissCallback on success or error. Only the latest subscription is kept in disposable, which
 * onDestroy disposes.
 */
package com.yy.dreamer.usercard.mgitem

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService2
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class DemoteRoleItem(
    val itemText: String,
    val type: Int,
    private val userUid: Long,
    val currentRole: Int,
    val dismissCallback: () -> Unit
) : AbstractMgItem() {

    private val tag = DemoteRoleItem::class.java.simpleName
    var disposable: Disposable? = null

    fun getUid(): Long {
        return userUid
    }

    override fun buildItem(): ActionItem {
        return ActionItem(itemText) {
            onItemClick()
        }
    }

    private fun onItemClick() {
        // Repeated taps would otherwise leave earlier requests running; disposing first means only
        // the newest reply toasts and dismisses.
        RxUtils.safeDispose(disposable)
        requestDemoteRole(userUid, currentRole, type)
    }

    private fun requestDemoteRole(uid: Long, currentRole: Int, type: Int) {
        MLog.info(tag, "reqDowngrade uid=$uid , currentRole=$currentRole")
        val channelInfoProvider =
            ServiceLocator.get(ChannelInfoProvider::class.java) as ChannelInfoProvider
        val sid = channelInfoProvider.getCurrentTopSid()

        val lantaRenService2 =
            SmartFlyper.instance.create(LantaRenService2::class.java) as LantaRenService2
        disposable = lantaRenService2
            .demotedRoleLevel(uid, sid, currentRole)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDemoteSuccess(it, type) }, { onDemoteError(it) })
    }

    /**
     * Errors are only logged, and no toast is shown before dismissing.
     */
    private fun onDemoteError(it: Throwable) {
        MLog.error(tag, "demotedRoleLevel failed : $it")
        dismissCallback()
    }

    private fun onDemoteSuccess(t: BaseEntity, type: Int) {
        MLog.info(tag, "demotedRoleLevel success : $t")
        ToastUtil.showToast(
            if (t.isSuccess) {
                // On success, type only chooses between two fixed texts: 1 gets one and any other
                // value the other. On failure the returned msg is shown.
                if (type == 1) "取消管理权限成功" else "取消会员权限成功"
            } else {
                t.msg
            }
        )
        dismissCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtils.safeDispose(disposable)
    }
}
