/*
 * Turns join-channel failure codes into user-facing messages. Built-in defaults load when the
 * object is first used. init() waits for the config center to report Ready, then pulls
 * JoinChannelFailMsgConfig, whose entries add or overwrite codes. Lookups fall back to a generic
 * failure text.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils2

/**
 * Description : 进入频道失败原因的解析
 */
object JoinChannelFailMsgParser {
    const val TAG = "JoinChannelFailMsgParser"
    /**
     * Last pulled config; null until a pull succeeds.
     */
    private var config: JoinChannelFailMsgConfig? = null

    /**
     * Several codes share one text, for example 10, 17 and 405 all report the channel as full.
     */
    private val messages = HashMap<Int, String>()

    init {
        loadMessages()
    }

    private fun loadMessages() {
        messages[0] = "您已被管理员踢出房间"
        messages[10] = "频道人数达上限"
        messages[17] = "频道人数达上限"
        messages[405] = "频道人数达上限"
        messages[11] = "频道蜂拥，进入失败"
        messages[14] = "频道被锁定，无法进入"
        messages[403] = "禁止游客进入"
        messages[19] = "禁止游客进入"
        messages[1] = "您被频道管理员处罚，\n暂时不能进入此频道，请联系频道管理员处理。\n"
        messages[2] = "您被频道管理员处罚，\n暂时不能进入此频道，请联系频道管理员处理。\n"
        messages[3] = "您被频道管理员处罚，\n暂时不能进入此频道，请联系频道管理员处理。\n"
        messages[25] = "当前频道开启了白名单，您不在名单中，请联系频道管理员"
        messages[22] = "抱歉，当前应用不支持该频道模板"
        messages[1000] = "没有网络"
        messages[30] = "进入频道失败"
        messages[6] = "请输入该频道/房间密码"
        messages[401] = "请输入该频道/房间密码"
    }

    fun init() {
        // Every Ready emission triggers another pull, and each result merges over the current map.
        Publess.state.subscribe { state: Publess.State ->
            when (state) {
                Publess.State.Ready -> {
                    Logger.info(TAG, "init ready")
                    pullConfig()
                }
                else -> {

                }
            }
        }
    }

    private fun pullConfig() {
        Publess.of(JoinChannelFailMsgConfig::class.java)
            .pull()
            .subscribe({ it: JoinChannelFailMsgConfig? ->
                Logger.info(TAG, "concernData subscribe: $it")
                config = it
                // An empty or null list leaves the defaults untouched. When codes repeat, the
                // later entry wins.
                if (!StringUtils2.isEmptyCollection(config?.msgConfigList)) {
                    config?.msgConfigList?.forEach { config ->
                        messages[config.code] = config.msg
                    }
                }
            }) { it ->
                Logger.error(TAG, "concernData JoinChannelFailMsgConfig error", it)
            }
    }

    /**
     * Code 17 returns the full-channel text. An unmapped code such as 999, or a code mapped to an
     * empty string, returns the generic failure text.
     */
    fun getJoinChannelFailMsg(code: Int): String {
        val msg = messages[code]
        Logger.debug(TAG, "getJoinChannelFailMsg msg = ${msg}")
        return if (StringUtils2.isEmpty(msg)) {
            "进入频道失败"
        } else {
            msg!!
        }
    }
}
