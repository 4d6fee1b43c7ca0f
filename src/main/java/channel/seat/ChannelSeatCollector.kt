/*
 * Keeps one process-wide registry of seat containers in two lists, plain ViewGroups and
 * RecyclerView view holders, so other code can list them all or find the one for a user id.
 * Callers register and unregister through the add and remove methods; addSeatView skips duplicates
 * but addSeatViewHolder does not. getAllSeatViewList builds a new list from both, and getViewByUid
 * scans the plain views before the holders and returns the first match.
 */
package channel.seat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.util.log.Logger

object ChannelSeatCollector {

    private const val TAG = "ChannelSeatCollector"

    private val seatViewList = mutableListOf<ViewGroup>()
    private val viewHolderList = mutableListOf<RecyclerView.ViewHolder>()

    fun getAllSeatViewList(): MutableList<ViewGroup> {
        val result = mutableListOf<ViewGroup>()
        result.addAll(seatViewList)
        // Only holders whose itemView is a ViewGroup are added, so the result is plain views
        // first, then holder views in registration order.
        viewHolderList.forEach { viewHolder ->
            (viewHolder.itemView as? ViewGroup)?.let { viewHolderView ->
                result.add(viewHolderView)
            }
        }
        Logger.info(TAG, "getAllSeatViewList size=${result.size}")
        return result
    }

    fun addSeatView(view: ViewGroup) {
        Logger.info(TAG, "addSeatView view: ${view.hashCode()}")
        // Membership is by equals, so adding the same view twice leaves one entry.
        if (!seatViewList.contains(view)) {
            seatViewList.add(view)
        }
    }

    fun removeSeatView(view: ViewGroup) {
        Logger.info(TAG, "removeSeatView view: ${view.hashCode()}")
        seatViewList.remove(view)
    }

    fun addSeatViewHolder(viewHolder: RecyclerView.ViewHolder) {
        Logger.info(TAG, "addSeatViewHolder view: ${viewHolder.hashCode()}")
        // With no duplicate check, a holder added twice stays listed after one removal, since
        // remove drops only the first occurrence.
        viewHolderList.add(viewHolder)
    }

    fun removeSeatViewHolder(viewHolder: RecyclerView.ViewHolder) {
        Logger.info(TAG, "removeSeatViewHolder view: ${viewHolder.hashCode()}")
        viewHolderList.remove(viewHolder)
    }

    /**
     * Clears only the holders; plain seat views stay registered until each is removed.
     */
    fun removeAllSeatViewHolder() {
        Logger.info(TAG, "removeAllSeatViewHolder")
        viewHolderList.clear()
    }

    // Seat views and view holders are expected to expose a getUid() method, called reflectively.
    fun getViewByUid(uid: Long): View? {
        Logger.debug(TAG, "getViewByUid uid: $uid seatList: ${seatViewList.size} viewHolderList: ${viewHolderList.size}")
        for (view in seatViewList) {
            // When getUid returns anything other than a Long, the as? cast yields null and the
            // view is skipped rather than compared.
            val viewUid = view::class.java.getMethod("getUid")
                .invoke(view) as? Long
            if (viewUid != null && uid == viewUid) {
                Logger.debug(TAG, "getViewByUid uid: $uid matched in seatViewList, view=${view::class.simpleName}@${System.identityHashCode(view)}")
                return view
            }
        }
        // Reached only when no plain view matched, so a uid present in both lists resolves to the
        // plain view; a holder match returns its itemView.
        for (viewHolder in viewHolderList) {
            val viewUid = viewHolder::class.java.getMethod("getUid")
                .invoke(viewHolder) as? Long
            if (viewUid != null && uid == viewUid) {
                Logger.debug(TAG, "getViewByUid uid: $uid matched in viewHolderList, view=${viewHolder.itemView::class.simpleName}@${System.identityHashCode(viewHolder.itemView)}")
                return viewHolder.itemView
            }
        }
        Logger.warning(TAG, "getViewByUid uid: $uid NOT FOUND in seatList(${seatViewList.size}) or viewHolderList(${viewHolderList.size})")
        return null
    }
}
