/*
 * Queues popup tasks into a PopupSequenceManager that exists only between onCreate and onDestroy.
 * Tasks added while no manager exists are kept in a pending list. onCreate builds the manager for
 * the activity, registers three page names, then enqueues and clears the pending tasks in
 * insertion order. onDestroy copies the manager's remaining tasks back into the pending list
 * before releasing it, so they carry over to the next onCreate.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.dreamer.util.RoomPopupTask as FetchSubChInfoEventArgs
import com.yy.mobile.dreamer.util.PopupSequenceManager
import com.yy.mobile.dreamer.util.ToastUtil
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = FetchSubChInfoEventArgs::class, lazyLoad = false)
class RoomPopupTaskCore : FetchSubChInfoEventArgs {

    companion object {
        private const val TAG = "RoomPopupTaskCore"
    }

    private var mTaskManager: PopupSequenceManager? = null

    // 管理器尚未创建时暂存的任务
    private val mPendingTasks: MutableList<ToastUtil> = mutableListOf()

    fun addTask(task: ToastUtil) {
        Logger.d(TAG, "addTask ${task.taskName()}")
        if (mTaskManager == null) {
            Logger.w(TAG, "mTaskManager is null")
            mPendingTasks.add(task)
        } else {
            mTaskManager?.enqueue(task)
        }
    }

    override fun onCreate(activity: FragmentActivity) {
        Logger.d(TAG, "onCreate")
        mTaskManager = PopupSequenceManager(activity).apply {
            this.pages.add("game guide")
            this.pages.add("vote guide")
            this.pages.add("clear screen")
        }
        mPendingTasks.forEach { task -> mTaskManager?.enqueue(task) }
        mPendingTasks.clear()
    }

    override fun onDestroy() {
        Logger.d(TAG, "onDestroy")
        // Remaining tasks must be copied before release and nulling, or they would be lost.
        mTaskManager?.let { mPendingTasks.addAll(it.remainingTasks()) }
        mTaskManager?.release()
        mTaskManager = null
    }

    fun removeTask(task: ToastUtil) {
        // With no manager, this does nothing; tasks waiting in the pending list stay there.
        mTaskManager?.remove(task)
    }

}
