package com.yy.mobile.plugin.fennero.core.room.other

import com.example.configcenter.Publess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoinChannelFailMsgParserTest {

    @Test
    fun eachJoinFailCodeGivesItsTextAndAnUnknownCodeTheGenericOne() {
        // the config centre is ready but delivers no texts: the built-in ones stay
        JoinChannelFailMsgParser.init()
        Publess.initPlugin(null)

        assertEquals("频道人数达上限", JoinChannelFailMsgParser.getJoinChannelFailMsg(405))
        assertEquals("请输入该频道/房间密码", JoinChannelFailMsgParser.getJoinChannelFailMsg(401))
        assertEquals("您已被管理员踢出房间", JoinChannelFailMsgParser.getJoinChannelFailMsg(0))
        assertEquals("进入频道失败", JoinChannelFailMsgParser.getJoinChannelFailMsg(999))
    }
}
