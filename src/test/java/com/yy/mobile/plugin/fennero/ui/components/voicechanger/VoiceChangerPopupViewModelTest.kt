/*
 * Checks that VoiceChangerPopupViewModel fills its two LiveData lists from
 * VoiceChangerListUpdateEvent posts on the default EventBus. It also checks that the model stops
 * listening once its ViewModelStore is cleared. The model is built through AndroidViewModelFactory
 * with the Robolectric application, the same way a screen would obtain it.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VoiceChangerPopupViewModelTest {

    @Test
    fun thePopupShowsTheListsPostedForItUntilItIsCleared() {
        val store = ViewModelStore()
        val model = ViewModelProvider(
            store, ViewModelProvider.AndroidViewModelFactory.getInstance(RuntimeEnvironment.getApplication())
        ).get(VoiceChangerPopupViewModel::class.java)
        val robot = VoiceChangerItem(7, "robot", "", 7, false)
        val echo = SoundEffectItem(3, "echo", "", 3, false)

        EventBus.getDefault().post(VoiceChangerListUpdateEvent(listOf(robot), null, listOf(echo), null))
        assertEquals(listOf(robot), model.voiceChangerList.value)
        assertEquals(listOf(echo), model.soundEffectList.value)

        // Clearing the store runs the model's onCleared. The empty lists posted afterwards must
        // leave the earlier list in place, which shows the model no longer receives bus events.
        store.clear()
        EventBus.getDefault().post(VoiceChangerListUpdateEvent(emptyList(), null, emptyList(), null))
        assertEquals(listOf(robot), model.voiceChangerList.value)
    }
}
