package com.yy.dreamer.usercard.extend

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lantaren.mode.RoomModeKind
import com.yy.dreamer.usercard.bottomitem.DownSeatItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomExtItemAdapterTest {

    @Test
    fun theUserCardShowsACustomBottomItemInsideItsCell() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bottom = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) }
        val adapter = BottomExtItemAdapter(RoomModeKind.RoomModeOff, { 200 }, {})
        bottom.adapter = adapter

        adapter.__e(listOf(DownSeatItem(7L, activity)))
        bottom.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        bottom.layout(0, 0, 800, 200)

        val cell = bottom.getChildAt(0) as LinearLayout
        assertEquals("Leave seat", (cell.getChildAt(0) as TextView).text.toString())
    }
}
