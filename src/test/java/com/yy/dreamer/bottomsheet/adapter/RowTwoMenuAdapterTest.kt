/*
 * Checks that a task entry in the more-menu's play row still follows task-centre events after it
 * scrolls off and comes back through RecyclerView's cache. Ten entries of type 20 are bound into a
 * horizontal row. The row scrolls two entry widths away and back, then a task-centre config change
 * with HAS_TASK is posted until the first entry's tip reads "领奖励" or 3 seconds pass.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.taskcenter.TaskCenterConfigChangeArgs
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuAction
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.Data
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.STATUS
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class RowTwoMenuAdapterTest {

    @Test
    fun aTaskEntryScrolledOffAndBackStillFollowsTheTaskCentre() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = RowTwoMenuAdapter()
        // as the more-menu lays out its play row
        val row = RecyclerView(activity).apply {
            // The horizontal, non-reversed layout makes the first entry leave the screen when the
            // row scrolls forward.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        activity.setContentView(row)
        // Ten entries give the row enough content to scroll two entry widths and back.
        adapter.setNewData((1..10).map { i ->
            DefaultMenuAction().also { it.setData(MenuInfo(playEntity = PlayEntity(EntityProto.Entity().apply { id = i; type = 20; name = "task $i" }, 0))) }
        }.toMutableList<MenuAction>())
        shadowOf(Looper.getMainLooper()).idle()
        // The width of the first laid-out entry sets the scroll step.
        val first = row.getChildAt(0)

        // the first entry leaves the screen and comes back from the row's cache
        row.scrollBy(first.width * 2, 0)
        row.scrollBy(-first.width * 2, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // The tip is read from whichever view now sits at position 0, which is the one that came
        // back after scrolling.
        val tip = row.getChildAt(0).findViewById<TextView>(R.id.task_button_text_tip)
        // The event is re-posted on every poll, so the check does not depend on when the returned
        // entry starts listening. assertTrue fails if the tip never reads "领奖励" within 3000 ms.
        assertTrue(HostStart.waitFor(3000) {
            EventBus.getDefault().post(TaskCenterConfigChangeArgs(Data(null, null, null, 0, 0, true, STATUS.HAS_TASK.values, null)))
            tip.text.toString() == "领奖励"
        })
    }
}
