/*
 * Asks for camera permission through the current foreground activity and suspends until the answer
 * is known. The coroutine resumes with true if permission is already held or is granted. It
 * resumes with false if there is no activity, the user denies permission, or the rationale path is
 * taken.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.yy.core.permissionutils.PermissionUtils
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorSession as LiveAnchorAdapter
import com.yy.dreamer.plugin.liveanchorapi.LiveRequestApi
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class CameraAccessRequesterImpl : LiveRequestApi {
    companion object {
        private const val TAG = "CameraAccessRequesterImpl"
    }

    /**
     * The liveContext argument is never read, so the result depends only on the activity and
     * permission state.
     */
    override suspend fun request(liveContext: LiveAnchorAdapter): Boolean {
        return suspendCancellableCoroutine { cont ->
            val activity = YYActivityManager.getCurrentActivity()
            if (activity == null) {
                Logger.warn(TAG, "request: activity is null")
                // The isActive check keeps a cancelled continuation from being resumed.
                if (cont.isActive) {
                    cont.resume(false)
                }
            } else if (!AndPermission.hasPermissions(activity, Permission.Group.CAMERA)) {
                // The three callbacks handle grant, denial and rationale; once one resumes,
                // isActive is false, so the others do nothing.
                PermissionUtils.requestOnePermission(
                    activity,
                    {
                        Logger.info(TAG, "request: camera permission granted")
                        if (cont.isActive) {
                            cont.resume(true)
                        }
                    },
                    {
                        Logger.info(TAG, "request: camera permission denied")
                        if (cont.isActive) {
                            cont.resume(false)
                        }
                    },
                    {
                        Logger.info(TAG, "request: camera permission rationale, go settings")
                        if (cont.isActive) {
                            cont.resume(false)
                        }
                    }
                )
                // Cancellation only logs; the pending permission request is not withdrawn.
                cont.invokeOnCancellation {
                    Logger.info(TAG,"request: cancelled")
                }
            } else {
                Logger.info(TAG, "request: already has camera permission")
                if (cont.isActive) {
                    cont.resume(true)
                }
            }
        }
    }
}
