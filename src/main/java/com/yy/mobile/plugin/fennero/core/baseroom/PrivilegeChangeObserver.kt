/*
 * Watches privilege change notices. When a notice concerns the logged-in user, it posts a
 * ChannelMarkerEventArgs on the default EventBus so listeners can refresh. onNext logs and
 * delegates to handlePrivilegeChange.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import app.channel.admin.ChannelMarkerEventArgs
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.SmartCallback
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.privilege.PrivilegeChangeNotice
import com.yy.mobile.util.log.Logger

class PrivilegeChangeObserver internal constructor() : SmartCallback<PrivilegeChangeNotice>() {
    fun handlePrivilegeChange(t: PrivilegeChangeNotice?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$13",
            arrayOf("onNext", t)
        )
        Logger.info(
            "BaseRoomCoreImpl",
            "PrivilegeChangeNotice data: $t"
        )
        // Only a notice whose uid equals LoginHelper.getUid() passes. A null notice, or one for
        // another user (say uid 1002 while logged in as 1001), is logged and ignored.
        if (t != null && t.uid == LoginHelper.getUid()) {
            Logger.info(
                "BaseRoomCoreImpl",
                "PrivilegeChangeNotice uid matched, refresh privilege"
            )
            EventBus.getDefault().post(
                ChannelMarkerEventArgs()
            )
        }
    }

    override fun onNext(t: PrivilegeChangeNotice?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$13",
            arrayOf("onNext", t)
        )
        handlePrivilegeChange(t)
    }
}
