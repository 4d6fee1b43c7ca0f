/*
 * Checks the once-a-day flag for ObveToImpl's dialog. Before anything is saved, no room type reads
 * as shown. Saving for one room type marks only that type.
 */
package app.obveto

import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObveToImplTest {

    @Test
    fun theDialogCountsAsShownTodayOnlyForTheRoomTypeSaved() {
        val obveTo = ObveToImpl()
        // Nothing has been saved yet, so the love room reads as not shown today.
        assertFalse(obveTo.checkObveToDialogShowedToday(ObveToRoomType.TYPE_LOVE_ROOM))

        obveTo.saveObveToDialogShowedToday(ObveToRoomType.TYPE_LOVE_ROOM)

        assertTrue(obveTo.checkObveToDialogShowedToday(ObveToRoomType.TYPE_LOVE_ROOM))
        assertFalse(obveTo.checkObveToDialogShowedToday(ObveToRoomType.TYPE_VOICE_ROOM))
        assertFalse(obveTo.checkObveToDialogShowedToday(ObveToRoomType.TYPE_MIMI_ROOM))
        // the flag is kept in the preferences, not in the instance
        assertTrue(ObveToImpl().checkObveToDialogShowedToday(ObveToRoomType.TYPE_LOVE_ROOM))
    }
}
