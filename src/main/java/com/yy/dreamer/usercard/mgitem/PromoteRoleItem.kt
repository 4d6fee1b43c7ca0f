/*
 * Builds a menu item that asks the server to raise a user's role in the current top channel, then
 * reports the result and closes the menu. A tap on the built item sends the request through the
 * role service. Both the success and the failure path end in dismiss. The pending request is
 * disposed when the item is destroyed.
 */
package com.yy.dreamer.usercard.mgitem

import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import app.room.api.LantaRenService2
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * @Description: 提升角色下拉菜单项
 */
class PromoteRoleItem(
    val text:String,
    val type:Int,
    val uid:Long,
    val currentRole:Int,
    val dismiss:()->Unit
):AbstractMgItem(){
    private val tag = PromoteRoleItem::class.java.simpleName
    var subscription:Disposable? = null

    private fun requestPromotion(uid:Long, cRole:Int, type: Int){
        Logger.info(tag, "reqUpgrade uid=$uid , currentRole=$cRole")
        val sid = ServiceLocator.getService(ChannelInfoProvider::class.java).currentTopSid
        // The subscription is kept so onDestroy can dispose it; each tap starts a new request and
        // replaces the stored one. A reply slower than 500 ms takes the failure path.
        subscription = SmartFlyper
            .Companion.getInstance()
            .create(LantaRenService2::class.java)
            .promotedRoleLevel(uid, sid, cRole)
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(500, TimeUnit.MILLISECONDS)
            .subscribe ({
                onPromoteSuccess(type, it)
            }) {
                onPromoteFailure(it)
            }
    }

    private fun onPromoteSuccess(type:Int, data: BaseEntity){
        Logger.info(tag, "promotedRoleLevel success : $data")
        // When the server flags success, type 1 shows the member text and any other type shows the
        // manager text; otherwise the server's own msg is shown.
        ToastUtil.showToast(if(data.isSuccess()) {
            if (type == 1) "提升为会员成功" else "提升为管理成功"
        } else {
            data.msg
        })

        dismiss()
    }

    /**
     * Failure only logs and dismisses, so no toast appears.
     */
    private fun onPromoteFailure(e:Throwable){
        Logger.error(tag, "promotedRoleLevel failed : $e")
        dismiss()
    }


    override fun buildItem(): ActionItem {
        return ActionItem(text){ requestPromotion(uid, currentRole, type )}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a late reply from showing a toast or calling dismiss after the item
        // is gone.
        RxUtils.dispose(subscription)
    }
}
