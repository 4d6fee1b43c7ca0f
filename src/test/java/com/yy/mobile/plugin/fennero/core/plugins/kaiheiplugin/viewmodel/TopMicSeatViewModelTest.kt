package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

import app.channel.admin.SyriRelStateFirstSyncEventArgs
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.EventBus
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.HostStart
import testing.TestRegistry
import userinfo.UserInfoService

@RunWith(RobolectricTestRunner::class)
class TopMicSeatViewModelTest {

    @Test
    fun aFirstSyncOfTheMicQueueShowsItsTopUserOnTheTopSeat() {
        HostStart.startPlugin()
        // the host's user service, answering each uid with its profile (uid 0 too: the empty seat)
        TestRegistry.serve(UserInfoService::class.java to TestRegistry.answering(UserInfoService::class.java) { _, args ->
            Single.just(ZyUserInfo().apply { uid = args[0] as Long })
        })
        val model = TopMicSeatViewModel(RuntimeEnvironment.getApplication())
        model.watchTopMicQueue()

        // the mic queue's first sync: user 5 is on the top mic
        EventBus.getDefault().post(SyriRelStateFirstSyncEventArgs(listOf(5L)))
        HostStart.waitFor(1000)
        assertEquals(5L, model.topMicSeatData.value?.user?.uid)
    }
}
