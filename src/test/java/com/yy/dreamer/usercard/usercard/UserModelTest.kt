/*
 * Tests the user card's block handling. One test has the model read a user's blacklist status from
 * the host and the blacklist item take the user off. The other has both block items finish on the
 * main thread when the host's reply comes late. Sign-in and plugin start come first; the second
 * test serves delayed BlockApi and UserCore replies through TestRegistry.
 */
package com.yy.dreamer.usercard.usercard

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.garvato.core.user.UserCore
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.usercard.mgitem.BlackListItem
import com.yy.dreamer.usercard.mgitem.BlackUserItem
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.BlockApi
import hostapp.HostUsers
import io.reactivex.Observable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.HostStart
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class UserModelTest {

    @Test
    fun theCardFindsAUserOnTheBlacklistAndItsItemTakesThemOff() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        // user 9 is on the signed-in user's blacklist in the host app
        HostUsers.blockUser(9).subscribe()
        // initUserModel(9) starts the status lookup; idling lets its result land before isBlocked2
        // is read.
        val model = UserModel().apply { initUserModel(9) }
        shadowOf(Looper.getMainLooper()).idle()
        val blockedAtFirst = model.isBlocked2

        var dismissed = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built with the current blocked state, so its click takes user 9 off the list; the lambda
        // marks the dismissal.
        BlackListItem(activity, model.isBlocked2, 9) { dismissed = true }.buildItem().onClick!!()
        shadowOf(Looper.getMainLooper()).idle()
        // The status is fetched again after the click, so the last read shows the host's list as
        // it now stands.
        model.fetchBlockStatus()
        shadowOf(Looper.getMainLooper()).idle()

        // Expected: blocked at first, dismissed after the click, unblocked at the end.
        assertEquals(listOf(true, true, false), listOf(blockedAtFirst, dismissed, model.isBlocked2))
    }

    @Test
    fun aBlockWhoseReplyIsLateEndsOnTheMainThread() {
        HostStart.startPlugin()
        // the host's block list answers after a second
        val late = Observable.just(BaseEntity().apply { result = 0 }).delay(1, TimeUnit.SECONDS)
        // delay emits on RxJava's computation scheduler, off the main thread, and both APIs return
        // the same late Observable for every call.
        TestRegistry.serve(BlockApi::class.java to TestRegistry.answering(BlockApi::class.java) { _, _ -> late },
            UserCore::class.java to TestRegistry.answering(UserCore::class.java) { _, _ -> late })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val onMainThread = CopyOnWriteArrayList<Boolean>()
        // Records for each dismissal whether it ran on the main looper; the list is thread-safe
        // since the callback may come from another thread.
        val dismiss = { onMainThread += Looper.myLooper() == Looper.getMainLooper() }

        // Both items start unblocked (false) for user 9; perform shows a confirm dialog whose
        // positive button is then pressed.
        listOf(BlackListItem(activity, false, 9, dismiss).buildItem(), BlackUserItem(activity, false, 9, dismiss).buildItem()).forEach {
            it.perform()
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Allows up to 5 seconds for both delayed replies to end in a dismissal.
        HostStart.waitFor(5_000) { onMainThread.size == 2 }

        // Both dismissals, one per item, must have run on the main thread.
        assertEquals(listOf(true, true), onMainThread)
    }
}
