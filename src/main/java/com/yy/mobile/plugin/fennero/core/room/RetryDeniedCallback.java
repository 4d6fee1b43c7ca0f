/*
 * Handles a second refusal of the record-audio permission by logging the denied list. It then
 * hands the original listener's activity, mic type, group flag and callback back to
 * roomCore.requestPermissionAgain, and reports no result itself.
 */
package com.yy.mobile.plugin.fennero.core.room;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yanzhenjie.permission.Action;
import com.yy.mobile.util.log.Logger;

import java.util.List;

class RetryDeniedCallback implements Action<List<String>> {

    final MicPermissionListener listener;

    RetryDeniedCallback(MicPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction(List<String> data) {
        LogInjectManager.info("Inject_RoomCore$4$1", new Object[]{"onAction", data});
        Logger.log("FenneRo-RoomCore", "reqTryAgainPermission  denied :" + data);
        // The argument order puts micType before publishToGroup, which differs from the listener
        // constructor's order.
        listener.roomCore.requestPermissionAgain(listener.activity, listener.micType, listener.publishToGroup , listener.callback);
    }
}
