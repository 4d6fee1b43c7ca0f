/*
 * Offers a menu entry that asks the role service to promote uid from currentRole within the
 * current top channel, then reports the outcome. A click runs reqUpgrade, and both the success and
 * the error branch call dismiss. onDestroy disposes the stored subscription.
 */
package com.yy.dreamer.usercard.mgitem

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService2 as RoleService
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.util.DisposableUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @Description 提升为管理员或会员
 */
class MgItemUpgrade(val text: String, val type: Int, val uid: Long, val currentRole: Int, val dismiss: () -> Unit) : MgButtonItemParent() {
    /**
     * Holds only the latest request, because a second click overwrites it, so onDestroy disposes
     * only that one.
     */
    var disposable: Disposable? = null
    private val tag = MgItemUpgrade::class.java.simpleName
    override fun buildItem(): DialogMenuItem {
        return DialogMenuItem(text) {
            reqUpgrade(uid, currentRole, type)
        }
    }

    private fun reqUpgrade(uid: Long, currentRole: Int, type: Int) {
        Logger.info(tag, "reqUpgrade uid=" + uid + " , currentRole=" + currentRole)
        // The top channel id is read at click time, so the request targets whichever channel is
        // current then.
        val currentTopSid = ServiceLocator.getService(ChannelInfoProvider::class.java).currentTopSid
        disposable = SmartFlyper.getInstance().create(RoleService::class.java)
            .promotedRoleLevel(uid, currentTopSid, currentRole)
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(500, TimeUnit.MILLISECONDS)
            .subscribe({
                Logger.info(tag, "promotedRoleLevel success : $it")
                // On success the message depends on type, where 1 picks one fixed text and any
                // other value picks the other. On failure the server's msg is shown.
                ToastUtil.show(if (it.isSuccess) if (type == 1) "提升为会员成功" else "提升为管理成功" else it.msg)
                dismiss.invoke()
            }, {
                Logger.error(tag, "promotedRoleLevel failed : $it")
                dismiss.invoke()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableUtils.dispose(disposable)
    }
}
