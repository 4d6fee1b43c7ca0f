/*
 * Checks that TuningButtonFactory builds each tuning row's button from services found through
 * TestRegistry. Two fakes stand in for AudioTuning and VoiceChangerService and answer calls by
 * method name. The factory is then asked for one button per type, and the returned icon and mark
 * are compared. takeServicesAway unregisters both fakes after every test.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool.button

import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class TuningButtonFactoryTest {

    /**
     * The VoiceChangerService fake reads this field on every call, so reassigning it changes what
     * the next getButton sees without serving the fake again. Id 0 here is the no-id case.
     */
    private var voiceChanger = VoiceChangerItem(0, "none", "", 0, false)

    @After
    fun takeServicesAway() {
        // Serving null for both types after every test, so the fakes registered by a test are not
        // left in the registry.
        TestRegistry.serve(AudioTuning::class.java to null, VoiceChangerService::class.java to null)
    }

    @Test
    fun eachTuningRowShowsTheCurrentSettingAndTheChosenVoice() {
        // Each answering proxy maps the called method's name to a result and gives null for any
        // method it does not name.
        TestRegistry.serve(
            AudioTuning::class.java to TestRegistry.answering(AudioTuning::class.java) { name, _ ->
                if (name == "isSoundMix") true else null
            },
            VoiceChangerService::class.java to TestRegistry.answering(VoiceChangerService::class.java) { name, _ ->
                when (name) {
                    "hasActiveVoiceChanger" -> true
                    "getCurrentSelectVoiceChanger" -> voiceChanger
                    "getCurrentSelectSoundEffect" -> SoundEffectItem(3, "echo", "", 3, true)
                    else -> null
                }
            }
        )
        // The two rows are expected with different icons only because isSoundMix is the one audio
        // tuning question the fake answers with true.
        assertEquals(R.drawable.ic_tuning_mix_p, TuningButtonFactory.getButton(TuningButtonFactory.TYPE_SOUND_MIX)?.resId)
        assertEquals(R.drawable.ic_tuning_ear_n, TuningButtonFactory.getButton(TuningButtonFactory.TYPE_EAR_MONITOR)?.resId)

        // a voice changer with no id gives way to the chosen sound effect
        val changer = TuningButtonFactory.getButton(TuningButtonFactory.TYPE_VOICE_CHANGER)
        assertEquals(R.drawable.ic_tuning_voice_changer_open, changer?.resId)
        assertEquals("echo", changer?.buttonMark)
        // Replacing the field is enough, because the fake reads it on the next call. A changer
        // with id 7 now supplies the mark instead of the sound effect.
        voiceChanger = VoiceChangerItem(7, "robot", "", 7, true)
        assertEquals("robot", TuningButtonFactory.getButton(TuningButtonFactory.TYPE_VOICE_CHANGER)?.buttonMark)

        // An unknown type number yields no button at all.
        assertNull(TuningButtonFactory.getButton(7))
    }
}
