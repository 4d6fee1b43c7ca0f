/*
 * Checks ChannelExtraInfoManager's listener list. Adding a listener twice keeps one entry, and
 * removing a listener drops it. notifyExtraInfoReset then hands the exact bundle it was given to
 * each remaining listener, in the order they were first added. The manager is shared across tests,
 * so the test removes what it added.
 */
package channel.extra

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelExtraInfoManagerTest {

    @Test
    fun eachListenerGetsTheResetBundleOnceInTheOrderAdded() {
        val calls = mutableListOf<Pair<String, Bundle>>()
        fun listener(name: String) = object : ChannelExtraInfoListener {
            override fun onResetChannelExtraInfoBundle(bundle: Bundle) {
                calls += name to bundle
            }
        }
        val first = listener("first")
        val second = listener("second")
        val removed = listener("removed")
        ChannelExtraInfoManager.addListener(first)
        ChannelExtraInfoManager.addListener(removed)
        ChannelExtraInfoManager.addListener(second)
        // The second add of first must neither create a duplicate nor move it after second.
        ChannelExtraInfoManager.addListener(first)
        ChannelExtraInfoManager.removeListener(removed)
        try {
            val bundle = Bundle()
            ChannelExtraInfoManager.notifyExtraInfoReset(bundle)
            // first before second, in order of first registration; removed is absent and no one is
            // called twice.
            assertEquals(listOf("first", "second"), calls.map { it.first })
            // assertSame checks for the same Bundle instance, not an equal copy.
            calls.forEach { assertSame(bundle, it.second) }
        } finally {
            // Removed in finally so these listeners do not reach other tests through the shared
            // manager.
            ChannelExtraInfoManager.removeListener(first)
            ChannelExtraInfoManager.removeListener(second)
        }
    }
}
