/*
 * Puts a remote JoinChannelFailMsg list into Publess and initialises the parser. Codes in the list
 * take the config's texts, other codes keep their built-in ones, and an unknown code gets the
 * generic text.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import com.example.configcenter.Publess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoinChannelFailMsgParserTest {

    @Test
    fun remoteTextsOverwriteAndAddCodesAndAnUnknownCodeGivesTheGenericText() {
        Publess.put(JoinChannelFailMsgConfig::class.java,
            mapOf("JoinChannelFailMsg" to """[{"code":405,"msg":"房间已满"},{"code":777,"msg":"维护中"}]"""))
        // The parser is initialised before Publess.initPlugin runs, the order this test uses.
        JoinChannelFailMsgParser.init()
        Publess.initPlugin(null)

        assertEquals("房间已满", JoinChannelFailMsgParser.getJoinChannelFailMsg(405))
        assertEquals("维护中", JoinChannelFailMsgParser.getJoinChannelFailMsg(777))
        // codes the config doesn't name keep their built-in texts
        assertEquals("频道人数达上限", JoinChannelFailMsgParser.getJoinChannelFailMsg(10))
        assertEquals("请输入该频道/房间密码", JoinChannelFailMsgParser.getJoinChannelFailMsg(401))
        // 999 is in neither the config nor the built-in texts, so it falls back to the generic
        // text.
        assertEquals("进入频道失败", JoinChannelFailMsgParser.getJoinChannelFailMsg(999))
    }
}
