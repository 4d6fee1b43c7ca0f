package com.yy.mobile.plugin.fennero.core.room.other

import com.example.configcenter.BaseConfig
import com.example.configcenter.ParseUtil
import com.example.configcenter.PluginInitialization
import com.yy.mobile.util.json.JsonParser

/**
 * The config description of JoinChannelFailMsgConfig (@BssConfig "dreamer"/"JoinChannelFailMsg"):
 * its "JoinChannelFailMsg" property is a JSON list of {code, msg}.
 */
class `JoinChannelFailMsgConfig$$Initializer` : PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[JoinChannelFailMsgConfig::class.java] = BssJoinChannelFailMsgConfig()
    }
}

class BssJoinChannelFailMsgConfig : BaseConfig<JoinChannelFailMsgConfig>() {
    override fun defaultValue(): JoinChannelFailMsgConfig = JoinChannelFailMsgConfig()

    override fun getBssCode(): String = "dreamer"

    override fun getName(): String = "JoinChannelFailMsg"

    /** A missing property leaves msgConfigList null; a malformed list reads as empty. */
    override fun parse(map: Map<String, String>): JoinChannelFailMsgConfig {
        val config = JoinChannelFailMsgConfig()
        val text = ParseUtil.parseString(map, "JoinChannelFailMsg", "") ?: return config
        config.msgConfigList = JsonParser.parseList(text, MsgConfig::class.java)
        return config
    }
}
