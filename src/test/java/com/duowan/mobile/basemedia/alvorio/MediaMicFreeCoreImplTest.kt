/*
 * Checks that the plug-in's IMediaMicFreeCore turns speaker-start events posted on the EventBus
 * into its speaker list. Each uid is named from the host's user core: a known user gets its nick
 * name, and an unknown one gets an empty name plus a lookup that fills the core's cache.
 */
package com.duowan.mobile.basemedia.alvorio

import android.os.Looper
import com.duowan.mobile.basemedia.api.alvorio.IMediaMicFreeCore
import com.garvato.core.user.UserInfo
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import hostapp.HostUsers
import mediaevent.AudioSpeakerInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class MediaMicFreeCoreImplTest {

    @Test
    fun eachUserWhoStartsSpeakingJoinsTheSpeakerListNamedByTheHostsUserCore() {
        HostStart.startPlugin()
        // Only user 9 is known to the user core beforehand.
        HostUsers.putUserInfo(UserInfo().apply { userId = 9; nickName = "Bo" })

        // the audio engine tells of two speakers, the second one unknown to the user core
        EventBus.getDefault().post(AudioSpeakerInfo(9, AudioSpeakerInfo.STATE_START))
        EventBus.getDefault().post(AudioSpeakerInfo(11, AudioSpeakerInfo.STATE_START))
        // Runs the main looper's queued work so both events are handled before the list is read.
        shadowOf(Looper.getMainLooper()).idle()

        val speakers = DartsApi.getDartsNullable(IMediaMicFreeCore::class.java).getQueneMicSpeaker()
        // Compared as a set, so the order in which speakers joined does not matter.
        assertEquals(setOf(9L to "Bo", 11L to ""), speakers.map { it.uid to it.name }.toSet())
        // the unknown speaker's details were asked of the user core
        assertEquals(11L, HostUsers.getCacheUserInfoByUid(11)?.userId)
    }
}
