package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.LogUtil

/**
 * Function object that logs each room-type stream-switch message to LogUtil under the
 * MediaCoreImpl tag, with a fixed prefix.
 */
internal object RoomTypeSwitchLogger : (String) -> Unit {
    override fun invoke(p1: String) {
        LogInjectManager.info("Inject_MediaCoreImpl\$audioPublishCoordinator\$2", arrayOf<Any?>("invoke", p1))
        LogUtil.info("MediaCoreImpl", "#音频态#RoomType切流 $p1")
    }
}
