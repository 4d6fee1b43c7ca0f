/*
 * Process-wide registry of seat ViewGroups and seat RecyclerView view holders, used to find the
 * View shown for a user id. Callers add and remove entries through the add and remove methods.
 * getViewByUid scans the views, then the holders, and reads each entry's uid by calling its getUid
 * through reflection. Both lists are plain mutable lists with no locking.
 */
package seat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

object ChannelSeatCollector {

	private const val tag = "ChannelSeatCollector"

	private val seatViews = mutableListOf<ViewGroup>()

	private val seatViewHolders = mutableListOf<RecyclerView.ViewHolder>()

	fun addSeatView(view: ViewGroup) {
		LogInjectManager.info("Inject_ChannelSeatCollector", arrayOf("addSeatView",view))
		Logger.info(tag, "addSeatView view: ${view.hashCode()}")
		// Unlike addSeatViewHolder, this method does not add a view that is already present.
		if (!seatViews.contains(view)) {
			seatViews.add(view)
		}
	}

	fun addSeatViewHolder(viewHolder: RecyclerView.ViewHolder) {
		LogInjectManager.info("Inject_ChannelSeatCollector", arrayOf("addSeatViewHolder",viewHolder))
		Logger.info(tag, "addSeatViewHolder view: ${viewHolder.hashCode()}")
		seatViewHolders.add(viewHolder)
	}

	fun getViewByUid(uid: Long): View? {
		LogInjectManager.info("Inject_ChannelSeatCollector", arrayOf("getViewByUid",uid))
		Logger.debug(
			tag,
			"getViewByUid uid: $uid seatList: ${seatViews.size} viewHolderList: ${seatViewHolders.size}"
		)
		// 通过反射调用各座位的 getUid 方法进行匹配
		seatViews.forEach {
			// getMethod throws NoSuchMethodException when an entry has no public getUid. A result
			// that is not a Long becomes null and is skipped.
			val u = it.javaClass.getMethod("getUid").invoke(it) as? Long
			if (u != null && uid == u) {
				return it
			}
		}
		// Holders are searched only when no view matched, and a matching holder returns its
		// itemView.
		seatViewHolders.forEach {
			val u = it.javaClass.getMethod("getUid").invoke(it) as? Long
			if (u != null && uid == u) {
				return it.itemView
			}
		}

		return null
	}

	fun removeAllSeatViewHolder() {
		LogInjectManager.info("Inject_ChannelSeatCollector", arrayOf("removeAllSeatViewHolder"))
		Logger.info(tag, "removeAllSeatViewHolder")
		// Only holders are cleared; registered views stay until removeSeatView is called.
		seatViewHolders.clear()
	}

	fun removeSeatView(view: ViewGroup) {
		LogInjectManager.info("Inject_ChannelSeatCollector", arrayOf("removeSeatView",view))
		Logger.info(tag, "removeSeatView view: ${view.hashCode()}")
		seatViews.remove(view)
	}

	fun removeSeatViewHolder(viewHolder: RecyclerView.ViewHolder) {
		LogInjectManager.info("Inject_ChannelSeatCollector", arrayOf("removeSeatViewHolder",viewHolder))
		Logger.info(tag, "removeSeatViewHolder view: ${viewHolder.hashCode()}")
		seatViewHolders.remove(viewHolder)
	}

}
