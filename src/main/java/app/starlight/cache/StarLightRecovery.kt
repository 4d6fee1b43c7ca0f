/*
 * Keeps the logged-in user's star light tasks going after they fail. A started task is recorded in
 * an UnfinishedList and tracked in processingTasks while it runs. When it finishes or fails, its
 * record is removed or marked, the camera is cancelled, and scheduleRetry posts retryNext to the
 * main thread. retryNext rebuilds a camera from the next pending record and retries it. Retries
 * start only after login, while work is pending and no task is running.
 */
package app.starlight.cache

import android.os.Handler
import android.os.Looper
import com.yy.dreamer.starlight.StarLightCamera
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

object StarLightRecovery {

    /**
     * Bound to one uid; onUserChanged replaces it when a different non-zero uid arrives.
     */
    private var unfinishedList: UnfinishedList? = null

    /**
     * While this list holds any camera, scheduleRetry starts nothing.
     */
    private val processingTasks: MutableList<StarLightCamera> = CopyOnWriteArrayList()

    private const val TAG = "StarLightRecovery#STARLIGHT#"

    private fun removeTask(camera: StarLightCamera, reason: String) {
        // The task is removed before cancel, so the scheduleRetry below sees it gone even if
        // cancel throws.
        processingTasks.remove(camera)
        try {
            camera.cancel(reason)
        } catch (e: Exception) {
            Logger.e(TAG, "removeProcessingTask", e)
        }
        scheduleRetry()
    }

    // 任务retry的时机, 在用户登录之后
    // 同时, list中还有未完成的任务.
    // 同时, 没有正在进行的retry任务
    private fun scheduleRetry() {
        if (!LoginHelper.isLogin()) {
            Logger.i(TAG, "ignore retry as no login")
            return
        }
        val list = ensureUnfinishedList()
        if (!list.hasTodo()) {
            Logger.i(TAG, "ignore retry as no unfinished task")
            return
        }
        if (processingTasks.isNotEmpty()) {
            Logger.i(TAG, "ignore retry as tasks processing")
            return
        }
        Handler(Looper.getMainLooper()).post {
            retryNext()
        }
    }

    private fun retryNext() {
        try {
            // Each call takes one pending record; an exception here is logged and no further retry
            // is scheduled from this call.
            val next = ensureUnfinishedList().pollNext()
            if (next != null) {
                Logger.i(TAG, "start retryTask ${next.starLight.seq}")
                StarLightCamera(next.starLight, next.sid, next.ssid, next.ext).retry()
            } else {
                Logger.i(TAG, "all task finished")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "retry next", e)
        }
    }

    private fun ensureUnfinishedList(): UnfinishedList {
        // Built lazily for the current uid when no login event has created one yet.
        if (unfinishedList == null) {
            Logger.i(TAG, "unfinishedList init by ${LoginHelper.getUid()}")
            unfinishedList = UnfinishedList(LoginHelper.getUid())
        }
        return unfinishedList!!
    }

    fun onFailed(camera: StarLightCamera) {
        Logger.i(TAG, "failed ${camera.starLight.seq}")
        ensureUnfinishedList().failedRecord(camera.starLight)
        removeTask(camera, "star light failed ${camera.starLight.seq}")
    }

    fun onFinished(camera: StarLightCamera) {
        Logger.i(TAG, "finish ${camera.starLight.seq}")
        ensureUnfinishedList().removeRecord(camera.starLight)
        removeTask(camera, "star light finish ${camera.starLight.seq}")
    }

    fun onActivityReady() {
        val list = unfinishedList
        // Acts only when a list already exists and holds records; onUserChanged then reloads it
        // for the same uid or replaces it for another.
        if (list != null && !list.isRecordListEmpty()) {
            Logger.i(TAG, "onActivityReady start")
            onUserChanged(LoginHelper.getUid())
        } else {
            Logger.i(TAG, "onActivityReady but empty")
        }
    }

    // 有两个原因会触发userChanged
    // 1. 登录, 才订阅event
    // 2. activity被创建, 主动调用
    fun onUserChanged(uid: Long) {
        Logger.i(TAG, "onUserChanged $uid")
        // Logout passes 0, so on logout the current list is neither cleared nor reloaded.
        if (uid == 0L) return
        if (unfinishedList == null || uid != unfinishedList!!.getUid()) {
            unfinishedList = UnfinishedList(uid)
        } else {
            unfinishedList!!.reloadTodo()
        }
        scheduleRetry()
    }

    fun startTask(camera: StarLightCamera, isRetry: Boolean = false) {
        Logger.i(TAG, "start ${camera.starLight.seq} isRetry: $isRetry")
        processingTasks.add(camera)
        // A retry run skips addRecord, so a record already in the list is not added a second time.
        if (!isRetry) {
            val list = ensureUnfinishedList()
            list.addRecord(camera.starLight, camera.sid, camera.ssid, camera.ext)
        }
    }
}
