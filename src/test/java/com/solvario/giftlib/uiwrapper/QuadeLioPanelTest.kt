package com.solvario.giftlib.uiwrapper

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.solvario.gift.panel.api.CCQuadeLioBottomComApi
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.GiftViewPagerAdapter
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.memoryrecycle.views.YYTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class QuadeLioPanelTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun theBottomBarPutsTheNumberPickerAndTheSendButtonOnItsRight() {
        HostStart.startPlugin()
        val bottom = CCQuadeLioBottomComApi()
        val bar = bottom.getView(activity)!!

        bottom.attach(activity, null, bar, activity.supportFragmentManager)

        val right = bar.findViewById<LinearLayout>(R.id.panel_bottom_right_container)
        assertEquals(listOf(true, true), (0 until right.childCount).map { right.getChildAt(it) is YYTextView })
    }

    @Test
    fun aGiftPageShowsACellForEachGift() {
        val pages = GiftViewPagerAdapter(GiftTabEnum.Gift)
        pages.addGiftData(listOf(GiftShowInfo(Any(), id = 1, name = "Rose"), GiftShowInfo(Any(), id = 2, name = "Rocket")))

        val page = pages.createPageView(FrameLayout(activity), 0) as ViewGroup
        page.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, 800, 400)

        assertEquals(listOf("Rose", "Rocket"), (0 until page.childCount).map {
            page.getChildAt(it).findViewById<TextView>(R.id.tv_gift_name).text.toString() })
    }
}
