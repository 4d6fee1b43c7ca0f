/*
 * Handles the two buttons of a dialog about the missing record-audio permission needed to open the
 * mic. Cancel shows the voice-denied dialog and reports -2. OK checks whether the permission has
 * been permanently denied. If it has, OK opens the system permission settings and reports -2.
 * Otherwise it asks for the permission again and passes itself to RetryGrantedCallback and
 * RetryDeniedCallback, which read its final fields to finish or retry the request.
 */
package com.yy.mobile.plugin.fennero.core.room;

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks;

import android.Manifest.permission;
import android.app.Activity;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yanzhenjie.permission.AndPermission;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.bean.ChannelOpenMicType;
import com.yy.mobile.util.log.Logger;

class MicPermissionListener implements DialogCallbacks.OkCancelListener {

    /**
     * Package-private fields so the retry callbacks can read the original request's activity, mic
     * type, group flag and callback.
     */
    final FenneRoRoomCore roomCore;
    final Activity activity;
    final IRoomCore.ResultCallback callback;
    final boolean publishToGroup;
    final ChannelOpenMicType micType;

    MicPermissionListener(FenneRoRoomCore roomCore,
                          Activity activity,
                          IRoomCore.ResultCallback callback,
                          boolean publishToGroup,
                          ChannelOpenMicType micType) {

        this.roomCore = roomCore;
        this.activity = activity;
        this.callback = callback;
        this.publishToGroup = publishToGroup;
        this.micType = micType;
    }

    @Override
    public void onCancel() {
        LogInjectManager.info("Inject_RoomCore$4", new Object[]{"onCancel"});
        roomCore.showVoiceDeniedDialog(activity);
        Logger.log("FenneRo-RoomCore", "#音频态#用户未授权录音权限，开麦失败");

        // Callback is optional, and a null callback means the -2 result is simply not delivered.
        if (callback != null) {
            callback.onResult(-2);
        }
    }

    /**
     * 是否再次确认方法
     */
    @Override
    public void onOk() {
        LogInjectManager.info("Inject_RoomCore$4", new Object[]{"onOk"});
        // True when the system will no longer show the permission prompt, so a new runtime request
        // would be pointless.
        boolean showReq2Setting = AndPermission.hasAlwaysDeniedPermission(activity, permission.RECORD_AUDIO);
        if (showReq2Setting) { /*跳转到系统设置自行开启*/
            // -2 is reported right after opening settings; a grant made later in settings is not
            // detected or reported here.
            AndPermission.with(activity).runtime().setting().start(2020);
            if (callback != null) {
                callback.onResult(-2);
            }
        } else {/*重新请求权限*/
            // The outcome arrives asynchronously through the two callbacks, so onOk itself reports
            // no result on this path.
            AndPermission.with(activity)
                    .runtime()
                    .permission(permission.RECORD_AUDIO)
                    .onGranted(new RetryGrantedCallback(this))
                    .onDenied(new RetryDeniedCallback(this))
                    .start();
        }
    }
}
