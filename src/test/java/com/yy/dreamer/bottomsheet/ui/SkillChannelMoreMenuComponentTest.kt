/*
 * Checks that the more-menu's third row lists the actions returned by the room menu fetcher. A
 * fake ITemplateManager reports a mini-game room. A fetcher stored under ZWRoomType.NONE in
 * RoomMenuStore answers two actions, and the menu is opened through ChannelBottomSheetApiImpl. The
 * action names are read from the row's laid-out children. The fetcher and the template manager are
 * removed in a finally block, because both registrations are shared.
 */
package com.yy.dreamer.bottomsheet.ui

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuAction
import channel.menu.factory.MenuActionFacade
import channel.menu.factory.RoomMenuActionFetcher
import com.yy.dreamer.bottomsheet.gamecenter.ChannelBottomSheetApiImpl
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class SkillChannelMoreMenuComponentTest {

    @Test
    fun theThirdRowShowsTheRoomMenusThirdRowActions() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // a mini-game room whose menu answers two third-row actions
        TestRegistry.serve(ITemplateManager::class.java to TestRegistry.answering(ITemplateManager::class.java) { name, _ ->
            if (name == "isMiniGameRoom") true else null
        })
        // The fetcher is stored under ZWRoomType.NONE in the store's shared map.
        RoomMenuStore.menuFetchs[ZWRoomType.NONE] = object : RoomMenuActionFetcher() {
            override fun fetchRowThreeActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback) {
                // The callback is answered at once with two actions named "Team PK" and "Dice", in
                // that order.
                callback.onResult(listOf("Team PK", "Dice").map { DefaultMenuAction().apply { setData(MenuInfo(it)) } }.toMutableList<MenuAction>())
            }
        }
        try {
            // as the room's more button opens the menu
            ChannelBottomSheetApiImpl().showBottomMenuComponent(activity, activity.supportFragmentManager, Bundle())
            // Idling commits the menu fragment and lays out the row before it is read.
            shadowOf(Looper.getMainLooper()).idle()

            val row = activity.supportFragmentManager.findFragmentByTag("SkillChannelMoreMenuComponent")!!
                .requireView().findViewById<RecyclerView>(R.id.recycleview_row_three)
            // Names are read from the row's child views, so both actions must actually be laid
            // out, in order.
            assertEquals(listOf("Team PK", "Dice"), (0 until row.childCount).map {
                row.getChildAt(it).findViewById<TextView>(R.id.row_three_tv_name).text.toString()
            })
        } finally {
            // Removing the entry stops this fetcher from answering for ZWRoomType.NONE in later
            // tests.
            RoomMenuStore.menuFetchs.remove(ZWRoomType.NONE)
            TestRegistry.serve(ITemplateManager::class.java to null)
        }
    }
}
