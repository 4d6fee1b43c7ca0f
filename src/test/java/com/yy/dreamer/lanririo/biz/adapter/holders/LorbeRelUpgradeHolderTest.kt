/*
 * Checks, under Robolectric, that the upgrade chat holder shows a message's own text unchanged
 * when that text contains neither the sender's nickname nor the level carried in the message's
 * extras.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LorbeRelUpgradeHolderTest {

    @Test
    fun aLineThatNamesNeitherTheNicknameNorTheLevelIsShown() {
        val context = RuntimeEnvironment.getApplication()
        val holder = LorbeRelUpgradeHolder(context, FrameLayout(context), R.layout.layout_chat_item_black_gold_upgrade)
        // The extras give level "8" under "extra_level_key", and the text holds neither "8" nor
        // "Ann", so the assertion expects it exactly as given.
        holder.bindData(ChannelMessage().apply {
            nickname = "Ann"; text = "恭喜升级"; extra = mutableMapOf("extra_level_key" to "8")
        }, 0)
        // Runs whatever the bind queued on the main looper before the text is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("恭喜升级", holder.itemView.findViewById<TextView>(R.id.txt).text.toString())
    }
}
