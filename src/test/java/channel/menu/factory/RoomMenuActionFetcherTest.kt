/*
 * Checks that RoomMenuActionFetcher builds the lock item's menu name from the cached
 * RoomDetailInfo of an IBaseRoomCore served through TestRegistry. It also checks that
 * TYPE_RESERVED_19 gets a plain DefaultMenuAction.
 */
package channel.menu.factory

import app.room.core.IBaseRoomCore
import com.yy.dreamer.bottomsheet.action.LockAction
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class RoomMenuActionFetcherTest {

    @After
    fun takeTheRoomAway() {
        // Runs after each test so later tests are not served the answering room core.
        TestRegistry.serve(IBaseRoomCore::class.java to null)
    }

    @Test
    fun theLockItemFollowsTheRoomDetailAndAnUnknownTypeGetsAPlainAction() {
        // Captured by the answering lambda, so changing it changes what the next createAction
        // reads.
        var detail: RoomDetailInfo? = null
        // Every other IBaseRoomCore method answers null.
        TestRegistry.serve(IBaseRoomCore::class.java to TestRegistry.answering(IBaseRoomCore::class.java) { name, _ ->
            if (name == "getCachedRoomDetailInfo") detail else null
        })
        val fetcher = RoomMenuActionFetcher()

        // no room detail yet reads as unlocked
        assertEquals("Lock room", fetcher.createAction(MenuActionFactory.TYPE_LOCK).getData()?.menuName)
        detail = RoomDetailInfo().apply { lock = true }
        // A new action is built after detail changes, and lock = true gives the unlock wording.
        val lock = fetcher.createAction(MenuActionFactory.TYPE_LOCK)
        assertTrue(lock is LockAction)
        assertEquals("Unlock room", lock.getData()?.menuName)

        // The exact class is compared, so a subclass of DefaultMenuAction would fail.
        assertEquals(DefaultMenuAction::class.java, fetcher.createAction(MenuActionFactory.TYPE_RESERVED_19).javaClass)
        fetcher.onRelease()
    }
}
